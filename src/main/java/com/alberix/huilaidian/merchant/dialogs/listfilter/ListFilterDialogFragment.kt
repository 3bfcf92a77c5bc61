/*
 * Turns a sliding dialog's content area into a RecyclerView run by a VirtualLayoutManager and a
 * DelegateAdapter, with the dialog title hidden. Subclasses supply the row adapters by overriding
 * getAdapters, which is read once in onViewCreated, so mAdapter stays null until the view exists.
 */
package com.alberix.huilaidian.merchant.dialogs.listfilter

import android.os.Bundle
import android.view.View
import androidx.core.view.updatePaddingRelative
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.alberix.huilaidian.merchant.utils.getDpInt
import net.welvenia.android.uikit.dialog.SlideXDialogFragment

open class ListFilterDialogFragment : SlideXDialogFragment() {

    /**
     * Assigned in onViewCreated; subclasses may replace it, while outside code can only read it.
     */
    var mAdapter: DelegateAdapter? = null
        protected set

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val rv = RecyclerView(requireContext())
        setCustomView(rv)
        setTitleShow(false)

        val vlayoutManager = VirtualLayoutManager(requireContext())
        rv.layoutManager = vlayoutManager

        val recycledViewPool = RecyclerView.RecycledViewPool()
        // Caps only view type 0 at ten spare views; every other view type keeps the pool's default
        // limit.
        recycledViewPool.setMaxRecycledViews(0, 10)
        rv.setRecycledViewPool(recycledViewPool);

        mAdapter = DelegateAdapter(vlayoutManager)
        mAdapter?.setAdapters(getAdapters())
        rv.adapter = mAdapter

        val bottomMargin = 30.getDpInt()
        val topMargin = 5.getDpInt()

        // Start and end reuse the current values, so only top and bottom padding change.
        rv.updatePaddingRelative(
            bottom = bottomMargin,
            start = rv.paddingStart,
            top = topMargin,
            end = rv.paddingEnd
        )
    }

    open fun getAdapters(): List<DelegateAdapter.Adapter<*>> = emptyList()
}
