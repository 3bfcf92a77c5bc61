/*
 * Response envelope type whose generic body parameter is ImgCodeRespBody.
 */
package com.alberix.huilaidian.merchant.apiservice

class ImgCodeResp : NewPublicResp<ImgCodeRespBody>()
