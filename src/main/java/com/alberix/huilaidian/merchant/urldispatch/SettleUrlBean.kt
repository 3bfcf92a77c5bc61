/*
 * Handles /D0Settle links: pages "detail" and "runUpAccount" each map to a navigation action, but
 * only "runUpAccount" gets a typed bundle built from id.
 */
package com.alberix.huilaidian.merchant.urldispatch

import android.os.Bundle
import com.alberix.huilaidian.merchant.R
import com.alberix.huilaidian.merchant.fragments.msg.MsgDetailNativePageForBillingNoticeArgs
import kotlin.Pair

class SettleUrlBean : UrlBaseBean() {
    var cashNo: String? = null
    var id: String? = null

    companion object {
        const val PATH = "/D0Settle"
    }

    override fun toBundle(): Bundle? {
        // A missing id becomes an empty string; "detail" returns null and gets urlToPair's raw
        // bundle, so ?page=detail&cashNo=7 arrives as cashNo "7".
        return when (page) {
            "runUpAccount" -> MsgDetailNativePageForBillingNoticeArgs(id?:"").toBundle()
            else -> null
        }
    }

    override fun getPageAndId(): List<Pair<String, Int>> {
        return ArrayList<Pair<String, Int>>().apply {
            add("detail" to R.id.action_msg_to_settleDetailFragment)
            add("runUpAccount" to R.id.action_msgCenterFragment_to_msgDetailNativePageForBillingNotice)
        }
    }
}
