/*
 * Runs AppUpdateService once, from the two preferences a version check leaves, against the seeded
 * BackendServer. The service downloads the file at the stored URL and then broadcasts the install
 * action. The file saved in public Downloads under a fixed name must hold exactly what the backend
 * serves.
 */
package com.newland.satrpos.starposmanager.service

import android.content.Intent
import android.os.Environment
import com.newland.satrpos.starposmanager.testing.OldScreens
import com.newland.satrpos.starposmanager.utils.PreferenceUtils
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import server.BackendServer
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AppUpdateServiceTest {

    /** The update found by the version check is downloaded, then the install is announced. */
    @Test
    fun downloadsTheNewVersion() {
        OldScreens.signIn("U0001")
        // as BaseActivity.checkUpgradeApp leaves them for the service
        PreferenceUtils.putString("com.newland.satrpos.starposmanager.download.apk", BackendServer.fileUrl("huilaidian-3.0.39.apk"))
        PreferenceUtils.putString("com.alberix.huilaidian.merchant.app_version_name", "3.0.39")
        val app = RuntimeEnvironment.getApplication()
        // Creates the service and calls onStartCommand with flags 0 and startId 1.
        Robolectric.buildService(AppUpdateService::class.java, Intent(app, AppUpdateService::class.java)).create().startCommand(0, 1)

        OldScreens.waitFor { shadowOf(app).broadcastIntents.any { it.action == "com.alberix.huilaidian.merchant.action_install" } }
        // The saved name is fixed as Huilaidian.apk, whatever the version name.
        val apk = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "Huilaidian.apk")
        assertEquals("惠来店安装包（后台替身提供的下载文件）", apk.readText())
    }
}
