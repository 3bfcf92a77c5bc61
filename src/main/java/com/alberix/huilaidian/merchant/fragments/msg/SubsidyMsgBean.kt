package com.alberix.huilaidian.merchant.fragments.msg

class SubsidyMsgBean: MsgBaseBean() {
    /**
     * 补贴通知
     * 路径：/subsidy
     * 参数：账单日期，结算批次号
    page 跳转路径
    billDate 账单日期
    cashNo 结算批次号
     */

    companion object{
        const val PATH = "/subsidy"
    }

    /**
     * All three fields are nullable and start null.
     */
    var billDate: String? = null
    var cashNo: String? = null
    var page: String? = null
}
