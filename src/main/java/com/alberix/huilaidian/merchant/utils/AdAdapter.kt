/*
 * Banner adapter that shows one ad image per page: each item inflates item_ad_banner, and Glide
 * loads either a bundled resource or a remote URL into its image view.
 */
package com.alberix.huilaidian.merchant.utils

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.alberix.huilaidian.merchant.R
import com.alberix.huilaidian.merchant.apiservice.ads.AdsDetail
import com.youth.banner.adapter.BannerAdapter

class AdAdapter(adDetailList: List<AdsDetail>) : BannerAdapter<AdsDetail, AdAdapter.ViewHolder>(adDetailList) {

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val adImage: ImageView = itemView.findViewById(R.id.ad_image)
    }

    override fun onCreateHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false because the banner's RecyclerView adds the view itself.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_ad_banner, parent, false)
        return ViewHolder(view)
    }

    override fun onBindView(holder: ViewHolder, data: AdsDetail, position: Int, size: Int) {
        // A local resource takes precedence whenever it is set, so adsImgUrl is used only when
        // localImageRes is null.
        if (data.localImageRes != null) {
            Glide.with(holder.itemView.context)
                .load(data.localImageRes)
                .into(holder.adImage)
        } else {
            Glide.with(holder.itemView.context)
                .load(data.adsImgUrl)
                .into(holder.adImage)
        }
    }
}
