/*
 * Holds one lambda that, on each call, builds a new DiffUtil item callback for IconMenu entries
 * whose identity and content checks both return false.
 */
package com.alberix.huilaidian.merchant.adapter

import androidx.recyclerview.widget.DiffUtil
import com.alberix.huilaidian.merchant.entities.IconMenu

object IconMenuDiffFactory {
    private val itemCallbackFactory: () -> DiffUtil.ItemCallback<IconMenu> = {
        object : DiffUtil.ItemCallback<IconMenu>() {
            override fun areItemsTheSame(oldItem: IconMenu, newItem: IconMenu): Boolean {

                return false

            }

            override fun areContentsTheSame(oldItem: IconMenu, newItem: IconMenu): Boolean {
                return false
            }
        }
    }

    @JvmStatic
    fun getItemCallbackFactory() = itemCallbackFactory
}
