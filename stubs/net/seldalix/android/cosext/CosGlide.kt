// Stand-in for the maker's COS Glide extension (net.seldalix.android.cosext), on no registry.
// Loads a COS object from the local store that the COS stand-in writes uploads to.
package net.seldalix.android.cosext

import android.content.Context
import android.graphics.drawable.Drawable
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.RequestManager
import com.tencent.cos.xml.CosLocalStore
import java.io.File
import java.io.IOException

fun RequestManager.loadCos(bucket: String, key: String): RequestBuilder<Drawable> {
    // Glide keeps the context the manager was made for in a protected field.
    val context = RequestManager::class.java.getDeclaredField("context")
        .apply { isAccessible = true }.get(this) as Context
    // An unusable key loads nothing, so the request ends in its error state.
    val file: File? = try {
        CosLocalStore.file(context, bucket, key)
    } catch (e: IOException) {
        null
    }
    return load(file)
}
