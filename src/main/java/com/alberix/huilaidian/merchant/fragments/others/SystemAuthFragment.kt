/*
 * Shows whether the storage and camera permissions are granted and sends the user to this app's
 * page in system settings to change them. onStart re-reads both permission sets every time the
 * fragment becomes visible, so the labels refresh after the user returns from settings. Tapping
 * either row opens the same settings page. The view must already exist when onStart runs, because
 * checkPermission uses requireView.
 */
package com.alberix.huilaidian.merchant.fragments.others

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import com.alberix.huilaidian.merchant.R
import com.alberix.huilaidian.merchant.contract.onClick
import com.alberix.huilaidian.merchant.fragments.BaseFragment
import com.alberix.huilaidian.merchant.utils.init
import com.alberix.huilaidian.merchant.utils.lacksPermissions
import net.welvenia.android.uikit.form.UIKitFormItemText

class SystemAuthFragment : BaseFragment() {

    companion object {
        /**
         * Both storage permissions are checked as one set, so a single row covers read and write
         * access.
         */
        private val PERMISSION_STORAGE = arrayOf(
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
        private val PERMISSION_CAMERA = arrayOf(
            Manifest.permission.CAMERA
        )
        /**
         * Request code for opening settings; the labels are refreshed by onStart when the user
         * comes back.
         */
        private const val REQUEST_OPEN_PRIVACY = 10013
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        toolbar?.init {
            title = "系统权限管理"
        }

        requireView().findViewById<UIKitFormItemText>(R.id.item_camera).onClick {
            gotoSetting()
        }
        requireView().findViewById<UIKitFormItemText>(R.id.item_storage).onClick {
            gotoSetting()
        }
    }

    /**
     * The check runs here rather than in onViewCreated so that changes made in settings show when
     * the fragment is visible again.
     */
    override fun onStart() {
        super.onStart()
        checkPermission()
    }

    private fun checkPermission() {
        setState(
            requireView().findViewById(R.id.item_storage),
            !requireContext().lacksPermissions(PERMISSION_STORAGE)
        )
        setState(
            requireView().findViewById(R.id.item_camera),
            !requireContext().lacksPermissions(PERMISSION_CAMERA)
        )
    }

    private fun gotoSetting() {
        startActivityForResult(appDetailSettingIntent, REQUEST_OPEN_PRIVACY)
    }

    // Intent that opens this app's detail page in the system settings
    private val appDetailSettingIntent: Intent
        get() {
            val localIntent = Intent()
            localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // On API 9 and later, the public app-details action is used with a package URI built
            // from this app's package name, in the form package:<name>.
            if (Build.VERSION.SDK_INT >= 9) {
                localIntent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
                localIntent.data =
                    Uri.fromParts("package", requireContext().packageName, null)
            } else if (Build.VERSION.SDK_INT <= 8) {
                // On older releases, the settings app's component is targeted directly and the
                // package name is passed as an extra.
                localIntent.action = Intent.ACTION_VIEW
                localIntent.setClassName(
                    "com.android.settings", "com.android.settings.InstalledAppDetails"
                )
                localIntent.putExtra("com.android.settings.ApplicationPkgName",
                    requireContext().packageName)
            }
            return localIntent
        }

    /**
     * Maps the granted state to the row's label text.
     */
    private fun setState(tv: UIKitFormItemText, isAuth: Boolean) {
        if (isAuth) {
            tv.text = "已开启"
        } else {
            tv.text = "去设置"
        }
    }

    override fun layoutResId(): Int = R.layout.fragment_system_auth
}
