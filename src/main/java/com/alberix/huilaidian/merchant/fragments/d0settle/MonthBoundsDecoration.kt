package com.alberix.huilaidian.merchant.fragments.d0settle

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Sets one month's rows apart from the next month's: a 10dp gap under the last row of a month. */
class MonthBoundsDecoration(private val ability: IMonthAbility) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position != RecyclerView.NO_POSITION && ability.isMonthLast(position)) {
            outRect.bottom = (10 * view.resources.displayMetrics.density).toInt()
        }
    }
}
