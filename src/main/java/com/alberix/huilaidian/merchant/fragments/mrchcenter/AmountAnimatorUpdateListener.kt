/*
 * Shows each animated value in the TextView, formatted with yuan2formatYuan, and runs onEnd once
 * the animated fraction reaches 1.
 */
package com.alberix.huilaidian.merchant.fragments.mrchcenter

import android.animation.ValueAnimator
import android.widget.TextView
import com.alberix.huilaidian.merchant.utils.yuan2formatYuan

class AmountAnimatorUpdateListener(private val amountView: TextView, private val onEnd:()->Unit) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator?) {
        amountView.text = animation!!.animatedValue.toString()!!.yuan2formatYuan()
        //fraction = 1也就是100%
        if (animation.animatedFraction >= 1) {
            onEnd.invoke()
        }
    }
}
