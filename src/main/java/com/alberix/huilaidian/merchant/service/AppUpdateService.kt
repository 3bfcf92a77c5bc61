/*
 * Downloads the app's new APK in a background IntentService and hands it to the system package
 * installer. The download URL is read from mmkv under APK_DOWNLOAD_URL. onHandleIntent starts the
 * download, and its listener turns progress, completion, error and pause events into broadcasts
 * while updating the shared companion downloadStatus. An ACTION_DOWNLOAD_RESUME intent only
 * resumes a paused download. installApk rebuilds the file location from the same stored URL, so
 * that value must still match the finished download when it runs.
 */
package com.alberix.huilaidian.merchant.service

import android.app.IntentService
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.content.pm.SigningInfo
import android.net.Uri
import android.os.Build
import android.util.Log
import androidx.core.content.FileProvider
import com.elvishew.xlog.XLog
import com.hl.downloader.DownloadStatus
import com.hl.downloader.DownloadListener
import com.hl.downloader.DownloadManager
import com.alberix.huilaidian.merchant.MyApplication
import com.alberix.huilaidian.merchant.utils.NetworkUtils
import com.alberix.huilaidian.merchant.utils.SignUtil
import com.alberix.huilaidian.merchant.utils.mmkv
import com.tencent.bugly.crashreport.CrashReport
import java.io.File
import okio.buffer
import okio.source

class AppUpdateService : IntentService("AppUpdateService"){

