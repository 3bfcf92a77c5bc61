/*
 * Shows SubsidyLimit records as banner pages: the list goes to the BannerAdapter base,
 * onCreateHolder inflates the page layout into a ViewHolder that looks up its five TextViews once,
 * and onBindView fills them. Depending on limitFlag, a page shows either the no-limit label for
 * both amounts or the limit type name with the remaining and total quotas formatted as yuan.
 */
package com.alberix.huilaidian.merchant.utils

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.alberix.huilaidian.merchant.R
import com.alberix.huilaidian.merchant.apiservice.LimitType
import com.alberix.huilaidian.merchant.apiservice.SubsidyLimit
import com.youth.banner.adapter.BannerAdapter

class SubsidyLimitAdapter(
    detailList: List<SubsidyLimit>
) : BannerAdapter<SubsidyLimit, SubsidyLimitAdapter.ViewHolder>(detailList) {

    override fun onCreateHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Passing parent with attachToRoot false gives the view layout params from parent but
        // leaves adding it to the RecyclerView.
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.fragment_subsidy_limit_page, parent, false)
        return ViewHolder(view)
    }

    override fun onBindView(holder: ViewHolder, data: SubsidyLimit, position: Int, size: Int) {
        holder.tvMerchantName.text = data.mercName
        holder.tvSubsidyTime.text = "${data.enjoyBeginTime} - ${data.enjoyEndTime}"
        val unLimit = data.limitFlag == LimitType.UN_LIMIT.typeCode
        if (unLimit) {
            holder.tvSubsidyType.text = ""
            // The type label is cleared rather than left alone so a reused holder does not keep
            // the type of an earlier limited record.
            holder.tvRemainLimit.text = "不限额"
            holder.tvTotalLimit.text = "不限额"
        } else {
            // A null limitFlag reaches this branch and is looked up as an empty code.
            holder.tvSubsidyType.text = LimitType.getNameByCode(data.limitFlag ?: "")
            holder.tvRemainLimit.text = data.limitQuotaRemain.yuan2formatYuan()
            holder.tvTotalLimit.text = data.limitQuotaTotal.yuan2formatYuan()
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvMerchantName: TextView = itemView.findViewById(R.id.tvMerchantName)
        val tvSubsidyTime: TextView = itemView.findViewById(R.id.tvSubsidyTime)
        val tvSubsidyType: TextView = itemView.findViewById(R.id.tvSubsidyType)
        val tvRemainLimit: TextView = itemView.findViewById(R.id.tvRemainLimit)
        val tvTotalLimit: TextView = itemView.findViewById(R.id.tvTotalLimit)
    }
}
