package com.alberix.huilaidian.merchant.viewmodels

/**接口逻辑错误*/
data class ApiCodeError(val code: String, val msg: String) : ApiEvent()
