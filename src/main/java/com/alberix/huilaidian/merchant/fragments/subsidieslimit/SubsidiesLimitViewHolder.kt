/*
 * Shows one subsidy limit record in a RecyclerView row: the merchant short name, the subsidy
 * period, and the remaining, total and used quotas. create inflates the row layout without
 * attaching it to the parent, and bindView then fills the text views from a SubsidyLimit. An
 * unlimited record shows fixed text in smaller grey type, while a limited one shows formatted
 * amounts in larger type, with the remaining amount in red when the record is flagged as a
 * warning.
 */
package com.alberix.huilaidian.merchant.fragments.subsidieslimit

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.alberix.huilaidian.merchant.R
import com.alberix.huilaidian.merchant.apiservice.LimitType
import com.alberix.huilaidian.merchant.apiservice.SubsidyLimit
import com.alberix.huilaidian.merchant.utils.yuan2formatYuan

class SubsidiesLimitViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val tvMerchantName = itemView.findViewById<TextView>(R.id.tvMerchantName) //商户简称
    val tvSubsidyTime = itemView.findViewById<TextView>(R.id.tvSubsidyTime) // 补贴时间
    val tvSubsidyType = itemView.findViewById<TextView>(R.id.tvSubsidyType) // 额度类型描述
    val tvRemainLimit = itemView.findViewById<TextView>(R.id.tvRemainLimit) // 剩余额度
    val tvTotalLimit = itemView.findViewById<TextView>(R.id.tvTotalLimit) // 总额度
    val tvhasLimit = itemView.findViewById<TextView>(R.id.tvHasLimit) // 已用额度
    fun bindView(item: SubsidyLimit?) {
        // A null item returns before touching any view, so the row keeps whatever it showed
        // before.
        if (item == null) return
        tvMerchantName.text = item.mercName
        tvSubsidyTime.text = item.enjoyBeginTime+" - "+item.enjoyEndTime
        // Both branches set the size and colour of the remaining-amount view, so a recycled row
        // never keeps the style of the record it showed last.
        if(item.limitFlag == LimitType.UN_LIMIT.typeCode){
            tvSubsidyType.text = ""
            tvRemainLimit.text = "不限额"
            tvRemainLimit.textSize = 16f
            tvTotalLimit.text = "不限额"
            tvhasLimit.text = getLimitUse(item)
            tvRemainLimit.setTextColor(ColorStateList.valueOf(Color.parseColor("#333333")))
        }else {
            // A missing limit flag is looked up as an empty code.
            tvSubsidyType.text = LimitType.getNameByCode(item.limitFlag ?: "")
            tvRemainLimit.text = yuan2formatYuan(item.limitQuotaRemain)
            tvRemainLimit.textSize = 22f
            tvTotalLimit.text = yuan2formatYuan(item.limitQuotaTotal)
            tvhasLimit.text = getLimitUse(item)
            // The warning flag only changes the colour here; unlimited records are always grey.
            val color = if (item.isWarning) "#FF0000" else "#333333"
            tvRemainLimit.setTextColor(ColorStateList.valueOf(Color.parseColor(color)))
        }

    }

    companion object {
        fun create(parent: ViewGroup): SubsidiesLimitViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            val view = inflater.inflate(R.layout.view_subsidy_limit_item, parent, false)
            return SubsidiesLimitViewHolder(view)
        }
    }

}
