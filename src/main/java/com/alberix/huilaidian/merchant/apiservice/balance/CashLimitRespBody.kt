/*
 * Holds the withdrawal limit response: caps per transaction, day and month, the allowed time
 * window, bound card details, zombie and risk merchant flags, and a list of risk notices. Every
 * value arrives as a nullable string, so flags are compared as text.
 */
package com.alberix.huilaidian.merchant.apiservice.balance

import com.alberix.huilaidian.merchant.apiservice.annotation.RiskMerchantFlag

/**
 * 提现限额信息返回参数封装类
 */
data class CashLimitRespBody(var singleMaxAmt: String? = null,  //最大提现金额
                             var dayMaxAmt: String? = null,  //单日提现限额
                             var monthMaxAmt: String? = null, //单月提现限额
                             var cashLimitBeginTime: String? = null, //提现时间
                             var cashLimitEndTime: String? = null, //提现截至
                             var isOpen: String? = null,
                             var isHoliday: String? = null,
                             var dayMaxCashNum: String? = null,
                             var zombieMrchFlag: String? = null,
                             var zombieMrchName: String? = null,
                             var bankCardNo: String? = null,
                             var bankCardName: String? = null,
                             var isAuth: String? = null,
                             var url: String? = null,
                             @RiskMerchantFlag var riskMrchFlag: String? = null,
                             var riskMrchList: List<RiskMrch>? = null //商户风险提示
) {

    /**
     * True only for the exact string "1"; null, empty or any other value counts as not a zombie
     * merchant.
     */
    fun isZombieMrch(): Boolean {
        return zombieMrchFlag == "1"
    }
}
