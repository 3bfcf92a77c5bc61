/*
 * Checks that the scan screen, opened with code_type 4, returns a decoded code to its caller. A
 * camera entry is registered with ShadowCamera before the activity starts. ZXing encodes a known
 * text as a 200 by 200 QR image, painted pixel by pixel. The image is handed straight to the
 * ZXingView's decodeQRCode. The activity must then finish with RESULT_OK and the text under
 * SCAN_RESULT.
 */
package com.newland.satrpos.starposmanager.module.merchantsoperator

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.hardware.Camera
import cn.bingoogolapple.qrcode.zxing.ZXingView
import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter
import com.newland.satrpos.starposmanager.R
import com.newland.satrpos.starposmanager.config.OperatorFuncs
import com.newland.satrpos.starposmanager.module.merchantsoperator.scansign.ScanActivity
import com.newland.satrpos.starposmanager.testing.OldScreens
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowCamera

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ScanTest {

    /** Scanning for a result (code_type 4) hands the code back to the caller. */
    @Test
    fun returnsScannedCode() {
        OldScreens.signIn("U0001")
        // Registers camera 0 before the activity is set up.
        ShadowCamera.addCameraInfo(0, Camera.CameraInfo())
        val intent = Intent(RuntimeEnvironment.getApplication(), ScanActivity::class.java).putExtra("code_type", 4)
        val activity = Robolectric.buildActivity(ScanActivity::class.java, intent).setup().get()
        // code_type 4 shows the refund-scan title.
        assertTrue("扫码退款" in OldScreens.texts(activity))

        val matrix = MultiFormatWriter().encode("T202405200001", BarcodeFormat.QR_CODE, 200, 200)
        val code = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)
        // The BitMatrix is read as matrix[x, y]: set bits are painted black and the rest white,
        // giving a decodable image.
        for (x in 0 until 200) for (y in 0 until 200) code.setPixel(x, y, if (matrix[x, y]) Color.BLACK else Color.WHITE)
        // Decoding the bitmap directly takes the place of camera frames.
        activity.findViewById<ZXingView>(R.id.zxingview_refund).decodeQRCode(code)

        OldScreens.waitFor { activity.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals("T202405200001", shadowOf(activity).resultIntent.getStringExtra(OperatorFuncs.SCAN_RESULT))
    }
}
