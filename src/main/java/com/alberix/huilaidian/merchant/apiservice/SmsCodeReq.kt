/*
 * Request carrying SmsCodeReqParam, a mobile number and a type, in reqBody.
 */
package com.alberix.huilaidian.merchant.apiservice

class SmsCodeReq : NewPublicReq<SmsCodeReqParam>()
