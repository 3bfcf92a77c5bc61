/*
 * Shows a 48dp Lottie view centred in a refresh header and switches it between two raw animations
 * as the refresh state changes. setPullAnimation loads the pull animation at once. While the user
 * drags, its progress follows the pull. Entering Refreshing swaps in the refresh animation looping
 * forever, and returning to None reloads the pull animation. Either animation left at 0 disables
 * its part.
 */
package com.alberix.huilaidian.merchant.widget.refresh

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout
import androidx.annotation.RawRes
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.scwang.smart.refresh.layout.api.RefreshHeader
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.scwang.smart.refresh.layout.simple.SimpleComponent

/**
 * Pull-to-refresh header drawn by a Lottie animation: while pulled, the pull animation follows the
 * drag; while refreshing, the refresh animation loops.
 */
open class CommonRefreshHeader @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : SimpleComponent(context, attrs, 0), RefreshHeader {

    /**
     * Protected so subclasses can adjust the animation view directly.
     */
    protected val lottieView = LottieAnimationView(context)
    /**
     * 0 means no animation was given. Both ids are checked before use.
     */
    private var pullAnimation = 0
    private var refreshAnimation = 0

    init {
        // 48dp in pixels, e.g. 144 px at density 3.
        val size = (48 * resources.displayMetrics.density).toInt()
        addView(lottieView, RelativeLayout.LayoutParams(size, size).apply {
            addRule(RelativeLayout.CENTER_IN_PARENT)
        })
        // Keeps the header at least as tall as the animation.
        minimumHeight = size
    }

    fun setPullAnimation(@RawRes rawRes: Int) {
        pullAnimation = rawRes
        lottieView.setAnimation(rawRes)
    }

    fun setRefreshAnimation(@RawRes rawRes: Int) {
        // Only stored. It is loaded into the view when refreshing starts, replacing the pull
        // animation.
        refreshAnimation = rawRes
    }

    override fun onMoving(isDragging: Boolean, percent: Float, offset: Int, height: Int, maxDragHeight: Int) {
        // Only an active drag scrubs the animation. percent can go above 1 when pulled past the
        // trigger height, so it is clamped to the animation's 0..1 range.
        if (isDragging && pullAnimation != 0) lottieView.progress = percent.coerceIn(0f, 1f)
    }

    override fun onStateChanged(refreshLayout: RefreshLayout, oldState: RefreshState, newState: RefreshState) {
        if (newState == RefreshState.Refreshing && refreshAnimation != 0) {
            lottieView.setAnimation(refreshAnimation)
            lottieView.repeatCount = LottieDrawable.INFINITE
            lottieView.playAnimation()
        } else if (newState == RefreshState.None && pullAnimation != 0) {
            lottieView.cancelAnimation()
            lottieView.repeatCount = 0
            lottieView.setAnimation(pullAnimation)
        }
    }

    override fun onFinish(refreshLayout: RefreshLayout, success: Boolean): Int {
        lottieView.cancelAnimation()
        // The returned value is the delay in milliseconds before the layout closes the header; 0
        // closes it at once.
        return 0
    }
}
