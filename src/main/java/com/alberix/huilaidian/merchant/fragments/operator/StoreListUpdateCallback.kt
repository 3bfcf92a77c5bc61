package com.alberix.huilaidian.merchant.fragments.operator

import androidx.recyclerview.widget.ListUpdateCallback

internal class StoreListUpdateCallback(val mAdapter: StoreLinkItemAdapter) : ListUpdateCallback {
    override fun onChanged(position: Int, count: Int, payload: Any?) {
        mAdapter.notifyItemRangeChanged(position, count, payload)
    }

    override fun onMoved(fromPosition: Int, toPosition: Int) {
        mAdapter.notifyItemMoved(fromPosition, toPosition)
        // Every row between the two positions shifted, so any of them may have become or stopped
        // being last; their dividers are refreshed with a partial payload.
        val start = minOf(fromPosition, toPosition)
        mAdapter.notifyItemRangeChanged(start, maxOf(fromPosition, toPosition) - start + 1, StoreLinkItemAdapter.PAYLOAD_DIVIDER)
    }

    override fun onInserted(position: Int, count: Int) {
        mAdapter.notifyItemRangeInserted(position, count)
        // After an insert, the row above may no longer be last, so its divider is refreshed with a
        // partial payload. Position 0 has no row above.
        if (position - 1 >= 0)
            mAdapter.notifyItemRangeChanged(position - 1, 1, StoreLinkItemAdapter.PAYLOAD_DIVIDER)
    }

    override fun onRemoved(position: Int, count: Int) {
        mAdapter.notifyItemRangeRemoved(position, count)
        // After a removal, the row above may now be last and must hide its divider.
        if (position - 1 >= 0)
            mAdapter.notifyItemRangeChanged(position - 1, 1, StoreLinkItemAdapter.PAYLOAD_DIVIDER)
    }

}
