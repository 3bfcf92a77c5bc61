/*
 * Maps string page keys to navigation destination ids so a screen can be opened by name.
 * containsPage tests a key, and getDestinationId returns its id, or null when the key is unknown.
 */
package com.alberix.huilaidian.merchant.activities

import com.alberix.huilaidian.merchant.R

object PageRoutes {

    // Page keys mapped to their navigation destination ids
    private val destinations: MutableMap<String, Int> = mutableMapOf(
        "open-sele-store" to R.id.operatorBindMrchFragment2,
        "trans-refund" to R.id.transRefundFragment,
        "unbind-store" to R.id.storeUnbindFragment,
        "legal-phone" to R.id.mrchPhoneModify1Fragment,
        "settle-bank-config" to R.id.mrch_settle_graph,
        "active-terminal" to R.id.device_graph,
        "settle-manual-pick" to R.id.navigationSettlePick,
        "settle-flow-list" to R.id.settleFlowList,
        "settle-modify" to R.id.d0_settle_modify_graph,
        "d0-auto-pick-config" to R.id.d0AutoPickConfig,
        "merchant-appeal" to R.id.subsidiesAppealFragment,
        "merchant-detail" to R.id.mrch_detail_graph,
        "merchant-subsidy" to R.id.subsidiesLimitDetailFragment,
        )

    fun containsPage(pageKey: String): Boolean {
        return destinations.containsKey(pageKey)
    }

    /**
     * Keys match only exactly, case and hyphens included, so "Trans-Refund" or "trans_refund"
     * yields null while "trans-refund" yields transRefundFragment.
     */
    fun getDestinationId(pageKey: String): Int? {
        return destinations[pageKey]
    }
}
