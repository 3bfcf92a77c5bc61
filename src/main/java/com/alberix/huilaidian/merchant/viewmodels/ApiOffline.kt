package com.alberix.huilaidian.merchant.viewmodels

/**离线事件*/
data class ApiOffline(val msg: String = "") : ApiEvent()
