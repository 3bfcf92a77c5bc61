/*
 * Gives the sticky-header touch listener a header-click handler that does nothing when a header is
 * tapped.
 */
package com.alberix.huilaidian.merchant.settle.list

import android.view.View
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersTouchListener

object EmptyItemClickListener : StickyRecyclerHeadersTouchListener.OnHeaderClickListener {

    override fun onHeaderClick(header: View?, position: Int, headerId: Long) {
    }

}
