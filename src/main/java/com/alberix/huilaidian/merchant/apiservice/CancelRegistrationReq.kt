/*
 * Request carrying CancelRegistrationReqParam, a verification code and password, in reqBody.
 */
package com.alberix.huilaidian.merchant.apiservice

class CancelRegistrationReq : NewPublicReq<CancelRegistrationReqParam>()
