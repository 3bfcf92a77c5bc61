/*
 * Request carrying ModifyRegIdParams, which is serialized into reqDetail before it is written.
 */
package com.alberix.huilaidian.merchant.apiservice

class ModifyRegIdReq : NewPublicReq<ModifyRegIdParams>()
