/*
 * Request carrying SecretKeyReqParam, which is moved to reqDetail as JSON.
 */
package com.alberix.huilaidian.merchant.apiservice

class SecretKeyReq : NewPublicReq<SecretKeyReqParam>()
