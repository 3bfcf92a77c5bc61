/*
 * Shows a full-screen preview of a captured image and lets the user share it through WxShareHelper
 * or close the dialog. The image Uri comes from the arguments under "imageUri" and is turned into
 * a Bitmap by shotContact. That one Bitmap feeds both the preview and each share button. Closing
 * or dismissing the dialog finishes the host activity.
 */
package com.alberix.huilaidian.merchant.dialogs

import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.alberix.huilaidian.merchant.R
import com.alberix.huilaidian.merchant.shotContact
import com.alberix.huilaidian.merchant.activities.DialogFragmentActivity
import com.alberix.huilaidian.merchant.contract.onClick
import com.alberix.huilaidian.merchant.wxapi.WxShareHelper

class ScreenShotShareDialogFragment : FullScreenDialogFragment() {
    private var imageUri = null as Uri?

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        dialog?.window?.attributes?.windowAnimations = theme
        return inflater.inflate(R.layout.dialog_screen_shot_share, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        imageUri = arguments?.getParcelable<Uri?>("imageUri")

        // Without a Uri, or when no Bitmap comes back on the next line, setup stops early, so no
        // button gets a click handler and the preview stays empty.
        imageUri ?: return

        val bitmap = requireContext().shotContact(imageUri!!) ?: return
        requireView().findViewById<TextView>(R.id.btnShareClose)
            ?.onClick {
                dismiss()
                // The close button finishes the host itself only when the host is a
                // DialogFragmentActivity.
                if (requireActivity() is DialogFragmentActivity) {
                    requireActivity().finish()
                }
            }
        requireView().findViewById<TextView>(R.id.iconFriend)
            ?.onClick { shareToWeChat(0, bitmap) }
        requireView().findViewById<TextView>(R.id.iconFriends)
            ?.onClick { shareToWeChat(1, bitmap) }

        setOnDismissListener {
            requireActivity().finish()
            it.dismiss()
        }
        requireView().findViewById<ImageView>(R.id.imageScreenShot)
            .setImageBitmap(bitmap)
    }

    private fun shareToWeChat(scene: Int, bitmap: Bitmap) {
        val wxApi = WxShareHelper.createWxApi(requireContext())
        // The shared image is an immutable RGB_565 copy at two bytes per pixel, so the Bitmap
        // shown in the preview is left untouched, and a new wx API object is created for every
        // share.
        val thumbBitmap = bitmap.copy(Bitmap.Config.RGB_565, false)
        WxShareHelper.shareImage(wxApi, thumbBitmap, scene)

    }

}
