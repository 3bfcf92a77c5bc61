/*
 * Runs two Robolectric tests against dialogs in a plain AppCompat activity, built lazily once per
 * test instance. One checks that the interval picker's confirm reports its mode and range, and
 * that the mode button switches month mode to day mode. The other checks that the loading dialog
 * shows its animation view and that its bundled asset loads.
 */
package com.alberix.android.widget.dialog

import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.alberix.android.widget.dialog.loading.LottieLoadingDialog
import com.alberix.android.widget.dialog.time.TimeIntervalDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.Calendar
import android.os.Looper

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class WidgetDialogsTest {
    private val activity by lazy { Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity::class.java).setup().get() }

    /** The interval picker hands back its mode and range; the mode button switches months to days. */
    @Test
    fun intervalPickerHandsBackTheRange() {
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat)
        val start = Calendar.getInstance().apply { set(2024, Calendar.MARCH, 1) }
        val end = Calendar.getInstance().apply { set(2024, Calendar.MAY, 1) }
        val picked = ArrayList<String>()
        val dialog = TimeIntervalDialog(activity).setMonthMode(true).setStartTime(start).setEndTime(end)
            .setOnPickerConfirmListener { _, month, s, e -> picked += "$month ${s.get(Calendar.MONTH)} ${e?.get(Calendar.MONTH)}" }
        dialog.show()
        // Runs the main looper's pending tasks so that work posted during show finishes before the
        // clicks.
        shadowOf(Looper.getMainLooper()).idle()
        dialog.findViewById<TextView>(R.id.btn_confirm).performClick()
        dialog.findViewById<TextView>(R.id.btn_switch_mode).performClick()
        assertEquals("按日选择", dialog.findViewById<TextView>(R.id.btn_switch_mode).text.toString())
        dialog.findViewById<TextView>(R.id.btn_confirm).performClick()
        // Calendar months count from 0, so the first confirm, in month mode, reports March as 2
        // and May as 4.
        assertEquals("true 2 4", picked[0])
        // After the switch only the mode flag is checked; the day-mode range is not compared.
        assertTrue(picked[1], picked[1].startsWith("false "))
    }

    /** The loading dialog plays its bundled animation. */
    @Test
    fun loadingDialogShowsAnimation() {
        val dialog = LottieLoadingDialog(activity)
        dialog.show()
        assertTrue(dialog.isShowing)
        // The view plays once attached on a device; here the bundled asset must load as an animation.
        assertTrue(dialog.findViewById<LottieAnimationView>(R.id.lottieView).isShown)
        // fromAssetSync loads the asset on the calling thread, and its value is null when loading
        // fails.
        assertTrue(com.airbnb.lottie.LottieCompositionFactory.fromAssetSync(activity, LottieLoadingDialog.DEFAULT_LOTTIE_FILE_NAME).value != null)
    }
}
