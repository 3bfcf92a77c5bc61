/*
 * Handles /subsidy links: pages "detail" and "billDetail" each navigate, and without a toBundle
 * override every query value except page and action passes as a string.
 */
package com.alberix.huilaidian.merchant.urldispatch

import com.alberix.huilaidian.merchant.R
import kotlin.Pair

class SubsidyUrlBean : UrlBaseBean() {
    var cashNo: String? = null

    companion object {
        const val PATH = "/subsidy"
    }

    override fun getPageAndId(): List<Pair<String, Int>> {
        return ArrayList<Pair<String, Int>>().apply {
            add("detail" to R.id.action_msg_to_with_detail_graph)

            add("billDetail" to R.id.action_msg_to_dayBillDetailFragment)

        }
    }
}
