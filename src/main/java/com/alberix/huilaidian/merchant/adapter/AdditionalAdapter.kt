package com.alberix.huilaidian.merchant.adapter

import android.net.Uri
import androidx.annotation.DrawableRes
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DiffUtil
import com.alberix.huilaidian.merchant.R
import com.alberix.huilaidian.merchant.utils.glideLoad
import com.alberix.huilaidian.merchant.utils.glideLoadById
import net.welvenia.android.uikit.form.UIKitFormItemImage

/**
 * Loads only when both fragment and uri are present; the placeholder defaults to the item's own
 * holder image.
 */
private fun UIKitFormItemImage.glideLoad(fragment: Fragment?, uri: Uri?, @DrawableRes holderId: Int = holderImageId) {
    fragment?.run {
        uri?.let { imageView.glideLoad(this, it, holderId) }
    }
}

private fun UIKitFormItemImage.glideLoadByUrl(fragment: Fragment?, imgPath: String?, @DrawableRes holderId: Int = R.drawable.ic_load_placeholder) {
    fragment?.run {
        // An empty path is treated like null, so no load starts.
        imgPath?.takeUnless { it.isEmpty() }?.let { imageView.glideLoadById(this, it, holderId) }
    }
}

/**
 * Both checks always return false, so DiffUtil treats every ImageBean as removed and reinserted.
 */
private val DIFF_CALLBACK: () -> DiffUtil.ItemCallback<ImageBean> = {
    object : DiffUtil.ItemCallback<ImageBean>() {
        override fun areItemsTheSame(oldItem: ImageBean, newItem: ImageBean): Boolean {
            return false
        }

        override fun areContentsTheSame(oldItem: ImageBean, newItem: ImageBean): Boolean {
            return false
        }
    }
}
