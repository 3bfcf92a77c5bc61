/*
 * Shows a dialog with a new app version number and its change log, and lets the user start the
 * package download or, when the update is not forced, put it off. Starting the download first
 * shows a storage-access explanation and then a permission request. Once permission is granted,
 * the dialog gives way to a progress dialog, registers the shared UpdateVersionReceiver for
 * download broadcasts and starts AppUpdateService. Cancelling records the skipped version, asks
 * the home screen to refresh, and runs an applet version check through the activity-scoped view
 * model. The caller sets isForceUpdate, versionNo and updateLog before show, since onViewCreated
 * reads them once.
 */
package com.alberix.huilaidian.merchant.dialogs

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Point
import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.edit
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.activityViewModels
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.elvishew.xlog.XLog
import com.hl.downloader.DownloadStatus
import com.alberix.huilaidian.merchant.R
import com.alberix.huilaidian.merchant.UpdateVersionReceiver
import com.alberix.huilaidian.merchant.UserManager
import com.alberix.huilaidian.merchant.apiservice.appupdate.AppletsReqList
import com.alberix.huilaidian.merchant.apiservice.appupdate.AppletsReqParam
import com.alberix.huilaidian.merchant.contract.onClick
import com.alberix.huilaidian.merchant.fragments.PermissionsFragment
import com.alberix.huilaidian.merchant.service.AppUpdateService
import com.alberix.huilaidian.merchant.service.AppletsUpdateService
import com.alberix.huilaidian.merchant.uni.module.getBuiltInAppList
import com.alberix.huilaidian.merchant.uni.module.getBuiltInAppMap
import com.alberix.huilaidian.merchant.uni.module.getVersionCode
import com.alberix.huilaidian.merchant.utils.VersionUtils
import com.alberix.huilaidian.merchant.utils.mmkv
import com.alberix.huilaidian.merchant.utils.onceFirstObserve
import com.alberix.huilaidian.merchant.utils.showAuthStorageDialog
import com.alberix.huilaidian.merchant.viewmodels.AppUpgradeViewModel
import net.welvenia.android.uikit.toast
import java.lang.ref.WeakReference

class VersionUpdateDialogFragment : DialogFragment() {

    /**
     * Scoped to the host activity, so the applet check result can still be delivered after this
     * dialog is dismissed.
     */
    private val viewModel by activityViewModels<AppUpgradeViewModel>()

    var isForceUpdate = false
    var versionNo = ""
    var updateLog = ""

    /**
     * Attached in onCreate, so it exists before any button click can reach getPermissions.
     */
    private lateinit var permissions: PermissionsFragment

    override fun onCreate(savedInstanceState: android.os.Bundle?) {
        super.onCreate(savedInstanceState)
        permissions = PermissionsFragment.attach(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.dialog_version_update, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The version is shown with a V prefix, so versionNo "2.3.1" displays as "V2.3.1".
        requireView().findViewById<TextView>(R.id.version_no).text = "V" + this.versionNo
        requireView().findViewById<TextView>(R.id.app_update_log).text = this.updateLog
        // Lets a long change log scroll inside its own TextView instead of stretching the dialog.
        requireView().findViewById<TextView>(R.id.app_update_log).movementMethod =
            ScrollingMovementMethod.getInstance()

        if (isForceUpdate) {
            // With the cancel button gone and the back key blocked in configureWindow, a forced
            // update leaves the update button as the only way out.
            requireView().findViewById<TextView>(R.id.cancel_update).visibility = View.GONE
        } else {
            requireView().findViewById<TextView>(R.id.cancel_update).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.cancel_update).onClick {
                mmkv()?.let {
                    it.edit {
                        putBoolean("need_update_tip", true)
                        putString("lastCancelUpdateVersionNo", versionNo)
                    }
                }
                // Tells the home screen to refresh its update tip, which now reflects the flag
                // saved just above.
                val intent = Intent("com.alberix.huilaidian.merchant.action_refresh_home")
                intent.putExtra("refreshUpdateTip", true)
                LocalBroadcastManager.getInstance(requireContext()).sendBroadcast(intent)
                // This runs before dismiss because checkAppletsVersion calls requireActivity and
                // requireContext, which need the fragment still attached.
                checkAppletsVersion()
                this.dismiss()
            }
        }
        requireView().findViewById<TextView>(R.id.update_app).onClick {
            // AppUpdateService.downloadStatus is shared state. If a download is already running,
            // only a new progress dialog is shown and handed to the receiver. The permission flow
            // and the service start are skipped, and the receiver is not registered again.
            if (AppUpdateService.downloadStatus == DownloadStatus.DOWNLOADING) {
                XLog.d("当前正在下载中")
                UpdateVersionReceiver.progressDialog = showProgressDialog(isForceUpdate)
                dismiss()
            } else {
                getPermissions()
            }
        }
        configureWindow()
    }


