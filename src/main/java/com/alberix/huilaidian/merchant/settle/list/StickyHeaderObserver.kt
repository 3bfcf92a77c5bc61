/*
 * Clears the sticky-header decoration's cached headers when the adapter reports a full data
 * change; range notifications don't reach this override.
 */
package com.alberix.huilaidian.merchant.settle.list

import androidx.recyclerview.widget.RecyclerView
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration

class StickyHeaderObserver(
    private val header: StickyRecyclerHeadersDecoration
) : RecyclerView.AdapterDataObserver() {

    override fun onChanged() {
        header.invalidateHeaders()
    }
}
