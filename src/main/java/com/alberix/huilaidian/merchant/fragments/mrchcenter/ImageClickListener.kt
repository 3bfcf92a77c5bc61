/*
 * Handles a tap on an image form item. It opens the owner's photo chooser. When a picture comes
 * back, it records a tracking event, previews the picture in the item and uploads it through the
 * owner's fileUploadViewModel under "mrchReg" and this listener's fieldName.
 */
package com.alberix.huilaidian.merchant.fragments.mrchcenter

import android.view.View
import com.alberix.huilaidian.merchant.utils.trackEvent
import net.welvenia.android.uikit.form.UIKitFormItemImage

/**
 * Click listener for image chooser dialog.
 * Opens photo picker and uploads selected image.
 */
class ImageClickListener(
    private val owner: MrchModifyFragment,
    private val image: UIKitFormItemImage,
    private val imageName: CharSequence,
    private val fieldName: String,
) : (View) -> Unit {
    override fun invoke(v: View) {
        // If photoFragment is null, the tap does nothing. A null uri from the chooser skips the
        // event, the preview and the upload, and the callback's second argument is ignored.
        owner.photoFragment?.imageChooseDialog { uri, _ ->
            if (uri != null) {
                owner.mImageEventName.trackEvent {
                    put("upload_pic_name", imageName)
                }

                // Load image preview
                owner.glideLoad(image, owner, uri)

                // Upload image file
                owner.fileUploadViewModel.uploadImage(
                    owner.requireContext(),
                    uri,
                    "mrchReg",
                    fieldName
                )
            }
        }
    }
}
