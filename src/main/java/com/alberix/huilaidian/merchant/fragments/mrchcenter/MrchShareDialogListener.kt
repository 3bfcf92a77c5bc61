/*
 * Runs when the share dialog is shown. It copies the WeChat shop code to the clipboard at once,
 * then wires two dialog views: one copies the code again, and the other starts sharing through the
 * page fragment's permission request. A null wxAuthData or shop code copies an empty string.
 */
package com.alberix.huilaidian.merchant.fragments.mrchcenter

import android.content.ClipData
import android.content.ClipboardManager
import android.view.View
import com.alberix.huilaidian.merchant.R
import com.alberix.huilaidian.merchant.apiservice.wxauth.WXAuthData
import com.alberix.huilaidian.merchant.widget.CustomDialogFragment
import net.welvenia.android.uikit.toast

class MrchShareDialogListener(private val dialog:CustomDialogFragment,private val pageFragment:MrchPageFragment,private val wxAuthData:WXAuthData?):(View)->Unit {
    override fun invoke(view: View) {
        // The supplier reads wxShopCode when the view is tapped, not when invoke runs.
        val wxNoSupplier: () -> String? = { wxAuthData?.wxShopCode }
        pageFragment.clipboardManager.setPrimaryClip(ClipData.newPlainText("", wxAuthData?.wxShopCode ?:""))
        dialog.toast("复制成功")
        dialog.addViewOnclick(R.id.tv_sub_merchant_no){
            val cm: ClipboardManager = pageFragment.clipboardManager
            val clipData = ClipData.newPlainText("", wxNoSupplier() ?: "")
            cm.setPrimaryClip(clipData)
            dialog.toast("复制成功")
        }
        dialog.addViewOnclick(R.id.im_wechat_shar){
            // Both fields are set before permissions are requested because
            // StoragePermissionRequest's granted callback calls shareOrSave only when viewBitmap
            // is non-null.
            pageFragment.viewBitmap = dialog!!.wechaImageView
            pageFragment.DO_NEXT = pageFragment.DO_SHARE
            pageFragment.requestPermissions()
        }
    }
}
