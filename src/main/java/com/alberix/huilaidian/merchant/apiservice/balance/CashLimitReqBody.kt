package com.alberix.huilaidian.merchant.apiservice.balance

/**
 * 提现限额的请求参数封装类
 */
data class CashLimitReqBody(var operate: String? = null,
                            var cashAmt: String? = null,
                            @WithdrawType var type: String? = null) {
}
