/*
 * Binds each BillBean to an item_withdraw_bill row, copying its type, amount, time and state
 * strings into four TextViews. One click callback, which setOnItemClickListener replaces, receives
 * the row's position.
 */
package com.alberix.huilaidian.merchant.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alberix.huilaidian.merchant.R
import com.alberix.huilaidian.merchant.beans.BillBean

/** The older balance screen's bills: type, amount, time and (for a withdrawal) its status; a row click gives its position. */
class BillAdapter(private val bills: List<BillBean>) : RecyclerView.Adapter<BillAdapter.ViewHolder>() {
    private var onItemClick: (Int) -> Unit = {}

    fun setOnItemClickListener(listener: (Int) -> Unit) {
        onItemClick = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_withdraw_bill, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val bill = bills[position]
        holder.itemView.findViewById<TextView>(R.id.tv_type).text = bill.type
        holder.itemView.findViewById<TextView>(R.id.tv_amount).text = bill.amount
        holder.itemView.findViewById<TextView>(R.id.tv_time).text = bill.time
        holder.itemView.findViewById<TextView>(R.id.tv_state).text = bill.state
        // Reads adapterPosition when the click happens, not the position given at bind time, so a
        // row that has moved reports where it is now. A click while the position is NO_POSITION is
        // ignored.
        holder.itemView.setOnClickListener { if (holder.adapterPosition != RecyclerView.NO_POSITION) onItemClick(holder.adapterPosition) }
    }

    override fun getItemCount() = bills.size

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
