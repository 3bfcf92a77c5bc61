/*
 * An EditText that shows a clear icon in its end compound-drawable slot while it has focus and
 * holds text, and empties itself when a finger lifts over that icon. The text watcher and focus
 * changes both call updateDeleteIcon, and only that method sets the slot. onTouchEvent reads the
 * slot back to tell whether the icon is showing.
 */
package com.alberix.android.widget.edittext

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.EditText

/**
 * An EditText with a clear button at its end. The button shows while the field has focus and holds
 * text; tapping it empties the field.
 */
class ETextWithDelete @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.editTextStyle
) : EditText(context, attrs, defStyleAttr) {

    /**
     * The platform icon is scaled to two thirds of its intrinsic size. The relative setter draws a
     * drawable at its preset bounds, and these bounds also give the width of the tap zone. The !!
     * throws during construction if the drawable cannot be loaded.
     */
    private val deleteIcon = context.getDrawable(android.R.drawable.ic_menu_close_clear_cancel)!!.apply {
        setBounds(0, 0, intrinsicWidth * 2 / 3, intrinsicHeight * 2 / 3)
    }

    init {
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) = updateDeleteIcon()
        })
        // Sets the starting state once; while the field is unfocused the end slot stays empty.
        updateDeleteIcon()
    }

    override fun onFocusChanged(focused: Boolean, direction: Int, previouslyFocusedRect: android.graphics.Rect?) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect)
        updateDeleteIcon()
    }

    private fun updateDeleteIcon() {
        val show = hasFocus() && !text.isNullOrEmpty()
        val d = compoundDrawablesRelative
        // Keeps the start, top and bottom drawables and replaces only the end slot.
        setCompoundDrawablesRelative(d[0], d[1], if (show) deleteIcon else null, d[3])
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // A hit is an ACTION_UP whose x lies within the icon's width of the right padding edge.
        // With width 600, paddingRight 20 and an icon 48 wide, x must be at least 532. Returning
        // true consumes the event.
        if (event.action == MotionEvent.ACTION_UP && compoundDrawablesRelative[2] != null &&
            event.x >= width - paddingRight - deleteIcon.bounds.width()
        ) {
            setText("")
            return true
        }
        return super.onTouchEvent(event)
    }
}
