/*
 * Renders text as QR codes, either as a standalone black-and-white bitmap or stamped onto a
 * template image loaded from a URL. Both paths encode with ZXing into a bit matrix, turn it into
 * an ARGB pixel array and write that array into a bitmap with setPixels. The template path blocks
 * the caller until a background thread has fetched the image through Glide, because Glide's
 * blocking get() must not run on the main thread.
 */
package com.alberix.huilaidian.merchant.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Rect
import com.bumptech.glide.Glide
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.MultiFormatWriter
import com.google.zxing.common.BitMatrix
import com.alberix.huilaidian.merchant.MyApplication
import com.alberix.huilaidian.merchant.R
import java.io.IOException
import java.util.LinkedHashMap
import java.util.concurrent.CountDownLatch

object QRCodeUtil {
    /**
     * 创建二维码bitmap
     */
    fun createBitmapByTemplateConfig(context: Context, config: TemplateConfig): Bitmap? {
        return createBitmapByTemplate(
            context,
            config.url,
            config.qrCodeString,
            config.offsetX,
            config.offsetY,
            config.size
        )
    }

    /**
     * 创建二维码bitmap
     */
    fun createBitmapByTemplate(
        context: Context,
        url: String,
        electronCodeString: String,
        offsetX: Int,
        offsetY: Int,
        size: Int
    ): Bitmap? {
        // A latch of one lets the caller wait for the download thread, and the thread assigns
        // bitmap before counting down, so the read after await sees the result.
        val countDownLatch = CountDownLatch(1)
        val op = BitmapFactory.Options()
        op.inMutable = true
        var bitmap: Bitmap? = null
        Thread {
            bitmap = getImageStream(url)
            countDownLatch.countDown()
        }.start()
        // Blocks the calling thread until the fetch finishes or fails; a failed fetch leaves
        // bitmap null, so no code is drawn and null is returned.
        countDownLatch.await()
        // The code must fit inside the template: a 300-pixel code at offset 100,200 needs an image
        // at least 400 wide and 500 tall, or setPixels throws.
        val pair = getBitmapPixelsWH(electronCodeString, size)
        val (bitWidth, bitHeight, pixels) = pair
        // 设置像素
        bitmap?.setPixels(pixels, 0, bitWidth, offsetX, offsetY, bitWidth, bitHeight)
        return bitmap
    }

    /**
     * 创建bitmap
     */
    fun createBitmap(text: String, size: Int): Bitmap {
        val pair = getBitmapPixelsWH(text, size)
        val (width, height, pixels) = pair
        // 生成bitmap
        val bitmap: Bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        // The stride equals width because the array stores rows back to back.
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height)
        return bitmap
    }


    /**
     * 生成二维码像素点阵
     */
    private fun getBitmapPixelsWH(
        electronCodeString: String,
        size: Int,
    ): Triple<Int, Int, IntArray> {
        // 生成二维码
        val qrBitMatrix: BitMatrix = getQRBitMatrix(electronCodeString, size)
        // 获取二维码的宽高
        val width: Int = qrBitMatrix.getWidth()
        val height: Int = qrBitMatrix.getHeight()
        // 二维码像素点
        val pixels = IntArray(width * height)
        // Row-major layout: with width 200, cell x=3, y=2 lands at index 2*200+3 = 403.
        for (y in 0 until height) {
            for (x in 0 until width) {
                // Set modules become opaque black (0xFF000000) and unset ones opaque white
                // (0xFFFFFFFF) in ARGB.
                if (qrBitMatrix[x, y]) {
                    pixels[y * width + x] = -0x1000000 // 黑色色块像素设置
                } else {
                    pixels[y * width + x] = -0x1 // 白色色块像素设置
                }
            }
        }
        return Triple(width, height, pixels)
    }


    /**
     * 通过二维码字符串创建二维码
     */
    private fun getQRBitMatrix(
        electronCodeString: String,
        size: Int,
    ): BitMatrix {
        val writer = MultiFormatWriter()
        val hints = LinkedHashMap<EncodeHintType, Any>()
        // Margin 0 removes ZXing's default quiet-zone border, so the code fills the requested
        // area.
        hints.put(EncodeHintType.MARGIN, 0)
        return writer.encode(
            electronCodeString,
            BarcodeFormat.QR_CODE,
            size, size, hints
        )
    }


    /**
     * 获取图片流
     */
    internal fun getImageStream(url: String): Bitmap? {
        try {
            // Loads the image scaled to a 1500 by 2668 target and waits for it.
            val bitmap: Bitmap = Glide.with(MyApplication.getInstance().applicationContext)
                .asBitmap()
                .load(url)
                .error(R.mipmap.template_paycode_normal)
                .submit(1500, 2668)
                .get()
            // The copy is a mutable ARGB_8888 bitmap, which setPixels requires, and the bitmap
            // Glide returned stays untouched.
            return bitmap.copy(Bitmap.Config.ARGB_8888, true)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Any load or copy failure is printed and reported as null.
        return null
    }


    /**
     * 二维码创建的模板配置
     */
    data class TemplateConfig(
        var url: String,
        var qrCodeString: String,
        // 偏移量
        var offsetX: Int,
        var offsetY: Int,
        // 二维码大小
        var size: Int,
        var textBounds: Rect,
    )
}
