/*
 * Adds vertical space after each line break in a SpannableStringBuilder by covering every "\n"
 * with an ImageSpan of a drawable sized to the requested spacing. The builder is changed in place
 * and the same instance is returned.
 */
package com.alberix.huilaidian.merchant.dialogs.listfilter

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ImageSpan
import androidx.core.content.ContextCompat
import com.alberix.huilaidian.merchant.R

/**
 * Context扩展函数,直接在context环境中调用设置段落间距
 */
fun Context.setParagraphSpacing(content: SpannableStringBuilder, paragraphSpacing: Int, lineSpacingExtra: Int):  SpannableStringBuilder{
    // Text without a line break gets no spans.
    if (!content.contains("\n")) {
        return content
    }
    var index: Int = content.indexOf("\n")
    val indexes: MutableList<Int> = ArrayList()
    indexes.add(index)
    while (index != -1) {
        index = content.indexOf("\n", index + 1)
        if (index != -1) {
            indexes.add(index)
        }
    }
    // 段落间距 (px)
    val drawable = ContextCompat.getDrawable(this, R.drawable.paragraph_space)
    // The drawable is 1 px wide and its height is (paragraphSpacing + lineSpacingExtra) × density,
    // so 8 and 2 at density 2.0 give 20 px.
    drawable?.setBounds(0, 0, 1, ((paragraphSpacing + lineSpacingExtra) * resources.displayMetrics.density).toInt())
    if (drawable != null) {
        for (index in indexes) {
            content.setSpan(ImageSpan(drawable), index, index + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }
    return content
}
