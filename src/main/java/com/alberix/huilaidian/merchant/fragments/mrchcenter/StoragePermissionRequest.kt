/*
 * Requests WRITE_EXTERNAL_STORAGE through the page fragment's permissions helper. On denial it
 * shows a long toast naming the permission. On grant it passes the fragment's viewBitmap to
 * shareOrSave, or does nothing when none is set.
 */
package com.alberix.huilaidian.merchant.fragments.mrchcenter

import android.Manifest
import android.widget.Toast
import net.welvenia.android.uikit.toast

internal class StoragePermissionRequest(private val pageFragment:MrchPageFragment): () -> Unit {
    override fun invoke() {
        pageFragment.permissions.requestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), {
            pageFragment.toast(Manifest.permission.WRITE_EXTERNAL_STORAGE + "权限被拒绝", Toast.LENGTH_LONG)
        }) {
            if (pageFragment.viewBitmap != null) {
                pageFragment.shareOrSave(pageFragment.viewBitmap!!)
            }
        }
    }
}
