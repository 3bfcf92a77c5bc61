/*
 * DiffUtil callbacks for two store lists: MerchantDetailBean rows match by stoe_id and StoreInfo
 * rows by stoeNo. Contents compare only the merchant name and the store name, so changes in other
 * fields do not redraw a row.
 */
package com.alberix.huilaidian.merchant.fragments.operator

import androidx.recyclerview.widget.DiffUtil
import com.alberix.huilaidian.merchant.apiservice.operator.StoreInfo
import com.newland.satrpos.starposmanager.model.MerchantDetailBean

/** The same store (by number) is the same row; it is redrawn when its merchant or name changed. */
class StoreLinkItemDiff : DiffUtil.ItemCallback<MerchantDetailBean>() {
    override fun areItemsTheSame(oldItem: MerchantDetailBean, newItem: MerchantDetailBean) = oldItem.stoe_id == newItem.stoe_id

    /**
     * Returns true when both names are unchanged, even if other fields differ.
     */
    override fun areContentsTheSame(oldItem: MerchantDetailBean, newItem: MerchantDetailBean) =
        oldItem.mrch_name == newItem.mrch_name && oldItem.stoe_nm == newItem.stoe_nm
}

class StoreInfoItemDiff : DiffUtil.ItemCallback<StoreInfo>() {
    override fun areItemsTheSame(oldItem: StoreInfo, newItem: StoreInfo) = oldItem.stoeNo == newItem.stoeNo

    override fun areContentsTheSame(oldItem: StoreInfo, newItem: StoreInfo) =
        oldItem.mercName == newItem.mercName && oldItem.stoeName == newItem.stoeName
}
