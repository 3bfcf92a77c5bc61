/*
 * Adds extra vertical space at each line break of a spannable text. It first collects the index of
 * every newline, then covers each one with an image span of a 1-pixel-wide drawable whose height
 * sets the gap. The builder is changed in place and returned; text with no newline, or a missing
 * drawable, comes back unchanged.
 */
package com.alberix.huilaidian.merchant.dialogs.listfilter

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ImageSpan

import androidx.core.content.ContextCompat

import com.alberix.huilaidian.merchant.R

fun Context.setParagraphSpacing(content: SpannableStringBuilder, height: Int, padding: Int): SpannableStringBuilder {
    if (content.contains("\n")) {
        var i = content.indexOf("\n")
        val positions = mutableListOf<Int>()
        positions.add(i)

        // Scans forward from just past the last match until indexOf returns -1, so every newline
        // is recorded in ascending order.
        while (true) {
            i = content.indexOf("\n", i + 1)
            if (i != -1) {
                positions.add(i)
            } else {
                break
            }
        }
        val drawable = ContextCompat.getDrawable(this, R.drawable.paragraph_space)
        drawable?.let {
            // The sum is in dp and is scaled to pixels, e.g. height 8 + padding 4 at density 2.0
            // gives 24 px.
            val innerHeight = ((height + padding) * resources.displayMetrics.density).toInt()
            val scaleWidth = 1
            it.setBounds(0, 0, scaleWidth, innerHeight)

            // All spans share one drawable instance and its bounds.
            positions.forEach { p ->
                content.setSpan(
                    ImageSpan(it),
                    p + 0,
                    p + 1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }
    }


    return content
}
