package com.alberix.huilaidian.merchant.fragments.msg

class SettleMsgBean: MsgBaseBean() {
    /**
     * 结算通知
     * 路径：/D0Settle
     * 参数：
     *  page 跳转路径
     *  cashNo 结算批次号
     */

    companion object{
        /**
         * Message path for settlement notices, carrying cashNo and page.
         */
        const val PATH = "/D0Settle"
    }

    var cashNo: String? = null
    var page: String? = null
}
