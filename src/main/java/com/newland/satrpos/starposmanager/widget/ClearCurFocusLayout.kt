/*
 * Checks every touch before the children see it. When the touch misses all EditText descendants,
 * it clears the activity's current focus and hides the soft keyboard. The EditText list is rebuilt
 * on each layout pass by a recursive walk, and the touch is always passed on to the children
 * afterwards.
 */
package com.newland.satrpos.starposmanager.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.view.View
import com.alberix.huilaidian.merchant.kext.activity
import com.alberix.huilaidian.merchant.kext.hit

/**
 * 点击布局其他位置，可以将 EditText 的焦点清除，如果有软键盘，自动隐藏
 */
class ClearCurFocusLayout : FrameLayout {
    private val editTexts = mutableListOf<View>()

    constructor (context: Context) : super(context)
    constructor (context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor (context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    private fun collectEditTexts(view: ViewGroup) {
        view.apply {
            (0 until childCount).forEach {
                val child = getChildAt(it)
                // Nested groups are searched recursively, so EditTexts at any depth are found.
                if (child is ViewGroup) collectEditTexts(child)
                else if (child is EditText) editTexts.add(child)
            }
        }
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // Clearing first keeps views removed since the last layout from lingering and avoids
        // duplicates.
        editTexts.clear()
        collectEditTexts(this)
        super.onLayout(changed, l, t, r, b)
    }


    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Touches on an EditText go straight through, so focusing or tapping inside it is
        // unaffected.
        if (true == editTexts.any { it.hit(ev.x.toInt(), ev.y.toInt()) }) return super.dispatchTouchEvent(ev)

        context?.activity()?.apply {
            currentFocus?.apply {
                clearFocus()
                (this@ClearCurFocusLayout.context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.hideSoftInputFromWindow(
                    windowToken,
                    InputMethodManager.HIDE_NOT_ALWAYS
                )
            }
        }
        return super.dispatchTouchEvent(ev)
    }
}
