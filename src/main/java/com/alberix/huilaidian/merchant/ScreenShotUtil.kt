/*
 * Watches the internal and external media image tables for changes and passes the changed Uri to a
 * callback. It also turns a captured image into one picture: the image is scaled to 980 px wide
 * and a bottom banner asset is stacked under it. A single observer is kept in file-level state,
 * and registering again detaches the previous observer first.
 */
package com.alberix.huilaidian.merchant

import android.content.Context
import android.database.ContentObserver
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.net.Uri
import android.os.Build
import android.provider.MediaStore

/**
 * registerScreenShotObserver unregisters this before storing the new one, so repeated calls do not
 * stack observers on the resolver.
 */
private var screenShotObserver: ContentObserver? = null
private val internalImagesUri =
    MediaStore.Images.Media.INTERNAL_CONTENT_URI
private val externalImagesUri =
    MediaStore.Images.Media.EXTERNAL_CONTENT_URI

fun Context.registerScreenShotObserver(callback: (Uri) -> Unit) {
    unregisterScreenShotObserver()
    val observer = ScreenShotObserver(this, callback)
    screenShotObserver = observer
    // On Android Q and later, notifyForDescendants is true, so changes to individual item Uris
    // under the table Uri also reach the observer.
    contentResolver.registerContentObserver(
        internalImagesUri,
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q,
        observer
    )
    contentResolver.registerContentObserver(
        externalImagesUri,
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q,
        observer
    )
}

fun Context.unregisterScreenShotObserver() {
    screenShotObserver?.let {
        try {
            contentResolver.unregisterContentObserver(it)
        } catch (e: Exception) {
            // A failure to unregister is only logged and never propagates to the caller.
            com.elvishew.xlog.XLog.i(e)
        }
    }
}

/**
 * Returns null if the image cannot be decoded or the banner asset fails to decode.
 */
fun Context.shotContact(imageUri: Uri): Bitmap? {
    val inputStream = contentResolver.openInputStream(imageUri)
    val options = BitmapFactory.Options()
    val bitmap = inputStream.use { BitmapFactory.decodeStream(it, null, options) }
    bitmap?.let { big ->
        val imageWidth = 980
        // Keeps the aspect ratio using the dimensions that decoding wrote into options. For
        // example, a 1080x2340 source gives 980*2340/1080 = 2123 after integer division.
        val imageHeight = 980 * options.outHeight / options.outWidth
        val scaledBitmap =
            Bitmap.createScaledBitmap(big, imageWidth, imageHeight, false)
        big.recycle()

        val assetInputStream = assets.open("screen_shot_bottom.png")
        // Reuses options, so outWidth and outHeight now describe the banner asset, and the next
        // height is computed from its ratio. For example, a 1080x200 asset gives 980*200/1080 =
        // 181.
        val bigBottom =
            assetInputStream.use { BitmapFactory.decodeStream(it, null, options) }
        bigBottom?.let {
            val bottomNewWidth = imageWidth
            val bottomNewHeight =
                imageWidth * options.outHeight / options.outWidth
            val smallScaledBottomBitmap =
                Bitmap.createScaledBitmap(
                    bigBottom,
                    bottomNewWidth,
                    bottomNewHeight,
                    false
                )
            // The canvas is tall enough for the scaled image plus the banner stacked beneath it.
            val newBitmap = Bitmap.createBitmap(
                imageWidth,
                imageHeight + bottomNewHeight,
                Bitmap.Config.ARGB_8888
            )
            val drawCanvas = Canvas(newBitmap)
            val drawPaint = Paint()
            drawPaint.isAntiAlias = true
            // The same rectangle is used as source and destination, so the scaled image is drawn
            // unchanged at the top-left.
            val srcRect = Rect(0, 0, imageWidth, imageHeight)
            //先在指定位置绘制图片
            drawCanvas.drawBitmap(scaledBitmap, srcRect, srcRect, drawPaint)
            //再绘制水印到指定位置
            drawCanvas.drawBitmap(
                smallScaledBottomBitmap,
                Rect(0, 0, bottomNewWidth, bottomNewHeight),
                Rect(
                    0,
                    imageHeight + 1,
                    imageWidth,
                    imageHeight + bottomNewHeight
                ),
                drawPaint
            )
            // Detaches the canvas from the result before the bitmap is handed back.
            drawCanvas.setBitmap(null)
            return newBitmap
        }
    }
    return null
}
