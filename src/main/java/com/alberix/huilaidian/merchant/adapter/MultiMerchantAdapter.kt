/*
 * Lists merchants, and each row nests a vertical MultiStoreAdapter list of that merchant's stores.
 * submitList copies each merchant's shopCode and shopName onto its stores and keeps the list for
 * getStoreInfo. A store tap goes through onStoreSelected to OnMerchantClickListener with the
 * merchant and store positions. After that the whole adapter is refreshed, so every row rebinds.
 * The adapter-wide shopListType can force the DUO_DUO styling on every row and is passed to each
 * store adapter as its default type.
 */
package com.alberix.huilaidian.merchant.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.alberix.huilaidian.merchant.R
import com.alberix.huilaidian.merchant.apiservice.annotation.ShopListType
import com.alberix.huilaidian.merchant.apiservice.beans.MultiMerInfo
import com.alberix.huilaidian.merchant.apiservice.beans.MultiStoresInfo

class MultiMerchantAdapter :
    ListAdapter<MultiMerInfo, RecyclerView.ViewHolder>(MultiMerchantDiffCallback()) {

    /**
     * Taken from the parent in createMerchantHolder, so it is null until the first holder is
     * created; it is used for each nested LinearLayoutManager.
     */
    private var context: Context? = null
    private var multiSelect = false

    private var clickListener:OnMerchantClickListener? = null
    private var merchantList: MutableList<MultiMerInfo> = ArrayList()

    private var storeAdapter:MultiStoreAdapter? = null
    /**
     * This is the adapter-wide type and defaults to "1". Binding compares it with DUO_DUO and
     * hands it to each store adapter through setDefaultShopListType.
     */
    private var shopListType = "1"
    fun setShopListType(shopListType: String) {
        this.shopListType = shopListType
    }

    fun setMultiSelect(multiSelect: Boolean) {
        this.multiSelect = multiSelect
    }


    interface OnMerchantClickListener{
        fun onCilck(postion:Int,childPosition:Int)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createMerchantHolder(parent,viewType)
    }

    fun createMerchantHolder(parent: ViewGroup, viewType: Int): MultiMerchantViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        context = parent.context
        val itemView = inflater.inflate(R.layout.multi_mer_adapter, parent, false)
        return MultiMerchantViewHolder(itemView)
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindViewHolder(holder as MultiMerchantViewHolder,position)
    }

    /**
     * Each incoming merchant is changed before it is handed on: every store gets its parent's
     * shopCode and shopName, and merchants with null storeVos are skipped. A null list clears the
     * display and resets merchantList to an empty list.
     */
    override fun submitList(list: MutableList<MultiMerInfo>?) {
        list?.let {
            for (multiMerInfo in list){
                val storeVos = multiMerInfo.storeVos
                storeVos?.forEach {
                    it.shopCode = multiMerInfo.shopCode
                    it.shopName = multiMerInfo.shopName
                }
            }
        }
        if (list == null) {
            merchantList = ArrayList()
        } else {
            // The same list reference is kept, so getStoreInfo indexes exactly what was submitted.
            merchantList = list
        }
        super.submitList(list)
    }

    fun bindViewHolder(holder: MultiMerchantViewHolder, position: Int) {

        val merchant = getItem(position) as MultiMerInfo

        holder.merName.text = merchant.shopName
        // A merchant of type "3" shows the type layout on a rounded white background; every other
        // type hides it on the plain background.
        if (merchant.shopListType == "3"){
            holder.shopTypeLayout.visibility = View.VISIBLE
            holder.bgLayout.setBackgroundResource(R.drawable.shape_bg_white_radius_8)
        }else{
            holder.shopTypeLayout.visibility = View.GONE
            holder.bgLayout.setBackgroundResource(R.drawable.bg_selected_null)
        }
        // This runs after the per-merchant branch, so the adapter-level DUO_DUO type shows the
        // type layout even when the merchant's own type would hide it.
        if (shopListType == ShopListType.DUO_DUO.shopListType){
            holder.shopTypeLayout.visibility = View.VISIBLE
            holder.bgLayout.setBackgroundResource(R.drawable.shape_bg_white_radius_8)
        }
        // A new store adapter is built on every bind, so this field only ever refers to the
        // adapter of the most recently bound row.
        storeAdapter = MultiStoreAdapter()
        val storeList = holder.storeList
        storeList.adapter = storeAdapter
        storeAdapter?.setShopListType(merchant.shopListType)
        storeAdapter?.setDefaultShopListType(shopListType)
        storeList.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL,false)
        // The listener captures this row's holder, so the merchant position is whatever that
        // holder holds when the tap arrives.
        storeAdapter!!.setClickListener(object:MultiStoreAdapter.OnStoreClickListener{
            override fun onStoreSelected(storePosition: Int) {
                if (clickListener != null){

                    // The merchant position is read at click time. The full refresh
                    // rebinds every merchant, so each one re-reads the stored selection.
                    clickListener!!.onCilck(holder.adapterPosition, storePosition)
                    notifyDataSetChanged()
                }
            }
        })
        // Returning true consumes the touch events the nested list would handle itself, so it does
        // not scroll on its own.
        storeList.setOnTouchListener { _, _ -> true }
        // A null storeVos list leaves the nested list empty, and notifyDataSetChanged forces a
        // full bind of the new adapter.
        storeAdapter?.submitList(merchant.storeVos)
        storeAdapter?.notifyDataSetChanged()

    }

    /**
     * The indices are the ones passed to onCilck. This throws when the merchant has no storeVos or
     * when either index is out of range.
     */
    fun getStoreInfo(position: Int, childPosition: Int):MultiStoresInfo{
        return merchantList[position].storeVos?.get(childPosition)!!
    }
    /**
     * Passing null stops store taps from being forwarded and also skips the refresh that follows
     * them.
     */
    fun setClickListener(clickListener: OnMerchantClickListener?) {

        this.clickListener = clickListener
    }
}
