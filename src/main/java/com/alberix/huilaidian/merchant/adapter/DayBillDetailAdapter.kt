/*
 * Binds day bill detail rows through the base adapter's single layout, filling merchant name and
 * bill amount and showing the tip marker only when isBind equals "2"; a null item leaves the row
 * untouched.
 */
package com.alberix.huilaidian.merchant.adapter

import android.content.Context
import android.view.View
import com.alberix.huilaidian.merchant.R
import com.alberix.huilaidian.merchant.apiservice.balance.DayBillDetail

/**
 * context!! throws at construction when no context is given.
 */
class DayBillDetailAdapter(context: Context?,data: MutableList<DayBillDetail>?): BaseAdapter<DayBillDetail>(context!!, data){
    override fun convert(holder: BaseViewHolder?, position: Int, item: DayBillDetail?) {
        item?.let { bill->
            holder?.setText2(R.id.tv_day_time,bill?.mercName)
            holder?.getView<View>(R.id.readTip)?.apply {
                visibility = if (bill.isBind == "2") View.VISIBLE else View.GONE
            }

            holder?.setText2(R.id.tv_show_value,bill?.billAmt)
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.item_day_bill_detail
    }

}
