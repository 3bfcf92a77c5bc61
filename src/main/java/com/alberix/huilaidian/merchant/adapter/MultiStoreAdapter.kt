/*
 * Renders one merchant's stores, showing the name, internal code, a main or branch label, and a
 * highlight on the store whose internalShopCode matches the value saved in mmkv under
 * "BIND_DEVICE_SELECTED". A tap saves that store's code and reports its position through
 * OnStoreClickListener. The parent then refreshes every row, so the highlight moves to the new
 * store. The row's own list type and the parent's default type set by MultiMerchantAdapter decide
 * the divider, the top spacer and the label.
 */
package com.alberix.huilaidian.merchant.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.alberix.huilaidian.merchant.R
import com.alberix.huilaidian.merchant.apiservice.annotation.ShopListType
import com.alberix.huilaidian.merchant.apiservice.beans.MultiStoresInfo
import com.alberix.huilaidian.merchant.utils.mmkv

class MultiStoreAdapter : ListAdapter<MultiStoresInfo, RecyclerView.ViewHolder>(MultiStoreDiffCallback()) {
    private var clickListener:OnStoreClickListener? = null
    private var itemClickListener: (MultiStoresInfo) -> Unit = {}
    private var shopListType:String = ""
    private var defaultShopListType:String = ""
    /**
     * A null value is ignored and the previous type is kept; it starts as an empty string.
     */
    fun setShopListType(shopListType: String?) {
        if (shopListType != null) {
            this.shopListType = shopListType
        }
    }
    fun setDefaultShopListType(shopListType: String?) {
        if (shopListType != null) {
            this.defaultShopListType = shopListType
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createStoreHolder(parent,viewType)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        return bindViewHolder(holder as MultiStoreViewHolder,position)
    }

    fun createStoreHolder(parent: ViewGroup, viewType: Int): MultiStoreViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val itemView = inflater.inflate(R.layout.multi_store_adapter, parent, false)
        return MultiStoreViewHolder(itemView)
    }

    fun bindViewHolder(holder: MultiStoreViewHolder, position: Int) {

        val storeInfo = getItem(position)
        holder.storeName.text = storeInfo.storeName
        holder.storeCode.text = storeInfo.internalShopCode
        // The mark is hidden for a main store or when sameResource is "1", and shown otherwise.
        if (storeInfo.mainStore == "1" || storeInfo.sameResource == "1"){
            holder.storeMark.visibility = View.GONE
        }else{
            holder.storeMark.visibility = View.VISIBLE
        }
        // Main stores get the bg_labeltab_text1 style with their own text; all other stores get
        // the bg_labeltab_text2 style.
        if (storeInfo.mainStore == "1"){
            holder.hostLabel.text = "总店"
            holder.hostLabel.setTextColor(Color.parseColor("#4245F3"))
            holder.hostLabel.setBackgroundResource(R.drawable.bg_labeltab_text1)
        }else{
            holder.hostLabel.text = "分店"
            holder.hostLabel.setTextColor(Color.parseColor("#F36F46"))
            holder.hostLabel.setBackgroundResource(R.drawable.bg_labeltab_text2)
        }

        // The highlight depends only on the saved code, so after a tap and refresh exactly the
        // rows with that code show it. If mmkv() returns null, the comparison is made with null.
        if (storeInfo.internalShopCode == mmkv()?.getString("BIND_DEVICE_SELECTED", "")){
            holder.storeBgImage.visibility = View.VISIBLE

        }else{
            holder.storeBgImage.visibility = View.GONE
        }


        // For the DUO_DUO type the divider shows and the top spacer hides; every other type gets
        // the reverse.
        if (shopListType == ShopListType.DUO_DUO.shopListType){
            holder.viewLine.visibility = View.VISIBLE
            holder.viewTop.visibility = View.GONE
        }else{
            holder.viewLine.visibility = View.GONE
            holder.viewTop.visibility = View.VISIBLE
        }
        // The parent's DUO_DUO default only forces the divider on and leaves viewTop as set above.
        if (defaultShopListType == ShopListType.DUO_DUO.shopListType){
            holder.viewLine.visibility = View.VISIBLE
        }
        // The first row never shows the top spacer. In a non-DUO_DUO list of three stores, only
        // rows 1 and 2 show it.
        if (position == 0){
            holder.viewTop.visibility = View.GONE
        }
        // These two checks come last, so they override the main or branch label with the
        // single-store style.
        if (shopListType == ShopListType.DUO_DAN.shopListType){
            holder.hostLabel.text = "单店"
            holder.hostLabel.setTextColor(Color.parseColor("#4245F3"))
            holder.hostLabel.setBackgroundResource(R.drawable.bg_labeltab_text1)
        }
        if (shopListType == ShopListType.DAN_DAN.shopListType){
            holder.hostLabel.text = "单店"
            holder.hostLabel.setTextColor(Color.parseColor("#4245F3"))
            holder.hostLabel.setBackgroundResource(R.drawable.bg_labeltab_text1)
        }
        // The listener is replaced on every bind. It keeps the store from bind time but reads
        // adapterPosition only when clicked. The code is saved before the callback, so the
        // parent's refresh sees the new selection.
        holder.itemView.setOnClickListener (object : View.OnClickListener{

            private var selectedPosition: Int? = null
            override fun onClick(v: View) {
                // With no listener set, a tap neither saves the code nor reports anything.
                if (clickListener != null){
                    mmkv()?.putString("BIND_DEVICE_SELECTED",storeInfo.internalShopCode)
                    val currentPosition = holder.adapterPosition
                    clickListener!!.onStoreSelected(currentPosition)
                    selectedPosition = currentPosition
                }
            }
        })

    }


    companion object


//    其子布局的适配器数据更新时需要刷新整个适配器的数据
    interface OnStoreClickListener{
        /**
         * The position passed in is the holder's adapterPosition, read at click time.
         */
        fun onStoreSelected(position: Int)
    }

    /**
     * Passing null disables both the saved-selection write and the callback on tap.
     */
    fun setClickListener(clickListener: OnStoreClickListener?) {
        this.clickListener = clickListener
    }
}
