/*
 * Prompts the user to follow an official account. It sets a custom layout in which btnShowBindFlow
 * opens a uni-app mini program through DCUniMPSDK. The positive button copies the account name to
 * the clipboard, launches the app with package com.tencent.mm and then calls onStarListener. The
 * cancel button only dismisses the dialog.
 */
package com.alberix.huilaidian.merchant.dialogs

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.alberix.huilaidian.merchant.R
import com.alberix.huilaidian.merchant.contract.onClick
import io.dcloud.feature.sdk.DCUniMPSDK
import net.welvenia.android.uikit.dialog.AlertDialogFragment
import net.welvenia.android.uikit.toast

class AskWxPubDialogFragment : AlertDialogFragment() {

    /**
     * Runs only after the launch intent was found and started.
     */
    var onStarListener: () -> Unit = {}

    @JvmName("listenStar")
    fun setOnStarListener(listener: () -> Unit) {
        onStarListener = listener
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setCustomView(R.layout.dialog_ask_wxpub_layout)
        view.findViewById<TextView>(R.id.btnShowBindFlow).onClick {
            DCUniMPSDK.getInstance().openUniMP(requireContext(),"__UNI__PLACEHOLDER")
        }
        setNegativeButton("取消") { dialog, _ ->
            dialog.dismiss()
        }
        setPositiveButton("去关注") { dialog, _ ->
            dialog.dismiss()
            // getLaunchIntentForPackage returns null when the package is not installed, and any
            // exception is also turned into null, so both cases show a toast and stop before
            // copying.
            val launchIntent = try {
                requireContext().packageManager.getLaunchIntentForPackage("com.tencent.mm")
            } catch (ignore: Exception) {
                null
            }
            if (launchIntent == null) {
                toast("请先安装微信")
                return@setPositiveButton
            }

            val cm = requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
            val mClipData = ClipData.newPlainText("Text", "示例服务号")

            // If the clipboard service is unavailable, the copy is skipped, and the toast and
            // launch still happen.
            if (cm != null) cm.setPrimaryClip(mClipData)
            toast("已将公众号“示例服务号”复制到剪切板", Toast.LENGTH_LONG)

            requireContext().startActivity(launchIntent)
            onStarListener()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
