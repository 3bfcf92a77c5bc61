/*
 * Builds the whole tip in code: a pale orange bar with the message on the left and two orange
 * actions on the right. The actions call whatever handlers are current when they are tapped.
 * Without setters, "去设置" does nothing and "不再提示" only dismisses the popup.
 */
package com.alberix.huilaidian.merchant.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import com.alberix.huilaidian.merchant.utils.dpInt

/**
 * The tip over the flow list that payments are not announced: "去设置" opens the voice settings,
 * "不再提示" neglects it.
 */
class VoiceTipPopupWindow(context: Context) : PopupWindow(context) {
    private var onSetClick: () -> Unit = {}
    /**
     * setOnNeglect replaces this default entirely, so a replacement that should also close the tip
     * has to call dismiss itself.
     */
    private var onNeglect: () -> Unit = { dismiss() }

    init {
        // Local helper that builds one tappable action label, 10dp apart from what is on its left.
        fun action(text: String, onClick: () -> Unit) = TextView(context).apply {
            this.text = text
            setTextColor(Color.parseColor("#FF6400"))
            setPadding(10.dpInt, 0, 0, 0)
            setOnClickListener { onClick() }
        }
        contentView = LinearLayout(context).apply {
            gravity = Gravity.CENTER_VERTICAL
            setBackgroundColor(Color.parseColor("#FFF4E5"))
            setPadding(15.dpInt, 10.dpInt, 15.dpInt, 10.dpInt)
            addView(TextView(context).apply {
                text = "收款语音播报未开启，到账无提醒"
                setTextColor(Color.parseColor("#333333"))
            }, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
            // The lambdas read the fields at click time, so setters called after construction
            // still take effect.
            addView(action("去设置") { onSetClick() })
            addView(action("不再提示") { onNeglect() })
        }
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        // A transparent background, so only the content view's own colour shows.
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    fun setOnSetClick(listener: () -> Unit) {
        onSetClick = listener
    }

    fun setOnNeglect(listener: () -> Unit) {
        onNeglect = listener
    }
}
