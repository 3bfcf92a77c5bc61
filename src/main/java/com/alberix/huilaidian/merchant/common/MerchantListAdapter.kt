/*
 * RecyclerView rows for a fixed merchant list: name and number from each MerchantBean. control is
 * read when a row binds, so changing it needs a notify call to redraw bound rows; the click
 * listener is read when a row is tapped, so a new one works at once.
 */
package com.alberix.huilaidian.merchant.common

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alberix.huilaidian.merchant.R
import com.newland.satrpos.starposmanager.model.MerchantBean

/** The merchant pickers' rows: name and number; a tap hands the merchant to the listener. */
class MerchantListAdapter(private val mercList: List<MerchantBean>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Null leaves the check mark visible on every row.
     */
    private var control: MrchControl? = null
    /**
     * A no-op by default, so taps before a listener is set do nothing.
     */
    private var onItemClick: (MerchantBean) -> Unit = {}

    fun setControl(control: MrchControl?) {
        this.control = control
    }

    fun setOnItemClickListener(listener: (MerchantBean) -> Unit) {
        onItemClick = listener
    }

    /**
     * The holder keeps no view references, so every bind looks each view up by id again.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_old_pick, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val merchant = mercList[position]
        holder.itemView.findViewById<TextView>(R.id.tvPickName).text = merchant.merc_nm
        // The number shows after a "商户号：" label, e.g. "商户号：123" for merc_id "123".
        holder.itemView.findViewById<TextView>(R.id.tvPickNo).text = "商户号：${merchant.merc_id}"
        // the arrow shows unless the control hides the unselected mark
        holder.itemView.findViewById<View>(R.id.ivPickCheck).visibility = if (control?.showUnSelectedIcon == false) View.GONE else View.VISIBLE
        holder.itemView.setOnClickListener { onItemClick(merchant) }
    }

    override fun getItemCount() = mercList.size
}
