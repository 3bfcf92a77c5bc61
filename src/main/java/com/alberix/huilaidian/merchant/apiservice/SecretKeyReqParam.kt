package com.alberix.huilaidian.merchant.apiservice

/**
 * 获取密钥请求参数封装
 **/
data class SecretKeyReqParam(var secretType :String? = null)
