/*
 * A Glide target that sets each loaded, failed or placeholder drawable as the view's background
 * after passing it through rounded. Only BitmapDrawables get the rounded corners; any other
 * drawable is set unchanged. A failure or clear with no drawable removes the background.
 */
package com.alberix.huilaidian.merchant.utils

import android.graphics.BitmapShader
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RoundRectShape
import android.view.View
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.transition.Transition

/** Glide 加载的图片作为 [view] 的背景，四个角按给定半径圆角 */
class ViewBackgroundTarget(
    view: View,
    private val topLeft: Float,
    private val topRight: Float,
    private val bottomLeft: Float,
    private val bottomRight: Float
) : CustomViewTarget<View, Drawable>(view) {

    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
        view.background = rounded(resource)
    }

    override fun onLoadFailed(errorDrawable: Drawable?) {
        view.background = errorDrawable?.let { rounded(it) }
    }

    override fun onResourceCleared(placeholder: Drawable?) {
        view.background = placeholder?.let { rounded(it) }
    }

    private fun rounded(drawable: Drawable): Drawable {
        // Drawables that are not bitmaps cannot feed a BitmapShader, so they are returned as they
        // are.
        val bitmap = (drawable as? BitmapDrawable)?.bitmap ?: return drawable
        // RoundRectShape takes x/y radius pairs clockwise from the top-left corner, so
        // bottom-right comes before bottom-left.
        val radii = floatArrayOf(topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft)
        val shader = BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        return object : ShapeDrawable(RoundRectShape(radii, null, null)) {
            // The picture is stretched over the whole view.
            override fun onBoundsChange(bounds: Rect) {
                super.onBoundsChange(bounds)
                // FILL ignores the aspect ratio: a 100x50 bitmap in a 200x200 view is scaled 2x
                // across and 4x down.
                shader.setLocalMatrix(Matrix().apply {
                    setRectToRect(RectF(0f, 0f, bitmap.width.toFloat(), bitmap.height.toFloat()), RectF(bounds), Matrix.ScaleToFit.FILL)
                })
            }
        }.apply { paint.shader = shader }
    }
}