    /**
     * The progress dialog starts at 0 and is shown through the parent manager, so it outlives this
     * dialog. Its background-download listener clears need_update_tip and triggers the same home
     * refresh broadcast used by cancel.
     */
    private fun showProgressDialog(isForceUpdate: Boolean): UpdateProgressDialogFragment {
        val progressDialog = UpdateProgressDialogFragment(versionNo)
        progressDialog.setProgress(0)
        progressDialog.forceUpdate = isForceUpdate
        progressDialog.backgroundDownLoadListener = {
            mmkv()?.edit { putBoolean("need_update_tip", false) }
            val intent = Intent("com.alberix.huilaidian.merchant.action_refresh_home")
            intent.putExtra("refreshUpdateTip", true)
            LocalBroadcastManager.getInstance(progressDialog.requireContext()).sendBroadcast(intent)
        }
        progressDialog.show(parentFragmentManager, "version_update_progress")
        return progressDialog
    }

    private fun registerProgressReceiver(progressDialog: UpdateProgressDialogFragment) {
        // The receiver is one shared object. It is pointed at the new progress dialog before
        // registration, so the progress, pause, install and error broadcasts below update that
        // dialog.
        UpdateVersionReceiver.progressDialog = progressDialog
        val updateVersionFilter = IntentFilter()
        updateVersionFilter.addAction("com.alberix.huilaidian.merchant.action_refresh_progressbar")
        updateVersionFilter.addAction("com.alberix.huilaidian.merchant.action_download_pause")
        updateVersionFilter.addAction("com.alberix.huilaidian.merchant.action_auto_install")
        updateVersionFilter.addAction("com.alberix.huilaidian.merchant.action_click_install")
        updateVersionFilter.addAction("com.alberix.huilaidian.merchant.action_download_error")
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent from inside this app.
        requireActivity().registerReceiver(
            UpdateVersionReceiver,
            updateVersionFilter,
            Context.RECEIVER_NOT_EXPORTED
        )
    }

    /**
     * The explanation dialog comes first and the runtime request runs inside its callback. On
     * grant, the order is: dismiss, show progress, register the receiver, then start the service.
     * This way the receiver is listening before the service sends its first broadcast.
     */
    private fun getPermissions() {
        showAuthStorageDialog {
            this.permissions.requestPermissions(
                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                permsDeniedListener = {
                    dismiss()
                    toast("android.permission.WRITE_EXTERNAL_STORAGE权限被拒绝", 1)
                    if (isForceUpdate) {
                        // A forced update cannot go ahead without storage access, so denial closes
                        // the whole activity instead of only this dialog.
                        requireActivity().finish()
                    }
                },
                permsGrantedListener = {
                    dismiss()
                    val progressDialog = showProgressDialog(isForceUpdate)
                    registerProgressReceiver(progressDialog)
                    val it = Intent(context, AppUpdateService::class.java)
                    XLog.d("开启下载服务>>>>>>>>")
                    requireContext().startService(it)
                }
            )
        }
    }

    /**
     * Outside touches do not close the dialog. The width is 72% of the screen width, truncated, so
     * a 1080 px wide display gives 777 px. The height wraps the content.
     */
    private fun configureWindow() {
        val dialog = requireDialog()
        dialog.setCanceledOnTouchOutside(false)
        val dialogWindow = dialog.window
        val lp = dialogWindow?.attributes
        dialogWindow?.let {
            val size = Point()
            it.windowManager.defaultDisplay.getSize(size)
            lp?.width = (size.x * 0.72).toInt()
            lp?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        }
        dialogWindow?.attributes = lp
        // Returning true for KEYCODE_BACK consumes the back key, so back never closes the dialog,
        // whether the update is forced or not. Other keys return false and are handled as usual.
        dialog.setOnKeyListener { _, keyCode, _ -> keyCode == KeyEvent.KEYCODE_BACK }
    }

