/*
 * Image helpers for saving, snapshotting, resolving and shrinking pictures before upload. Content
 * URIs are copied into the cache directory so that callers get a file path. LubanUtils decodes
 * twice: first only the size, to pick a power-of-two sample, then the pixels, and it writes a JPEG
 * into the cache. The saving, path and compression helpers turn exceptions into null.
 */
package com.alberix.huilaidian.merchant.utils

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import java.io.File

/** 保存图片到相册，返回图片的地址；失败时为 null */
fun Context.saveImage(bitmap: Bitmap): String? = try {
    val values = ContentValues().apply {
        put(MediaStore.Images.Media.DISPLAY_NAME, "${System.currentTimeMillis()}.png")
        put(MediaStore.Images.Media.MIME_TYPE, "image/png")
    }
    // A null insert yields null; otherwise the new entry's content URI string is returned.
    contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)?.also { uri ->
        contentResolver.openOutputStream(uri)?.use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }?.toString()
} catch (e: Exception) {
    null
}

@JvmName("saveImageOf")
fun saveImage(context: Context, bitmap: Bitmap): String? = context.saveImage(bitmap)

/** 视图当前的样子；没有大小时为 null */
fun getViewBitmap(view: View): Bitmap? {
    // A view that has not been laid out has zero size and gives null instead of an invalid bitmap.
    if (view.width <= 0 || view.height <= 0) return null
    return Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888).also { view.draw(Canvas(it)) }
}

/** 本地文件的路径；content 地址的内容先复制到缓存目录 */
fun getPath(context: Context, uri: Uri): String? = when (uri.scheme) {
    null, "file" -> uri.path
    else -> try {
        // The timestamp keeps file names apart, and substringAfterLast drops any slash left inside
        // the last segment.
        val file = File(context.cacheDir, "upload_${System.currentTimeMillis()}_${uri.lastPathSegment?.substringAfterLast('/') ?: "file"}")
        context.contentResolver.openInputStream(uri)?.use { input -> file.outputStream().use { input.copyTo(it) } }
        file.path
    } catch (e: Exception) {
        null
    }
}

/** 上传前压缩图片：长边不超过 1280，JPEG 质量 80 */
object LubanUtils {
    private const val MAX_SIDE = 1280

    fun imageCompress(context: Context, uri: Uri): File? = try {
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        context.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, bounds) }
        var sample = 1
        // Doubles the sample until the longer side fits. A 4000-pixel side needs sample 4, since
        // 4000/2 is 2000 but 4000/4 is 1000. A failed bounds decode leaves sizes of -1 and keeps
        // sample 1.
        while (maxOf(bounds.outWidth, bounds.outHeight) / sample > MAX_SIDE) sample *= 2
        val bitmap = context.contentResolver.openInputStream(uri)?.use {
            BitmapFactory.decodeStream(it, null, BitmapFactory.Options().apply { inSampleSize = sample })
        }
        bitmap?.let { bmp ->
            File(context.cacheDir, "compress_${System.currentTimeMillis()}.jpg").also { file ->
                file.outputStream().use { bmp.compress(Bitmap.CompressFormat.JPEG, 80, it) }
            }
        }
    } catch (e: Exception) {
        null
    }
}

/** 不压缩时使用的原图文件 */
class LubanMediaImageProvider(context: Context, uri: Uri) {
    val path: String = getPath(context, uri).orEmpty()
}
