/*
 * Request carrying MobileModifyParams in reqBody until it is serialized into reqDetail.
 */
package com.alberix.huilaidian.merchant.apiservice

class MobileModifyReq : NewPublicReq<MobileModifyParams>()
