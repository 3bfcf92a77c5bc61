package com.alberix.huilaidian.merchant.kext

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import io.reactivex.Observable
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException

/**
 * A picked or taken photo as a JPEG file in the cache, its quality lowered step by step until it
 * fits maxSize bytes (or the lowest quality is reached).
 */
object PhotoCompressor {
    private const val DEFAULT_MAX_SIZE = 500 * 1024

    fun compress(context: Context, uri: Uri, maxSize: Int = DEFAULT_MAX_SIZE): Observable<File> = Observable.fromCallable {
        val bitmap = context.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) }
            ?: throw IOException("无法读取图片")
        var quality = 90
        var bytes: ByteArray
        do {
            bytes = ByteArrayOutputStream().also { bitmap.compress(Bitmap.CompressFormat.JPEG, quality, it) }.toByteArray()
            quality -= 10
        } while (bytes.size > maxSize && quality > 0)
        File(context.cacheDir, "photo_${System.currentTimeMillis()}.jpg").apply { writeBytes(bytes) }
    }
}
