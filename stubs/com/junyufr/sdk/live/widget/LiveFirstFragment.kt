// Stand-in for the Junyu liveness SDK (com.junyufr.sdk.live), on no registry: the intro page with
// the name of the person to be checked and a start button.
package com.junyufr.sdk.live.widget

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment

class LiveFirstFragment : Fragment() {
    private var nameMessage: CharSequence? = null
    private var onStartClicked: (() -> Unit)? = null
    private var messageView: TextView? = null

    fun setNameMessage(message: CharSequence) {
        nameMessage = message
        messageView?.text = message
    }

    fun setOnStartClickedListener(listener: () -> Unit) {
        onStartClicked = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            messageView = TextView(context).apply { text = nameMessage }
            addView(messageView)
            addView(Button(context).apply {
                text = "开始认证"
                setOnClickListener { onStartClicked?.invoke() }
            })
        }
    }

    override fun onDestroyView() {
        messageView = null
        super.onDestroyView()
    }
}
