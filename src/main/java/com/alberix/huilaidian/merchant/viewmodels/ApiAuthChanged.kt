package com.alberix.huilaidian.merchant.viewmodels

/**身份认证异常事件*/
data class ApiAuthChanged(val msg: String = "") : ApiEvent()
