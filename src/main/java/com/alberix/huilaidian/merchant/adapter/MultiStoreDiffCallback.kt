/*
 * The diff callback treats two stores as the same item only when they are the same instance, and
 * compares their contents with equals. Resubmitting newly built store objects therefore rebinds
 * every row rather than matching the old ones.
 */
package com.alberix.huilaidian.merchant.adapter

import androidx.recyclerview.widget.DiffUtil
import com.alberix.huilaidian.merchant.apiservice.beans.MultiStoresInfo

class  MultiStoreDiffCallback :  DiffUtil.ItemCallback<MultiStoresInfo>(){

    override fun areItemsTheSame(oldItem: MultiStoresInfo, newItem: MultiStoresInfo): Boolean {
        return  oldItem === newItem
    }

    override fun areContentsTheSame(oldItem: MultiStoresInfo, newItem: MultiStoresInfo): Boolean {
        return oldItem == newItem
    }

}
