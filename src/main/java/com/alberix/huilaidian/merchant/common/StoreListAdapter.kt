/*
 * RecyclerView rows for a fixed store list; a row is marked when its stoe_id equals
 * selectedStore's or appears in linkedStores. Both are read only when a row binds, so changing
 * them needs a notify call, while onItemClick is read on each tap.
 */
package com.alberix.huilaidian.merchant.common

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alberix.huilaidian.merchant.R
import com.newland.satrpos.starposmanager.model.MerchantDetailBean

/**
 * The store pickers' rows: the store's name, marked when it is the selected store or one of the
 * stores already linked; a tap hands the store to [onItemClick].
 */
class StoreListAdapter(private val storeList: List<MerchantDetailBean>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var control: MrchControl? = null
    var selectedStore: MerchantDetailBean? = null
    var onItemClick: (MerchantDetailBean) -> Unit = {}
    /**
     * Ids of stores already linked; null marks none of them.
     */
    private var linkedStores: Array<String>? = null

    /**
     * Keeps the array itself, so later writes to it show on the next bind.
     */
    fun setSelectedStores(stores: Array<String>?) {
        linkedStores = stores
    }

    fun setOnItemClickListener(listener: (MerchantDetailBean) -> Unit) {
        onItemClick = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_old_pick, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val store = storeList[position]
        holder.itemView.findViewById<TextView>(R.id.tvPickName).text = store.stoe_nm
        holder.itemView.findViewById<TextView>(R.id.tvPickNo).text = "门店号：${store.stoe_id}"
        // With selectedStore id "S2" and linkedStores ["S1"], rows "S1" and "S2" are marked and
        // "S3" is not.
        val marked = store.stoe_id == selectedStore?.stoe_id || linkedStores?.contains(store.stoe_id) == true
        // INVISIBLE, unlike GONE, keeps the mark's space, so rows line up whether marked or not.
        holder.itemView.findViewById<View>(R.id.ivPickCheck).visibility = if (marked) View.VISIBLE else View.INVISIBLE
        // Sets the selected state too, so state-list drawables in the row follow the mark.
        holder.itemView.isSelected = marked
        holder.itemView.setOnClickListener { onItemClick(store) }
    }

    override fun getItemCount() = storeList.size
}
