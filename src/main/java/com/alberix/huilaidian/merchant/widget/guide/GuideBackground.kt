package com.alberix.huilaidian.merchant.widget.guide

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.MotionEvent
import android.view.View

/**
 * The guide's layer over the whole window: dims everything but the highlighted rect and draws the
 * guide picture at its place. A tap ends the guide (onFinish); with outsideTouchable the touches
 * also reach the views below.
 */
@SuppressLint("ViewConstructor")
class GuideBackground(context: Context, private val outsideTouchable: Boolean) : View(context) {
    interface GuideListener {
        fun onFinish()
        fun onNext(position: Int)
    }

    var listener: GuideListener? = null
    var highlight: Rect? = null
    var picture: Drawable? = null
    var onDismiss: () -> Unit = {}
    private val dim = Paint().apply { color = Color.argb(160, 0, 0, 0) }

    override fun onDraw(canvas: Canvas) {
        val hole = highlight
        if (hole == null) {
            canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), dim)
        } else {
            canvas.drawRect(0f, 0f, width.toFloat(), hole.top.toFloat(), dim)
            canvas.drawRect(0f, hole.bottom.toFloat(), width.toFloat(), height.toFloat(), dim)
            canvas.drawRect(0f, hole.top.toFloat(), hole.left.toFloat(), hole.bottom.toFloat(), dim)
            canvas.drawRect(hole.right.toFloat(), hole.top.toFloat(), width.toFloat(), hole.bottom.toFloat(), dim)
        }
        picture?.draw(canvas)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP) finish()
        if (outsideTouchable && event.action == MotionEvent.ACTION_DOWN) post { finish() }
        return !outsideTouchable
    }

    override fun performClick(): Boolean {
        finish()
        return super.performClick()
    }

    /** Takes the layer away and tells the listener the guide is done. */
    fun finish() {
        onDismiss()
        listener?.onFinish()
    }
}
