package com.alberix.huilaidian.merchant.apiservice.balance

class BillDetailRsp {
    var nextDayAmt: String? = null //次日到账金额
    var cashFlowNo: String? = null //交易流水号
    var paymentTime: String? = null //到账时间
    var policyId: String? = null //政策ID
    var mercName: String? = null
    var qualifyMonth: String? = null //考核周期
    var transAmt: String? = null //刷卡金额
    var bankName: String? = null //银行名称
    var cardNo: String? = null //银行卡号
    var originalCashNo: String? = null //原交易订单号
    var remark: String? = null //备注
    var cashNo: String? = null //提现ID
    var cashName: String? = null //提现账户名
    var cashTime: String? = null //提现时间
    var cashType: String? = null //提现到账类型（0:实时到账，1隔天到账）
    var increType: String? = null //0表示减利政策，1表示增利政策
    var actDeductAmt: String? = null //实际扣回金额
    var settleDate: String? = null //结算日期
    var cashAmt: String? = null // 提现金额
    var cashStatus: String? = null //提现状态
    var cashFee: String? = null //提现手续费
    var currentBalance: String? = null //当前余额
    var internalShopCode: String? = null // 平台门店号
    var respCode: String? = null // (操作成功状态码)
    var respMsg: String? = null //（操作成功描述）
    var increIsAuto: String? = null // 是否为自动增利 0不是 1 是
    var wxNickName: String? = null //关联昵称

    /**
     * 是否为增利政策
     */
    fun isIncreType(): Boolean {
        // Only the exact string "1" means an increase policy; null, "0" or any other value gives
        // false.
        return increType == "1"
    }

    /**
     * 提现记录是否到账了
     */
    fun isArriveAmt(): Boolean {
        // A null or empty paymentTime means the withdrawal has not arrived yet.
        return !paymentTime.isNullOrEmpty()
    }

    fun isIncreAuto(): Boolean {
        // Only "1" marks automatic increase; null or any other value is false.
        return increIsAuto == "1"
    }
}
