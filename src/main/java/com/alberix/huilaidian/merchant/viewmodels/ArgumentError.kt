package com.alberix.huilaidian.merchant.viewmodels

/**请求参数异常*/
data class ArgumentError(val msg: String) : ApiEvent()
