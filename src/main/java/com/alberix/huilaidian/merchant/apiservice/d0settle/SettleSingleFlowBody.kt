package com.alberix.huilaidian.merchant.apiservice.d0settle

/**
 * Every field is a nullable String defaulting to empty, so callers must handle both null and
 * empty; amounts and times stay unparsed text.
 */
data class SettleSingleFlowBody(
    var respCode: String? = "",
    var respMsg: String? = "",
    var settleAmt: String? = "",//结算总金额
    var realAmt: String? = "",//到账金额 实际到账金额
    var cashNo: String? = "",//流水号
    var cardNo: String? = "",//卡号
    var bankName: String? = "",//所属银行
    var charAmt: String? = "",//手续费
    var status: String? = "",
    var settleType: String? = "",//结算类型
    var mercNo: String? = "",//商户号
    var mercName: String? = "",//商户名称
    var settleTime: String? = "",//结算时间
    var arriveTime: String? = "",//预计到账时间
    var realTime: String? = "",//实际到账时间
    var channelRespCode: String? = "",//通道渠道响应码
    var settleDate: String? = "",//结算日期
)
