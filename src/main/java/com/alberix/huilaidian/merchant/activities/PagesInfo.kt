/*
 * Maps string page keys to navigation resource ids, so a key received at runtime can be checked
 * with isSupportPage and resolved with getSupportPage. Keys missing from the table count as
 * unsupported. KEY_ARGS and KEY_PAGE_KEY are two fixed key names kept beside the table.
 */
package com.alberix.huilaidian.merchant.activities

import com.alberix.huilaidian.merchant.R

object PagesInfo {
    /**
     * app页面支持写在这里
     */
    private val SUPPORT_PAGES: MutableMap<String, Int> = mutableMapOf(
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

        "merchant-detail" to R.id.mrch_detail_graph
    )

    /**
     * The lookup is exact and case-sensitive: "Merchant-detail" returns false even though
     * "merchant-detail" is present.
     */
    fun isSupportPage(pageKey: String): Boolean {
        return SUPPORT_PAGES.containsKey(pageKey)
    }

    /**
     * Returns null for unknown keys, so callers that skip isSupportPage must still handle null.
     */
    fun getSupportPage(pageKey: String): Int? {
        return SUPPORT_PAGES[pageKey]
    }

    const val KEY_ARGS: String = "args"
    const val KEY_PAGE_KEY: String = "pageKey"
}
