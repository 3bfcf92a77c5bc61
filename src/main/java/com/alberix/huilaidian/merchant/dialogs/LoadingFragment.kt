/*
 * Shows a loading wait dialog as a DialogFragment. onCreateDialog builds a LoadingDialog with the
 * loading string, applies a custom window animation and attaches the cancel listener.
 */
package com.alberix.huilaidian.merchant.dialogs

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.alberix.huilaidian.merchant.R
import com.newland.satrpos.starposmanager.utils.LoadingDialog

/**
 * 这是一个加载等待的Fragment
 */
class LoadingFragment : DialogFragment() {
    private var cancelable = false
    private var onCancelListener: (DialogInterface) -> Unit = {}
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The cancelable flag and the listener keep their defaults here, so false and an empty
        // lambda are passed; if context is null the message passed is null too.
        val loadingDialog = LoadingDialog(context, cancelable, context?.resources?.getString(R.string.loading))
        val window = loadingDialog.window
        window?.setWindowAnimations(R.style.loading_Animation)
        loadingDialog.setOnCancelListener(onCancelListener)
        return loadingDialog
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
