/*
 * Builds one guide step and shows it by adding a full-window GuideBackground to the activity's
 * decor view. show computes the highlight rect and the picture bounds once, from the target's
 * position at that moment. Layout changes afterwards do not move them. The listener has to be set
 * before show, which copies it onto the layer.
 */
package com.alberix.huilaidian.merchant.widget.guide

import android.app.Activity
import android.graphics.Rect
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat

/**
 * A one-step guide over an activity: the target view is left bright (its rect grown by
 * rectOffset), the rest dimmed, and the picture guideRes placed next to it by gravity (TOP above,
 * BOTTOM below; CENTER_HORIZONTAL centred on the target, else from its left) and moved by
 * offX / offY.
 */
class Guide private constructor(private val activity: Activity, private val params: ViewParams?, private val outsideTouchable: Boolean) {
    /**
     * Read only in show, so setting it after show has no effect on the layer already added.
     */
    private var listener: GuideBackground.GuideListener? = null

    class ViewParams(val view: View?) {
        var guideRes: Int = 0
        var gravity: Int = Gravity.BOTTOM
        var offX: Int = 0
        var offY: Int = 0
        /**
         * Added per side to the target's rect, so negative left/top and positive right/bottom
         * values grow it.
         */
        var rectOffset: Rect? = null
    }

    class Builder(private val activity: Activity) {
        private var params: ViewParams? = null
        private var outsideTouchable = false

        /**
         * Only one params object is kept; a second call replaces the first.
         */
        fun guideSingelView(params: ViewParams): Builder = apply { this.params = params }

        fun outsideTouchable(touchable: Boolean): Builder = apply { outsideTouchable = touchable }

        fun build(): Guide = Guide(activity, params, outsideTouchable)
    }

    fun setGuideListener(listener: GuideBackground.GuideListener) {
        this.listener = listener
    }

    fun show() {
        val root = activity.window.decorView as ViewGroup
        val p = params
        // A target that is missing or not attached gives no hole, so the whole window is dimmed
        // and the picture is placed against an empty rect at (0,0).
        val hole = p?.view?.takeIf { it.isAttachedToWindow }?.let { target ->
            val at = IntArray(2).also { target.getLocationInWindow(it) }
            Rect(at[0], at[1], at[0] + target.width, at[1] + target.height).apply {
                // Example: a 120x40 target at (10,300) with rectOffset (-10,-10,10,10) becomes
                // (0,290)-(140,350).
                p.rectOffset?.let { o -> set(left + o.left, top + o.top, right + o.right, bottom + o.bottom) }
            }
        }
        val bg = GuideBackground(activity, outsideTouchable).apply {
            highlight = hole
            // guideRes 0 means no picture is drawn.
            picture = p?.guideRes?.takeIf { it != 0 }?.let { ContextCompat.getDrawable(activity, it) }?.also { d ->
                val anchor = hole ?: Rect()
                val left = if (p.gravity and Gravity.HORIZONTAL_GRAVITY_MASK == Gravity.CENTER_HORIZONTAL)
                    // Example: hole from x=0 to x=140 (centre 70) and a picture 200 wide gives
                    // left = -30 when centred, else 0.
                    anchor.centerX() - d.intrinsicWidth / 2 else anchor.left
                val top = if (p.gravity and Gravity.VERTICAL_GRAVITY_MASK == Gravity.TOP)
                    // TOP puts the picture's bottom edge on the hole's top. Any other vertical
                    // gravity puts its top edge on the hole's bottom.
                    anchor.top - d.intrinsicHeight else anchor.bottom
                d.setBounds(left + p.offX, top + p.offY, left + p.offX + d.intrinsicWidth, top + p.offY + d.intrinsicHeight)
            }
            listener = this@Guide.listener
            // Makes the layer take clicks, so taps do not fall through unless it passes them on
            // itself.
            isClickable = true
            // Removing the layer from the root is how the guide disappears when it finishes.
            onDismiss = { root.removeView(this) }
        }
        root.addView(bg, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }
}
