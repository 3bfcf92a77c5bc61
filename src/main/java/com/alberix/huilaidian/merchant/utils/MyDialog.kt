/*
 * A Dialog with the given theme whose content is a view the caller has already built.
 */
package com.alberix.huilaidian.merchant.utils

import android.app.Dialog
import android.content.Context
import android.view.View
import androidx.annotation.StyleRes

/** 以 [view] 为内容的对话框 */
class MyDialog(context: Context, view: View, @StyleRes themeResId: Int) : Dialog(context, themeResId) {
    init {
        setContentView(view)
    }
}
