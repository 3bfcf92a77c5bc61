/*
 * Shows a dialog saying no merchant is bound, with a positive button that closes it and navigates
 * from home to the merchant binding screen and a cancel button that only closes it.
 */
package com.alberix.huilaidian.merchant.dialogs

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.findNavController
import com.alberix.huilaidian.merchant.R
import net.welvenia.android.uikit.dialog.AlertDialogFragment

class AskBindMrchDialogFragment : AlertDialogFragment() {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setTitle("无绑定商户")
        setPositiveButton("去绑定") { dialog, _ ->
            dialog.dismiss()
            findNavController().navigate(R.id.action_home_to_mrchBindFragment)
        }
        setNegativeButton("取消") { dialog, _ ->
            dialog.dismiss()

        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
