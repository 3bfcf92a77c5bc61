/*
 * Mutable holder for a picked media file's extension, names, text fields and content, thumbnail
 * and first-frame URIs, with a check that classifies the file as video by its extension.
 */
package com.alberix.huilaidian.merchant.adapter

import android.net.Uri
import com.alberix.huilaidian.merchant.apiservice.mrch.FileFormat
import java.util.Locale

class MediaFileInfo {
    var extension: String? = "png"
    var fileName: String? = "123.png"
    var title: String? = null
    var description: String? = null
    var remark: String? = null
    var contentUri: Uri? = null
    var thumbUri: Uri? = null
    /** A video's first frame, picked on this device. */
    var shortImageFileUri: Uri? = null
    var path: String? = null
    var name: String? = null
    var mediaType: String = "1"

    /**
     * Upper-cases with Locale.ROOT so the match doesn't depend on device language; a null
     * extension gives false, and because contains is used, any extension holding the MP4 or MOV
     * type string counts as video.
     */
    fun isVideo(): Boolean {
        if (extension?.uppercase(Locale.ROOT)?.contains(FileFormat.MP4.type) == true) {
            return true
        }
        if (extension?.uppercase(Locale.ROOT)?.contains(FileFormat.MOV.type) == true) {
            return true
        }
        return false
    }
}
