/*
 * Renders a read-only list of cash bill records, each row showing type name, request time, status
 * label, signed amount, an optional merchant name and an optional expected arrival time.
 * bindViewHolder works out the row's CashType once. It uses it to pick the sign and colours,
 * whether the status badge and merchant name show, and how the arrival hint is built. Clicks
 * report only the position to itemClickListener, which does nothing until setItemClickListener
 * replaces it.
 */
package com.alberix.huilaidian.merchant.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.graphics.drawable.DrawableCompat
import androidx.recyclerview.widget.RecyclerView
import com.alberix.huilaidian.merchant.CashStatus
import com.alberix.huilaidian.merchant.CashType
import com.alberix.huilaidian.merchant.R
import com.alberix.huilaidian.merchant.apiservice.balance.CashInfo
import com.alberix.huilaidian.merchant.contract.onClick
import com.alberix.huilaidian.merchant.utils.getCompatColor
import com.alberix.huilaidian.merchant.utils.toCalendar
import com.alberix.huilaidian.merchant.utils.toFormatString
import com.alberix.huilaidian.merchant.utils.yuan2formatYuan
import java.util.Calendar

class CashInfoAdapter (mData: List<CashInfo>) : RecyclerView.Adapter<RecyclerView.ViewHolder>(){
    private val data: List<CashInfo> = mData
    /**
     * The default no-op means a click before any listener is set is ignored.
     */
    var itemClickListener: (Int) -> Unit = {}

    /**
     * The JVM name avoids a clash with the setter the var property already generates, which has
     * the same signature.
     */
    @JvmName("listenItemClick")
    fun setItemClickListener(listener: (Int) -> Unit) {
        itemClickListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createItemViewHolder(parent, viewType)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindViewHolder(holder as ViewHolder, position)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    fun createItemViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_withdraw_bill, parent, false)
        return ViewHolder(view)
    }

    fun bindViewHolder(holder: ViewHolder, position: Int) {
        val context = holder.itemView.context
        val item = data[position]

        //提现单类型
        holder.typeView.text = (item.cashName ?: "")
        //申请时间
        holder.timeView.text = item.cashTime
        //提现状态
        val fState = holder.stateView
        fState.text = CashStatus.Companion.fromCode(item.cashStatus).msg
        //商户
        val type = CashType.Companion.fromCode(item.cashType)
        // Only balance subsidy rows can show a merchant name; every other type clears and hides it
        // so a recycled row keeps no earlier name.
        if (type == CashType.BALANCE_SUBSIDY) {
            // A null or blank name clears and hides the view.
            (item.mercName ?: "").let {
                holder.merchantNameView.visibility = if (it.isBlank()) View.GONE else View.VISIBLE
                holder.merchantNameView.text = it
            }
        } else {
            holder.merchantNameView.text = ""
            holder.merchantNameView.visibility = View.GONE
        }
        try {
            // mutate gives this row's background its own state, so tinting it does not recolour
            // other views sharing the same background drawable.
            val background = DrawableCompat.wrap(holder.stateView.background).mutate()
            val cashStatus = item.cashStatus
            // Withdraw and voided balance subsidy rows get a minus sign in the normal colour and
            // show a tinted badge only while taking or failed. All other types get a plus sign and
            // never show the badge.
            val txtSign = if (type == CashType.WITHDRAW || type == CashType.VOID_BALANCE_SUBSIDY) {
                holder.amountView.setTextColor(getCompatColor(context,R.color.txt_color_normal))
                if (cashStatus == CashStatus.TAKING.code) {
                    holder.stateView.visibility = View.VISIBLE
                    holder.stateView.setTextColor(getCompatColor(context,R.color.bill_state_color_taking))
                    DrawableCompat.setTint(background, getCompatColor(context,R.color.bill_state_color_taking_opacity))
                } else if (cashStatus == CashStatus.FAIL.code) {
                    holder.stateView.visibility = View.VISIBLE
                    holder.stateView.setTextColor(getCompatColor(context,R.color.bill_state_color_take_fail))
                    DrawableCompat.setTint(background, getCompatColor(context,R.color.bill_state_color_take_fail_opacity))
                } else {
                    // INVISIBLE keeps the badge's space in the layout, unlike GONE.
                    holder.stateView.visibility = View.INVISIBLE
                }
                "-"
            } else {
                holder.amountView.setTextColor(getCompatColor(context,R.color.bill_state_color_taking))
                holder.stateView.visibility = View.INVISIBLE
                "+"
            }
            holder.amountView.text = txtSign + yuan2formatYuan(item.cashAmt)
            // 预计到账时间
            if (type == CashType.BALANCE_SUBSIDY || type == CashType.GAME_SUBSIDY) {
                // Only the two subsidy types reach here, and an existing paymentTime leaves the
                // hint empty so the view is hidden.
                val hasPaymentTime = item.paymentTime.isNullOrEmpty().not()
                var txtPayTime = ""
                if (!hasPaymentTime && type == CashType.BALANCE_SUBSIDY) {
                    txtPayTime = "预计明日到账"
                } else if (!hasPaymentTime && type == CashType.GAME_SUBSIDY) {
                    // A null cashTime, or a null conversion result, falls back to the current
                    // time.
                    val cashTime = item.cashTime?.toCalendar("yyyy-MM-dd HH:mm:ss") ?: Calendar.getInstance()
                    // This moves to the next month and then sets the day to the 7th, so a request
                    // on either the 3rd or the 20th of one month gives the 7th of the following
                    // month.
                    cashTime.add(Calendar.MONTH, 1)
                    cashTime.set(Calendar.DAY_OF_MONTH, 7)
                    txtPayTime = "预计" + cashTime.toFormatString("yyyy.MM.dd") + "到账"
                }
                if (!txtPayTime.isNullOrEmpty()) {
                    holder.payTimeView.visibility = View.VISIBLE
                } else {
                    holder.payTimeView.visibility = View.GONE
                }
                holder.payTimeView.text = txtPayTime
            } else {
                holder.payTimeView.visibility = View.GONE
            }
            // The lambda captures the bound position, so the listener receives the index this row
            // had when last bound.
            holder.itemView.onClick {
                itemClickListener.invoke(position)
            }
        } catch (e: Exception) {
            // Any exception skips the remaining steps, leaving amount, arrival hint and click
            // handler as they were, and hides the status badge.
            e.printStackTrace()
            holder.stateView.visibility = View.INVISIBLE
        }
    }

    /**
     * Each child is looked up once when the holder is created, so binding only sets values.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val typeView: TextView = itemView.findViewById(R.id.tv_type)
        val amountView: TextView = itemView.findViewById(R.id.tv_amount)
        val timeView: TextView = itemView.findViewById(R.id.tv_time)
        val stateView: TextView = itemView.findViewById(R.id.tv_state)
        val payTimeView: TextView = itemView.findViewById(R.id.payTime)
        val merchantNameView: TextView = itemView.findViewById(R.id.tv_merchant_name)
    }
}
