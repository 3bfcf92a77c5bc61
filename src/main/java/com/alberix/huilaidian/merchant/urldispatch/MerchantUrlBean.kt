/*
 * Handles /mrchcenter links: Gson fills mrchNo and remark from the query, and page "detail"
 * navigates to the merchant detail graph with a bundle carrying only the merchant number.
 */
package com.alberix.huilaidian.merchant.urldispatch

import android.os.Bundle
import com.alberix.huilaidian.merchant.R
import com.alberix.huilaidian.merchant.apiservice.beans.MrchInfo
import com.alberix.huilaidian.merchant.fragments.mrchcenter.MrchDetailFragmentArgs
import kotlin.Pair

class MerchantUrlBean : UrlBaseBean() {
    var mrchNo: String? = null
    var remark: String? = null

    override fun getPageAndId(): List<Pair<String, Int>> {
        return ArrayList<Pair<String, Int>>().apply {
                add("detail" to R.id.action_msg_to_mrch_detail_graph)
        }
    }
    companion object {
        const val PATH = "/mrchcenter"
    }

    override fun toBundle(): Bundle? {
        // Any other page yields null, so urlToPair builds a bundle of the raw query strings
        // instead.
        return when (page) {
            "detail" -> { MrchDetailFragmentArgs(MrchInfo().apply {
                mercNo = mrchNo
            }, null).toBundle()}
            else -> null
        }
    }
}
