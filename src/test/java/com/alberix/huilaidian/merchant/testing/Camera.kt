package com.alberix.huilaidian.merchant.testing

import android.Manifest
import android.graphics.Bitmap
import android.graphics.Color
import android.hardware.Camera
import cn.bingoogolapple.qrcode.zxing.ZXingView
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import org.junit.Assert.assertTrue
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCamera

/** A device with a camera, its use granted: the scanners open. */
fun withCamera() {
    ShadowCamera.addCameraInfo(0, Camera.CameraInfo())
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
}

/** Shows [text] as a QR code to the scanner on screen; the host hands its answer back to the page that opened it. */
fun AppRunner.scan(text: String) {
    val scan = activity
    val code = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300)
    val bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888)
    for (x in 0 until 300) for (y in 0 until 300) bitmap.setPixel(x, y, if (code[x, y]) Color.BLACK else Color.WHITE)
    (view("zxingview_normal") as ZXingView).decodeQRCode(bitmap)
    settle(1000)
    assertTrue(scan.isFinishing)
    settle(3000)
}
