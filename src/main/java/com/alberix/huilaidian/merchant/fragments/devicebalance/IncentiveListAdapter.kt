/*
 * Shows incentive records in a RecyclerView, one `item_dev_balance_flow` row per `IncentiveObj`,
 * with type, signed amount, time and a coloured status label. `onCreateViewHolder` inflates a row,
 * and `ViewHolder` looks up its four text views once. `onBindViewHolder` then fills those views
 * from the list given at construction. Taps go to `onItemClickListener` with the row's current
 * position; it does nothing until a caller replaces it.
 */
package com.alberix.huilaidian.merchant.fragments.devicebalance

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alberix.huilaidian.merchant.R
import com.alberix.huilaidian.merchant.apiservice.devbalance.IncentiveObj
import com.alberix.huilaidian.merchant.contract.onClick
import com.alberix.huilaidian.merchant.utils.yuan2formatYuan

/**
 * `mData` is only read, by index and by size, so the adapter shows whatever the list holds when
 * rows are bound.
 */
class IncentiveListAdapter(private val mData: List<IncentiveObj>) :
    RecyclerView.Adapter<IncentiveListAdapter.ViewHolder>() {

    var onItemClickListener: (Int) -> Unit = {}

    /**
     * Without this name, the method would clash on the JVM with the setter generated for the `var`
     * above, which has the same signature; Java callers use `listenItemClick`.
     */
    @JvmName("listenItemClick")
    fun setOnItemClickListener(listener: (Int) -> Unit) {
        onItemClickListener = listener
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvType: TextView = itemView.findViewById(R.id.tv_type)
        val tvAmount: TextView = itemView.findViewById(R.id.tv_amount)
        val tvTime: TextView = itemView.findViewById(R.id.tv_time)
        val tvStatus: TextView = itemView.findViewById(R.id.tv_status)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_dev_balance_flow, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val data = mData[position]
        holder.itemView onClick {
            // Reads the holder's position when tapped, not the bound one, so a row that has moved
            // since binding reports its current slot. A tap on a removed row is ignored.
            if (holder.adapterPosition != RecyclerView.NO_POSITION) onItemClickListener(holder.adapterPosition)
        }

        // A record with a null `typeDesc` shows a fixed default label.
        holder.tvType.text = data.typeDesc ?: "激励金"

        // Every amount gets a leading plus sign; `yuan2formatYuan(true)` does the number
        // formatting.
        val money = "+${data.incentiveAmt.yuan2formatYuan(true)}"
        holder.tvAmount.text = money
        holder.tvTime.text = data.createTime

        // Each branch sets the colour and yields the label, and so does `else`, because a recycled
        // holder would otherwise keep the previous row's colour. For example, status "2" gets the
        // third label and its own colour, while "9" or null gets empty text and the same colour as
        // "1".
        holder.tvStatus.text = when (data.incentiveStatus) {
            "0" -> {
                holder.tvStatus.setTextColor(Color.parseColor("#4245F3"))
                "待领取"
            }
            "1" -> {
                holder.tvStatus.setTextColor(Color.parseColor("#818181"))
                "已领取"
            }
            "2" -> {
                holder.tvStatus.setTextColor(Color.parseColor("#FF3B30"))
                "领取失败"
            }
            "3" -> {
                holder.tvStatus.setTextColor(Color.parseColor("#FF6400"))
                "受理中"
            }
            else -> {
                holder.tvStatus.setTextColor(Color.parseColor("#818181"))
                ""
            }
        }

    }

    override fun getItemCount(): Int {
        return mData.size
    }
}
