/*
 * Response body for the image verification code, with two nullable strings.
 */
package com.alberix.huilaidian.merchant.apiservice

/**
 * 图片验证码
 */
class ImgCodeRespBody {
    var code: String? = null
    var imgCode: String? = null
}
