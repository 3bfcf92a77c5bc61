/*
 * Fetches a .wgt package for a given appId and version and records where it is stored.
 * startDownload packs appId, URL and version into an Intent under string-resource keys, and
 * onHandleIntent reads them back with the same keys. If the target file already exists the
 * download is skipped and the record is written at once; otherwise DownloadManager saves to that
 * path and the record is written on completion. The record, kept in mmkv under
 * GuideKeys.targetInfoKeyFn(appId), holds versionNo, remoteUrl and localPath.
 */
package com.alberix.huilaidian.merchant.service

import android.content.Context
import android.content.Intent
import com.elvishew.xlog.XLog
import com.hl.downloader.DownloadStatus
import com.hl.downloader.DownloadListener
import com.hl.downloader.DownloadManager
import com.alberix.huilaidian.merchant.GuideKeys
import com.alberix.huilaidian.merchant.MyApplication
import com.alberix.huilaidian.merchant.R
import com.alberix.huilaidian.merchant.utils.mmkv
import com.alberix.huilaidian.merchant.utils.putObject
import android.app.IntentService
import java.io.File
import org.json.JSONObject

class AppletsUpdateService : IntentService("AppletsUpdateService") {

    companion object{

        /**
         * The listener here sets it only on error or cancel, so a successful download leaves it
         * unchanged.
         */
        var downloadStatus = DownloadStatus.READY_TO_DOWNLOAD
        //通过Intent把小程序信息传给Service并开始下载
        fun startDownload(
            context: Context,
            appId: String?,
            downloadUrl: String?,
            versionNo: String?
        ) {
            val intentService = Intent(context, AppletsUpdateService::class.java)
            // onHandleIntent must read with these same string resources to find the values.
            intentService.putExtra(context.getString(R.string.appId), appId)
            intentService.putExtra(context.getString(R.string.downloadUrl), downloadUrl)
            intentService.putExtra(context.getString(R.string.versionNo), versionNo)
            context.startService(intentService)
        }

        fun getSaveFilePath(context:Context,appId:String?,versionNo: String?):String{
            // Example: appId A1 and versionNo 1.2.0 give filesDir/UniPackage/A1-1.2.0.wgt; a null
            // versionNo appears as the text null in the name.
            val savePath = context.getFilesDir().absolutePath + File.separator + "UniPackage" + File.separator
            return "$savePath${appId}-${versionNo}.wgt"
        }
    }

    override fun onHandleIntent(intent: Intent?) {

        if (intent==null)return

        val appId = intent.getStringExtra(getString(R.string.appId))
        // Without an appId there is no key to store the record under, so the intent is dropped.
        if (appId==null) return
        val downloadUrl = intent.getStringExtra(getString(R.string.downloadUrl))
        val versionNo = intent.getStringExtra(getString(R.string.versionNo))


        val saveFilePath = getSaveFilePath(baseContext,appId,versionNo)
        XLog.i("准备下载wgt文件,saveFilePath = $saveFilePath")
        val saveFile = File(saveFilePath)
        // An existing file for this appId and version counts as already downloaded, so only the
        // record is refreshed.
        if (saveFile.exists()){

            mmkv()?.putObject(GuideKeys.targetInfoKeyFn(appId),  JSONObject().apply {
                    put("versionNo",versionNo)
                    put("remoteUrl", downloadUrl)
                    put("localPath", saveFilePath)
                }
            )
        }else{

            var saveDir:File? = File(saveFilePath).parentFile
            // Creates the UniPackage directory first so the downloader has somewhere to write.
            if (saveDir==null || !saveDir.exists())saveDir?.mkdirs()


            DownloadManager.startDownload(
                MyApplication.instance,
                downloadUrl?:"",
                saveFilePath = saveFilePath,
                downloadListener = object : DownloadListener() {

                    // The record points at saveFilePath rather than the path passed to this
                    // callback.
                    override fun downloadComplete(downLoadFilePath: String) {

                        mmkv()?.putObject(
                            GuideKeys.targetInfoKeyFn(appId),
                            JSONObject().apply {
                                put("versionNo", versionNo)
                                put("remoteUrl", downloadUrl)
                                put("localPath", saveFilePath)
                            }
                        )

                    }

                    override fun downloadError(error: Throwable?) {
                        stopSelf()
                        downloadStatus = DownloadStatus.DOWNLOAD_ERROR
                    }

                    override fun downloadCancel() {
                        downloadStatus = DownloadStatus.DOWNLOAD_CANCEL
                    }

                })
        }

    }
}
