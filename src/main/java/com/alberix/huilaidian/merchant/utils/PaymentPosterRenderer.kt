package com.alberix.huilaidian.merchant.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory

/** The older payment code screen's pictures: the QR code alone, and the poster (an asset template with the code on it). */
object PaymentPosterRenderer {
    fun renderQrCode(code: String, size: Int): Bitmap = QRCodeUtil.createBitmap(code, size)

    /** The template [asset] (mutable) with the QR code of [code], [size] pixels square, at ([offsetX], [offsetY]); null if the template can't be read. */
    fun renderPaymentPoster(context: Context, asset: String, code: String, offsetX: Int, offsetY: Int, size: Int): Bitmap? {
        val template = try {
            context.assets.open(asset).use { BitmapFactory.decodeStream(it, null, BitmapFactory.Options().apply { inMutable = true }) }
        } catch (e: java.io.IOException) {
            null
        } ?: return null
        val qr = renderQrCode(code, size)
        val pixels = IntArray(qr.width * qr.height)
        qr.getPixels(pixels, 0, qr.width, 0, 0, qr.width, qr.height)
        template.setPixels(pixels, 0, qr.width, offsetX, offsetY, qr.width, qr.height)
        return template
    }
}
