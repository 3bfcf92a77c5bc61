/*
 * Shows a list of StoreInfo rows, each with its merchant name, using the ListAdapter base to diff
 * list updates through StoreInfoItemDiff. Each row is inflated from the detail store link layout
 * into a DetailStoreLinkViewHolder, and onBindViewHolder fills in the name and picks the row's
 * background.
 */
package com.alberix.huilaidian.merchant.fragments.operator

import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import com.alberix.huilaidian.merchant.R
import com.alberix.huilaidian.merchant.apiservice.operator.StoreInfo

class DetailStoreLinkItemAdapter : ListAdapter<StoreInfo, DetailStoreLinkViewHolder>(StoreInfoItemDiff()) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DetailStoreLinkViewHolder {
        return DetailStoreLinkViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.adapter_layout_operator_detail_store_link_item, parent, false))
    }

    override fun onBindViewHolder(holder: DetailStoreLinkViewHolder, position: Int) {
        val storeInfo = getItem(position)
        holder.tvMrchName?.text = storeInfo.mercName

        // The last item gets rounded bottom corners
        if (position == itemCount -1) {
            holder.itemView.setBackgroundResource(R.drawable.shape_white_bottom_radius8_bg)
        } else {
            // Rows are recycled, so every row that is not last must reset its background here;
            // otherwise a view that last showed the final row would keep its rounded bottom in the
            // middle of the list.
            holder.itemView.setBackgroundColor(Color.WHITE)
        }
    }

}
