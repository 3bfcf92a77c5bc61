/*
 * Binds one HomeWaterList record into an adapter_home_water row. The row shows an icon from
 * HomeReportAndWaterFragment.tradeWay, a title built from the trade-type label and customer name,
 * the status, a shortened end date and the amount. The views are looked up once, when the holder
 * is constructed.
 */
package com.alberix.huilaidian.merchant.fragments.home

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alberix.huilaidian.merchant.R
import com.alberix.huilaidian.merchant.apiservice.home.HomeWaterList

class HomeWaterListViewHolder(view: View) :RecyclerView.ViewHolder(view){
    private val imWaterIcon = view.findViewById<ImageView>(R.id.imWaterIcon)  //图标
    private val tvWaterTitle = view.findViewById<TextView>(R.id.tvWaterTitle)  //名字
    private val tvWaterDate = view.findViewById<TextView>(R.id.tvWaterDate)  //日期
    private val tvWaterAmt = view.findViewById<TextView>(R.id.tvWaterAmt)  //金额
    private val tvWaterTip = view.findViewById<TextView>(R.id.tvWaterTip)  //状态

    fun bindView(item: HomeWaterList?){
        // For a null item, nothing is set, so a recycled row keeps the text of its previous item.
        item?.let {
            // Creates a HomeReportAndWaterFragment instance only to call its tradeWay. A null
            // tradeWay is passed as an empty string.
            imWaterIcon.setImageResource(HomeReportAndWaterFragment().tradeWay(it.tradeWay ?: "",it.tradeType))
            // With a customer name "X", the title becomes label + "-X". A null or empty name
            // leaves the label alone, and an unlisted code gives an empty label.
            tvWaterTitle.text = "${tradeType(it.tradeType ?: "")}${if (it.customerName.isNullOrEmpty()) "" else "-${it.customerName}"}"
            tvWaterTip.text = it.relationTradeStatus
            // Drops the first five characters: a 16-character value keeps the 11 from index 5. A
            // value of length 5 or less, or null, shows an empty string.
            tvWaterDate.text = if ((it.tradeEndDate?.length ?: 0) > 5) {
                it.tradeEndDate?.run {
                    substring(5, length)
                }
            } else ""
            tvWaterAmt.text = it.tradeAmt
        }
    }

    companion object{
        fun create(parent: ViewGroup): HomeWaterListViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.adapter_home_water, parent, false)
            return HomeWaterListViewHolder(view)
        }
    }

    /**
     * Maps only the listed codes to labels; any other code, including an empty string, returns "".
     */
    fun tradeType(tradeType:String):String{
        var tradeStr = ""
        when(tradeType){
            "2101"->tradeStr= "消费"
            "2102"->tradeStr = "部分退款"
            "2103"->tradeStr = "退款"
            "2104"->tradeStr = "撤销"
            "2107"->tradeStr = "预授权"
            "2108"->tradeStr = "预授权撤销"
            "2109"->tradeStr = "预授权完成"
            "2110"->tradeStr = "预授权完成撤销"
        }
        return tradeStr
    }
}
