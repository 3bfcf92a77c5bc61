/*
 * Binds one transaction record into the views of an inflated list row. create inflates the row
 * layout and wraps it, and the holder looks up its eight child views once. The caller then runs
 * separate update methods for pay type, type and amount, time, status and remark. Each method maps
 * a raw string code to an annotation value and derives text, color, icon or visibility from it. A
 * code that matches no branch leaves the icon or color from the row's earlier binding in place.
 * updateTransTypeAndTransAmtDisplay and updateTransRemark both write tvRemark, so whichever runs
 * last decides its text.
 */
package com.alberix.huilaidian.merchant.fragments.transflow

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.alberix.huilaidian.merchant.R
import com.alberix.huilaidian.merchant.apiservice.annotation.PayTypeAnnotation
import com.alberix.huilaidian.merchant.apiservice.annotation.TransStatusAnnotation
import com.alberix.huilaidian.merchant.apiservice.annotation.TransTypeAnnotation
import com.alberix.huilaidian.merchant.apiservice.beans.TradeDetail
import com.alberix.huilaidian.merchant.utils.toDoubleYuan
import com.alberix.huilaidian.merchant.utils.yuan2formatYuan
import com.alberix.huilaidian.merchant.utils.toCalendar
import com.alberix.huilaidian.merchant.utils.toFormatString

import kotlin.math.abs

/**
 * 一般交易记录项的ViewHolder
 *
 */
class TradeItemHolder(view: View) : RecyclerView.ViewHolder(view) {
    /**
     * Looked up once per holder; every later use goes through ?., so a layout without one of these
     * ids simply skips that view.
     */
    private val ivTransIcon = view.findViewById<ImageView>(R.id.ivTransIcon)
    private val tvPayType = view.findViewById<TextView>(R.id.tvPayType)
    private val tvTransTime = view.findViewById<TextView>(R.id.tvTransTime)
    private val tvTransAmt = view.findViewById<TextView>(R.id.tvTransAmt)
    private val tvTransFee = view.findViewById<TextView>(R.id.tvTransFee)
    private val tvTransType = view.findViewById<TextView>(R.id.tvTransType)
    private val tvTransStatus = view.findViewById<TextView>(R.id.tvTransStatus)
    private val tvRemark = view.findViewById<TextView>(R.id.tvRemark)

    /**
     * 更新支付类型显示
     *
     * @param payType 支付类型
     */
    fun updatePayTypeDisplay(payType : String?) {
        // A null or unmatched code yields a null annotation, which sets null text and runs no icon
        // branch.
        val payTypeAnnotation = PayTypeAnnotation.create(payType)
        //更新交易描述
        tvPayType?.text = payTypeAnnotation?.desc

        //更新图标显示
        when (payTypeAnnotation) {
            PayTypeAnnotation.TYPE_WX -> {
                ivTransIcon?.setImageResource(R.drawable.icon_trans_type_wx)
            }
            PayTypeAnnotation.TYPE_ALI -> {
                ivTransIcon?.setImageResource(R.drawable.icon_trans_type_ali)
            }
            PayTypeAnnotation.TYPE_YL -> {
                ivTransIcon?.setImageResource(R.drawable.icon_trans_type_yl)
            }
            PayTypeAnnotation.TYPE_BANK_CARD -> {
                ivTransIcon?.setImageResource(R.drawable.icon_trans_type_bank_card)
            }
        }
    }

