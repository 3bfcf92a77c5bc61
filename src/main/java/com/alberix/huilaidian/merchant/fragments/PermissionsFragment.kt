/*
 * Runs runtime permission requests through EasyPermissions and reports the outcome to two listener
 * lambdas. attach only commits the transaction, so requestPermissions waits on a latch that
 * onCreate releases, and the fragment has a context before it is used. The callbacks act only when
 * the request code matches the one generated last. A permanent denial opens the app settings
 * dialog, and onActivityResult re-checks the stored permissions when the user returns.
 */
package com.alberix.huilaidian.merchant.fragments

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.elvishew.xlog.XLog
import java.util.Random
import java.util.concurrent.CountDownLatch
import kotlin.concurrent.thread
import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions

/**
 * 权限管理Fragment
 */
class PermissionsFragment : Fragment(), EasyPermissions.PermissionCallbacks {

    private var mPerms: Array<String>? = null
    /**
     * Each call to requestPermissions overwrites both listeners and mPerms, so only the latest
     * caller is notified.
     */
    private var permsDeniedListener: (List<String>) -> Unit = {}
    private var permsGrantedListener: (List<String>) -> Unit = {}

    /**
     * Starts at 1 and is counted down once in onCreate. A count of 0 means requests can run
     * directly.
     */
    private val countDownLatch by lazy { CountDownLatch(1) }
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }
    /**
     * Replaced with a new random code before every system request. Callbacks ignore results that
     * carry any other code.
     */
    private var rcPermission = 0x1122

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        countDownLatch.countDown()
    }

    /**
     * Answers false for every permission, whatever the system would report.
     */
    override fun shouldShowRequestPermissionRationale(permission: String) = false

    fun requestPermissions(
        permissions: Array<String>,
        permsDeniedListener: (List<String>) -> Unit = {},
        permsGrantedListener: (List<String>) -> Unit
    ) {
        XLog.i("PermissionsFragment.requestPermissions")
        this.permsDeniedListener = permsDeniedListener
        this.permsGrantedListener = permsGrantedListener
        this.mPerms = permissions

        // Before onCreate, the wait runs on a worker thread so that the main thread, which must
        // run onCreate, is not blocked. The request is then posted back to the main thread.
        if (countDownLatch.count.toInt() == 0) {
            requestPermissions(*permissions)
        } else {
            // 等待 onCreate 完成后再回到主线程请求权限
            thread {
                countDownLatch.await()
                mainHandler.post { requestPermissions(*permissions) }
            }
        }
    }

    private fun requestPermissions(vararg permissions: String) {
        // When everything is already granted, the granted listener gets all requested permissions
        // at once and no dialog appears.
        if (EasyPermissions.hasPermissions(requireContext(), *permissions)) {
            permsGrantedListener(permissions.toMutableList())
        } else {
            // nextInt(1000) yields 0..999, so the code lies in 1000..1999. For example, 437 gives
            // 1437.
            rcPermission = Random().nextInt(1000) + 1000
            EasyPermissions.requestPermissions(
                this, "",
                rcPermission,
                *permissions
            )
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        XLog.i("PermissionsFragment.onRequestPermissionsResult")
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        XLog.i("PermissionsFragment.onPermissionsDenied")
        if (requestCode == rcPermission) {
            // The denied listener runs before any settings dialog is shown.
            permsDeniedListener(perms)


            if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
                XLog.i("PermissionsFragment.somePermissionPermanentlyDenied")
                val builder = StringBuilder()
                val iterator = perms.iterator()
                while (iterator.hasNext()) {
                    val next = iterator.next()
                    // Permissions missing from PERM_NAMES add no name. For example, [CAMERA,
                    // READ_PHONE_STATE] builds "相机，设备信息".
                    val permsName = PERM_NAMES[next]
                    if (!permsName.isNullOrEmpty()) builder.append(permsName)
                    if (iterator.hasNext()) {
                        builder.append("，")
                    }
                }
                AppSettingsDialog.Builder(this)
                    .setTitle("请求权限")
                    .setRationale("权限（${builder}）未开启，应用可能无法正常运行。请打开应用的设置页面修改应用权限。")
                    .build()
                    .show()
            }
        }
    }

    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
        XLog.i("PermissionsFragment.onPermissionsGranted == ${perms.toTypedArray().contentToString()}")
        if (requestCode == rcPermission) {
            permsGrantedListener(perms)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        XLog.i("PermissionsFragment.onActivityResult")
        // 从应用设置页面返回
        if (requestCode == 16061) {
            // The outcome comes from a fresh hasPermissions check over the stored permissions, not
            // from resultCode. If no request was made yet, mPerms is null and nothing is reported.
            mPerms?.let { perms ->
                if (EasyPermissions.hasPermissions(requireContext(), *perms)) {
                    permsGrantedListener(perms.toList())
                } else {
                    permsDeniedListener(perms.toList())
                }
            }
        }
    }

    companion object {
        private val PERM_NAMES: Map<String, String> = mapOf(
            Manifest.permission.CAMERA to "相机",
            Manifest.permission.WRITE_EXTERNAL_STORAGE to "存储",
            Manifest.permission.READ_PHONE_STATE to "设备信息",
            Manifest.permission.READ_EXTERNAL_STORAGE to "外部存储"
        )

        fun attach(activity: FragmentActivity): PermissionsFragment {
            return PermissionsFragment().apply {
                activity.supportFragmentManager
                    .beginTransaction()
                    .add(android.R.id.content, this)
                    .commit()
            }
        }

        fun attach(fragment: Fragment): PermissionsFragment {
            return PermissionsFragment().apply {
                // Added headless under the tag "permissions" in the caller's child manager, so its
                // lifetime follows that fragment.
                fragment.childFragmentManager
                    .beginTransaction()
                    .add(this, "permissions")
                    .commit()
            }
        }
    }
}
