package com.alberix.huilaidian.merchant.dialogs

import android.os.Bundle
import net.welvenia.android.uikit.BasicDialogFragment

/** A dialog that covers the whole screen (the screenshot share dialog builds on it). */
open class FullScreenDialogFragment : BasicDialogFragment() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
    }
}
