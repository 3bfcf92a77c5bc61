package com.alberix.huilaidian.merchant.settle.list

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** A 1 px gap below each record that is not the last of its month. */
class SettleItemDecoration(private val view: SettleListView) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, child: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(child)
        if (position >= 0 && view.getItemViewTypeAt(position) == SettleListAdapter.TYPE_FLOW && !view.isFooterPosition(position)) {
            outRect.bottom = 1
        }
    }
}
