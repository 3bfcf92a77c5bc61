package com.alberix.huilaidian.merchant.fragments.subsidies

import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import com.alberix.huilaidian.merchant.R

/**
 * 提现页面点击后，弹出隐藏的数字键盘
 */
internal class BottomKeyboardClickListener(
    private val fragment: WithdrawFragment
) : View.OnClickListener {
    override fun onClick(view: View?) {
        val runnable = object : Runnable {
            override fun run() {
                val keyboard = fragment.view?.findViewById<View>(R.id.bottomKeyboard) ?: return
                keyboard.visibility = View.VISIBLE
                // Slides up from one full own height below to its resting place over 200 ms.
                keyboard.startAnimation(
                    TranslateAnimation(
                        Animation.RELATIVE_TO_SELF, 0F,
                        Animation.RELATIVE_TO_SELF, 0F,
                        Animation.RELATIVE_TO_SELF, 1F,
                        Animation.RELATIVE_TO_SELF, 0F
                    ).apply {
                        duration = 200L
                    }
                )
            }

        }
        // A show is scheduled only while the keyboard is GONE, and runs 100 ms later; if the fragment
        // no longer has its view by then, nothing is shown.
        if (fragment.view!!.findViewById<View>(R.id.bottomKeyboard).visibility == View.GONE) {
            fragment.view!!.findViewById<View>(R.id.bottomKeyboard).postDelayed(runnable, 100L)
        }
    }
}