    companion object {

        /**
         * Readable from anywhere in the process; the listener callbacks below update it so other
         * code can see the last known download state without binding to the service.
         */
        var downloadStatus = DownloadStatus.READY_TO_DOWNLOAD

        //这里需要对应manifest的provider的authority
        fun installApk(context: Context) {
            Log.i("AppUpdateService", "开始安装>>>>>>>>>>>>>>>")
            val apkFilePathName = mmkv()?.getString("APK_DOWNLOAD_URL","")
            // The file name is the URL's last slash-separated segment, e.g. a stored URL ending in
            // dl/app-2.apk gives app-2.apk; the early return happens only when the stored value
            // comes back null.
            val apkFileName = apkFilePathName?.split("/")?.last() ?: return
            val apkFile = File(context.getExternalFilesDir(null), apkFileName)

            //校验文件MD5
            try {
                // The two MD5 values are only logged for comparison; nothing here blocks
                // installation when they differ or cannot be read.
                val packageInfo: PackageInfo?
                val signatures: Array<Signature?>
                //先获取程序最新的签名
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) { //28
                    // Above API 28 the signers come from SigningInfo via GET_SIGNING_CERTIFICATES;
                    // older releases use the GET_SIGNATURES array instead.
                    packageInfo = context.packageManager.getPackageInfo(
                        context.packageName,
                        PackageManager.GET_SIGNING_CERTIFICATES
                    )
                    val signingInfo: SigningInfo? = packageInfo?.signingInfo
                    signatures = signingInfo!!.apkContentsSigners
                } else {
                    packageInfo = context.packageManager.getPackageInfo(
                        context.packageName,
                        PackageManager.GET_SIGNATURES
                    )
                    signatures = packageInfo?.signatures!!
                }

                if (signatures.isNotEmpty()) {
                    XLog.i("installApk：当前应用签名MD5>> ${SignUtil.getBytesMD5(signatures[0]?.toByteArray(),true)}")
                }


                // The whole downloaded APK is read into memory to compute its hash.
                val source = apkFile.source()
                XLog.i("installApk：下载apk的MD5>> ${SignUtil.getBytesMD5(source.buffer().readByteArray(),true)}")
                source.close()


            } catch (ex: Exception) {
                ex.printStackTrace()
                XLog.i("installApk：获取MD5异常 ")
                CrashReport.postCatchedException(ex)
            }


            //注意这个intent的 flag 需要添加
            val intent = Intent(Intent.ACTION_VIEW).apply {
                // NEW_TASK is required because the context passed in may not be an Activity.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }

            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){//7.0以上需要通过FileProvider创建一个content类型的Uri
                val outputApkUri = FileProvider.getUriForFile(context, "com.alberix.huilaidian.merchant.AppFileProvider", apkFile)
                // Gives the installer temporary read access to the content URI; without it the
                // installer cannot open the file.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                intent.setDataAndType(outputApkUri,"application/vnd.android.package-archive")
            }else{
                intent.setDataAndType(Uri.fromFile(apkFile),"application/vnd.android.package-archive")
            }
            context.startActivity(intent)
        }
    }

    override fun onHandleIntent(intent: Intent?) {

        // The resume action only resumes the existing download and returns before a new download
        // could be started.
        if (intent?.action == "ACTION_DOWNLOAD_RESUME") {
            Log.i("AppUpdateService", "onHandleIntent: 点击通知栏恢复下载")
            DownloadManager.resumeDownload()

            return
        }

        Log.i("AppUpdateService", "开启成功>>>>>>>>>>>>>>>>>>")

        // An absent or empty stored URL ends the intent without starting anything.
        val downloadUrl = mmkv()?.getString("APK_DOWNLOAD_URL","")
        if (downloadUrl.isNullOrEmpty()){
            Log.i("AppUpdateService", "下载地址为空")
            return
        }

        DownloadManager.startDownload(
            MyApplication.instance,
            downloadUrl,
            downloadListener = object : DownloadListener() {
                override fun downloadIng(progress: String) {
                    Log.i("AppUpdateService", "下载进度>>>>>>>>>>$progress")
                    val intent = Intent().apply {
                        // Progress arrives as text and is truncated to a whole number, e.g. 45.6
                        // becomes 45; text that is not a number puts a null extra.
                        putExtra("com.alberix.huilaidian.merchant.extra_integer", progress.toFloatOrNull()?.toInt())
                          action = "com.alberix.huilaidian.merchant.action_refresh_progressbar"
                    }
                    sendBroadcast(intent)

                    downloadStatus = DownloadStatus.DOWNLOADING
                }

                override fun downloadComplete(downLoadFilePath: String) {

                    val intent = Intent().apply {
                        action = "com.alberix.huilaidian.merchant.action_auto_install"
                    }
                    sendBroadcast(intent)
                    // The service stops once the download finishes; starting the install is left
                    // to whoever receives the auto-install broadcast.
                    stopSelf()

                    downloadStatus = DownloadStatus.DOWNLOAD_COMPLETE


                }

                override fun downloadError(error: Throwable?) {
                    val intent = Intent().apply {
                        action = "com.alberix.huilaidian.merchant.action_download_error"
                    }
                    sendBroadcast(intent)
                    stopSelf()
                    downloadStatus = DownloadStatus.DOWNLOAD_ERROR
                }

                override fun downloadPause() {
                    downloadStatus = DownloadStatus.DOWNLOAD_PAUSE
                    // A pause reason is broadcast only when the network is gone or the device is
                    // on mobile data without Wi-Fi; a pause while on Wi-Fi sends nothing.
                    val connected = NetworkUtils.isConnected(MyApplication.instance)
                    val isWifiConn = NetworkUtils.isWifiConnected(MyApplication.instance)
                    val isMobileConn = NetworkUtils.isMobileData(MyApplication.instance)
                    Log.d(
                        "AppUpdateService", "onLost:网络已连接 ==" + connected +
                                ", wifi连接 ==" + isWifiConn + ",  移动数据连接 ==" + isMobileConn
                    )
                    if (!connected || (!isWifiConn && isMobileConn)) {//没有连接网络 或者 没有连接wifi并且打开了数据连接
                        val pauseIntent = Intent("com.alberix.huilaidian.merchant.action_download_pause")
                        // Disconnection is checked first, so with no network the reason is
                        // action_network_disconnect even if mobile data is also reported.
                        when {
                            !connected -> pauseIntent.putExtra(
                                "download_pause_reason",
                                "action_network_disconnect"
                            )
                            !isWifiConn && isMobileConn -> pauseIntent.putExtra(
                                "download_pause_reason",
                                "action_wifi_disconnect"
                            )
                        }
                        MyApplication.instance.sendBroadcast(pauseIntent)
                    }
                }

                override fun downloadCancel() {
                    // Cancel only records the state; no broadcast is sent and the service is not
                    // stopped here.
                    downloadStatus = DownloadStatus.DOWNLOAD_CANCEL
                }

            })
    }

}
