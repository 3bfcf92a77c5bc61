/*
 * Builds a centered alert dialog with a title, two message lines and a close button, configured
 * through chainable setters. Each setter stores its value in a field and also updates the view if
 * it already exists. onCreate inflates the layout, sizes the window and replays the stored values,
 * so setters may be called before or after show. Clicking close dismisses the dialog and then runs
 * the close listener.
 */
package com.alberix.huilaidian.merchant.dialogs

import android.app.Dialog
import android.content.Context
import android.graphics.Point
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.alberix.huilaidian.merchant.R
import com.alberix.huilaidian.merchant.utils.getDpInt

class MessageAlertDialog(context: Context) : Dialog(context, R.style.jkj_dialog_common_dialog) {

    private var mTitle: CharSequence? = null
    private var mMsg1: CharSequence? = null
    private var mMsg2: CharSequence? = null
    private var mCloseBtnText: CharSequence? = null
    /**
     * Defaults to a no-op so the close click can always invoke it.
     */
    private var mListener: () -> Unit = {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_alert_message)
        setDefWidth()
        setAlertTitle(mTitle ?: "")
        setMsg1(mMsg1 ?: "")
        setMsg2(mMsg2 ?: "")
        // The layout's own label stays unless a text was set before onCreate.
        if (mCloseBtnText != null) {
            findViewById<TextView>(R.id.btnClose).text = mCloseBtnText
        }
        findViewById<TextView>(R.id.btnClose).setOnClickListener {
            dismiss()
            mListener()
        }
    }

    fun setAlertTitle(title: CharSequence): MessageAlertDialog {
        mTitle = title
        findViewById<TextView>(R.id.tvTitle)?.text = mTitle
        // Empty text hides the view instead of leaving a blank gap.
        findViewById<TextView>(R.id.tvTitle)?.visibility = if (mTitle.isNullOrEmpty()) View.GONE else View.VISIBLE
        return this
    }

    fun setMsg1(msg: CharSequence): MessageAlertDialog {
        mMsg1 = msg
        findViewById<TextView>(R.id.tvMsg1)?.text = mMsg1
        findViewById<TextView>(R.id.tvMsg1)?.visibility = if (mMsg1.isNullOrEmpty()) View.GONE else View.VISIBLE
        return this
    }

    fun setMsg2(msg: CharSequence): MessageAlertDialog {
        mMsg2 = msg
        findViewById<TextView>(R.id.tvMsg2)?.text = mMsg2
        findViewById<TextView>(R.id.tvMsg2)?.visibility = if (mMsg2.isNullOrEmpty()) View.GONE else View.VISIBLE
        return this
    }

    fun setCloseBtnText(text: CharSequence): MessageAlertDialog {
        mCloseBtnText = text
        return this
    }

    fun setOnCloseListener(listener: () -> Unit): MessageAlertDialog {
        mListener = listener
        return this
    }

    private fun setDefWidth() {
        val windowManager = window?.windowManager
        val layoutParams = window?.attributes?.also {
            it.gravity = Gravity.CENTER
        }
        val display = windowManager?.defaultDisplay
        val dip = 53
        val dpInt = dip.getDpInt()
        val size = Point()
        display?.getSize(size)
        // Leaves 53.getDpInt() on each side: with a 1080-pixel display and 159 returned, the width
        // is 1080 - 318 = 762.
        layoutParams?.width = size.x - dpInt * 2
        window?.attributes = layoutParams
    }

}