    /**
     * 更新交易类型 & 交易金额显示
     *
     * @param tradeDetail 交易信息
     */
    fun updateTransTypeAndTransAmtDisplay(tradeDetail: TradeDetail) {
        val transType = tradeDetail.transType
        val transAmt = tradeDetail.transAmt
        val transFee = tradeDetail.transFee

        val transTypeAnnotation = TransTypeAnnotation.createByValue(transType)
        // Partial and full refunds share one label instead of their own desc; any other type uses
        // its annotation desc, or "" when the type is unknown.
        val desc = if (transTypeAnnotation == TransTypeAnnotation.TYPE_PART_REFUND
            || transTypeAnnotation == TransTypeAnnotation.TYPE_FULL_REFUND) {
            "退款"
        } else {
            transTypeAnnotation?.desc
        }

        val transTypeSb = StringBuilder()
        transTypeSb.append(desc ?: "")
        val customerName = tradeDetail.customerName
        // The customer name is appended after three spaces only when non-empty, e.g. "退款" followed
        // by three spaces and the name.
        if (customerName != null && customerName.isNotEmpty()) {
            transTypeSb.append("   $customerName")
        }
        tvTransType?.text = transTypeSb.toString()

        //交易备注
        val remark = tradeDetail.transRemark
        // Here the remark is shown bare, while updateTransRemark adds the "备注：" label.
        if (remark == null || remark.isEmpty()) {
            tvRemark?.visibility = View.GONE
        }else{
            tvRemark?.visibility = View.VISIBLE
            tvRemark?.text = remark
        }

        // prefix stays empty for pre-auth, pre-auth revoke and unmatched types, so those amounts
        // show unsigned; unmatched types also keep the previous color.
        var prefix = ""
        //设置交易金额
        if (transTypeAnnotation == TransTypeAnnotation.TYPE_PAY
            || transTypeAnnotation == TransTypeAnnotation.TYPE_PRE_AUTH_COMPLETE) {
            tvTransAmt?.setTextColor(Color.parseColor("#F36F46"))
            prefix = "+"
        }else if (transTypeAnnotation == TransTypeAnnotation.TYPE_PART_REFUND
            || transTypeAnnotation == TransTypeAnnotation.TYPE_FULL_REFUND
            || transTypeAnnotation == TransTypeAnnotation.TYPE_REVOKE
            || transTypeAnnotation == TransTypeAnnotation.TYPE_PRE_AUTH_COMPLETE_REVOKE) {
            tvTransAmt?.setTextColor(Color.parseColor("#333333"))
            prefix = "-"
        }else if (transTypeAnnotation == TransTypeAnnotation.TYPE_PRE_AUTH
            || transTypeAnnotation == TransTypeAnnotation.TYPE_PRE_AUTH_REVOKE) {
            tvTransAmt?.setTextColor(Color.parseColor("#F36F46"))
        }
        // abs drops the stored sign so the sign comes only from prefix; a refund whose amount
        // converts to -12.5 shows "-" followed by the formatted 12.5.
        val formatTransAmt = prefix + yuan2formatYuan(abs(transAmt.toDoubleYuan()))
        tvTransAmt?.text = formatTransAmt

        //设置交易手续费
        val formatTransFee = yuan2formatYuan(transFee)
        // The fee reuses the amount's sign, except that a fee formatting to "0.00" is shown with
        // no sign.
        if (formatTransFee == "0.00") {
            prefix = ""
        }
        tvTransFee?.text = "手续费: $prefix$formatTransFee"
    }

    /**
     * 更新交易时间显示
     *
     * @param transTime 交易时间
     */
    fun updateTransTimeDisplay(transTime: String?) {
        //格式化交易时间后展示
        val calendar = transTime?.toCalendar("yyyy-MM-dd HH:mm:ss")
        // Parsed and re-rendered with the same pattern; a null transTime makes calendar null and
        // sets null text.
        tvTransTime?.text = calendar?.toFormatString("yyyy-MM-dd HH:mm:ss")
    }

    /**
     * 更新交易状态
     *
     * @param transStatusValue 交易状态值
     */
    fun updateTransTypeDisplay(transStatusValue: String?) {
        // Only the four listed statuses set a color, and processing and pending share one; any
        // other status keeps the row's earlier color.
        val transTypeAnnotation = TransStatusAnnotation.create(transStatusValue)
        tvTransStatus?.text = transTypeAnnotation?.desc

        when (transTypeAnnotation) {
            TransStatusAnnotation.STATUS_SUCCESS -> {
                tvTransStatus?.setTextColor(Color.parseColor("#333333"))
            }
            TransStatusAnnotation.STATUS_FAIL -> {
                tvTransStatus?.setTextColor(Color.parseColor("#FF3B30"))
            }
            TransStatusAnnotation.STATUS_PROCESSING -> {
                tvTransStatus?.setTextColor(Color.parseColor("#FF6400"))
            }
            TransStatusAnnotation.STATUS_PENDING -> {
                tvTransStatus?.setTextColor(Color.parseColor("#FF6400"))
            }
        }
    }

    /**
     * 更新交易备注
     *
     * @param remark 备注信息
     */
    fun updateTransRemark(remark : String?) {
        // The label text is written even when the view is hidden, so an empty remark leaves just
        // "备注：".
        if (remark == null || remark.isEmpty()) {
            tvRemark?.visibility = View.GONE
        }else{
            tvRemark?.visibility = View.VISIBLE
        }
        tvRemark?.text = ("备注：" + (remark ?: ""))
    }

    companion object {
        fun create(parent: ViewGroup): TradeItemHolder {
            val inflater = LayoutInflater.from(parent.context)
            // attachToRoot is false because RecyclerView attaches the row itself; parent is still
            // passed so its layout params apply.
            val view = inflater.inflate(R.layout.layout_trans_flow_item, parent, false)
            return TradeItemHolder(view)
        }
    }
}
