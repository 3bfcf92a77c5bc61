/*
 * Request carrying ImgCodeReqParam, whose only field is a mobile number.
 */
package com.alberix.huilaidian.merchant.apiservice

class ImgCodeReq : NewPublicReq<ImgCodeReqParam>()