    override fun show(manager: FragmentManager, tag: String?) {
        // A destroyed manager cannot take transactions, so showing is skipped silently.
        if (manager.isDestroyed) return
        try {
            // Removing this instance first avoids an already-added failure when the same object is
            // shown again. Any exception, such as a commit after state was saved, is printed and
            // swallowed, and the dialog simply does not appear.
            manager.beginTransaction().remove(this).commit()
            super.show(manager, tag)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The observer is registered before the request at the end is sent, so the response is not
     * missed. The weak reference keeps the callback from holding the activity, and if the activity
     * is gone nothing is started.
     */
    fun checkAppletsVersion() {
        // 弱引用Activity
        val weakRefActivity = WeakReference(requireActivity())

        viewModel.appletsLiveData.onceFirstObserve(requireActivity()) {
            val sActivity: FragmentActivity? = weakRefActivity.get()

            sActivity?.let { act ->
                val builtInAppMap = act.getBuiltInAppMap()

                UserManager.withApplication().callUniAppSdk { uniAppSdk ->
                    for (index in it.appletsIdUpdatedList.orEmpty().indices) {
                        // A missing id becomes "" and missing versions become "0", so an entry
                        // lacking data is compared as version zero.
                        val appletId = it.appletsIdUpdatedList?.get(index)?.appletsId ?: ""
                        val appletVersion =
                            it.appletsIdUpdatedList?.get(index)?.appletsVersion ?: "0"
                        val uniappletVerson = builtInAppMap[appletId]?.version ?: "0"
                        val verson = uniAppSdk.getVersionCode(appletId) ?: "0"
                        // Versions are compared part by part as numbers (VersionUtils). An applet
                        // is downloaded when the server version is above either the SDK's installed
                        // version or the built-in one. Missing values count as "0".
                        if (VersionUtils.needUpdate(appletVersion, verson) || VersionUtils.needUpdate(appletVersion, uniappletVerson)) {
                            XLog.d("小程序下载更新")
                            // The key is shared, so when several applets need updates, each write
                            // replaces the last and only the final URL is kept.
                            mmkv()?.putString(
                                "APPLETS_DOWNLOAD_URL",
                                it.appletsIdUpdatedList!![index].packageUrl
                            )
                            // One AppletsUpdateService start per outdated applet, with id, URL and
                            // version passed under keys taken from string resources.
                            val intent = Intent(
                                act,
                                AppletsUpdateService::class.java
                            )
                            intent.putExtra(
                                act.getString(R.string.appId),
                                it.appletsIdUpdatedList!![index].appletsId
                            )
                            intent.putExtra(
                                act.getString(R.string.downloadUrl),
                                it.appletsIdUpdatedList!![index].packageUrl
                            )
                            intent.putExtra(
                                act.getString(R.string.versionNo),
                                it.appletsIdUpdatedList!![index].appletsVersion
                            )
                            act.startService(intent)
                        }
                    }
                }
            }
        }

        // 发起版本检查
        UserManager.withApplication().callUniAppSdk { uniAppSdk ->
            val builtInApps = requireContext().getBuiltInAppList() ?: emptyList()
            val appletsParams = ArrayList<AppletsReqParam>()
            // The request object wraps the same list that the loop below fills.
            val appletsReqList = AppletsReqList(appletsParams)
            for (index in builtInApps.indices) {
                // Built-in apps with a null appid are left out. Each reported version is the one
                // installed in the SDK, falling back to the built-in version and then to "".
                builtInApps[index].appid?.let { appId ->
                    appletsParams.add(
                        AppletsReqParam(
                            appId, uniAppSdk.getVersionCode(appId) ?: builtInApps[index].version ?: ""
                        )
                    )
                }
            }
            // With no built-in applets no request is sent, so the observer registered above never
            // receives a result from this call.
            if (builtInApps.isEmpty()) {
                XLog.i("内置小程序为空，不进行检查升级")
                return@callUniAppSdk
            }
            viewModel.checkAppletsVersion(appletsReqList)
        }
    }

    /**
     * Supplies the dialog style used when the framework creates the dialog window.
     */
    override fun getTheme(): Int = R.style.VersionUpdateDialogStyle

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
