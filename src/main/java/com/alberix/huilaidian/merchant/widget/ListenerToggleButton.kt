/*
 * Lets callers change the checked state without firing the change listener. It keeps its own copy
 * of the listener so it can detach it and attach it again.
 */
package com.alberix.huilaidian.merchant.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.CompoundButton
import androidx.appcompat.widget.AppCompatToggleButton

class ListenerToggleButton : AppCompatToggleButton {
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context) : super(context)

    private var mListener: CompoundButton.OnCheckedChangeListener? = null

    override fun setOnCheckedChangeListener(listener: CompoundButton.OnCheckedChangeListener?) {
        this.mListener = listener
        super.setOnCheckedChangeListener(listener)
    }

    /**
     * The listener is removed before isChecked is set and restored afterwards, so the callback
     * runs for other state changes but not for this call.
     */
    fun setNoListenerChecked(checked: Boolean) {
        super.setOnCheckedChangeListener(null)
        isChecked = checked
        super.setOnCheckedChangeListener(mListener)
    }
}
