package com.alberix.huilaidian.merchant.widget.refresh

import android.content.Context
import android.util.AttributeSet
import com.alberix.huilaidian.merchant.R

/**
 * The home tab's header. The home page draws under the status bar, so the animation is kept that
 * far below the header's top (setInitBottomOffset); the offset listener hears every move.
 */
class HomeRefreshHeader @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : CommonRefreshHeader(context, attrs) {

    private var offsetListener: (Int) -> Unit = {}

    init {
        setPullAnimation(R.raw.refresh_new_gray_pull)
        setRefreshAnimation(R.raw.refresh_new_gray)
    }

    fun setInitBottomOffset(offset: Int) {
        setPadding(paddingLeft, offset, paddingRight, paddingBottom)
    }

    fun setOffsetListener(listener: (Int) -> Unit) {
        offsetListener = listener
    }

    override fun onMoving(isDragging: Boolean, percent: Float, offset: Int, height: Int, maxDragHeight: Int) {
        super.onMoving(isDragging, percent, offset, height, maxDragHeight)
        offsetListener(offset)
    }
}
