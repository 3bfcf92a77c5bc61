// Stand-in for the hl downloader (com.hl.downloader), a vendor library that no registry serves.
// Downloads over HTTP with OkHttp into a ".part" file beside the target, resumes with a Range
// request after a pause, and reports progress, completion, pause, cancel and errors to the
// listener.
package com.hl.downloader

import android.app.Application
import android.content.Context
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.Locale
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors
import okhttp3.Call
import okhttp3.OkHttpClient
import okhttp3.Request

enum class DownloadStatus {
    READY_TO_DOWNLOAD, DOWNLOADING, DOWNLOAD_PAUSE, DOWNLOAD_CANCEL, DOWNLOAD_COMPLETE, DOWNLOAD_ERROR
}

/** Download listener; progress is a percentage such as "42.5". Every callback is optional. */
abstract class DownloadListener {
    open fun downloadIng(progress: String) {}
    open fun downloadComplete(downLoadFilePath: String) {}
    open fun downloadError(error: Throwable?) {}
    open fun downloadPause() {}
    open fun downloadCancel() {}
}

object DownloadManager {
    @JvmStatic
    fun startDownload(
        context: Context,
        downloadUrl: String,
        saveFilePath: String = File(context.getExternalFilesDir(null) ?: context.filesDir, downloadUrl.substringAfterLast('/')).path,
        downloadListener: DownloadListener? = null
    ) {
        Downloads.start(DownloadTask(downloadUrl, File(saveFilePath), null, 0, downloadListener))
    }

    @JvmStatic
    fun pauseDownload() = Downloads.pauseAll()

    @JvmStatic
    fun resumeDownload() = Downloads.resumeAll()
}

object StatusReporter {
    /** Starts a download that is tried again up to retryCount times after an error. */
    @JvmStatic
    fun download(
        context: Application,
        url: String,
        retryCount: Int,
        saveFilePath: String,
        headers: Map<String, String>?,
        listener: DownloadListener?
    ) {
        Downloads.start(DownloadTask(url, File(saveFilePath), headers, retryCount, listener))
    }

    @JvmStatic
    fun pauseAll() = Downloads.pauseAll()

    /** Cancels running downloads and forgets every task. */
    @JvmStatic
    fun clear() = Downloads.clear()
}

internal object Downloads {
    val client = OkHttpClient()
    val executor = Executors.newCachedThreadPool()
    private val tasks = CopyOnWriteArrayList<DownloadTask>()

    fun start(task: DownloadTask) {
        val same = tasks.firstOrNull { it.file == task.file }
        if (same?.status == DownloadStatus.DOWNLOADING) return
        if (same != null) tasks.remove(same)
        tasks.add(task)
        task.start()
    }

    fun pauseAll() = tasks.forEach { it.pause() }

    fun resumeAll() = tasks.filter { it.status == DownloadStatus.DOWNLOAD_PAUSE }.forEach { it.start() }

    fun clear() {
        tasks.forEach { it.cancel() }
        tasks.clear()
    }
}

internal class DownloadTask(
    private val url: String,
    val file: File,
    private val headers: Map<String, String>?,
    private var retriesLeft: Int,
    private val listener: DownloadListener?
) {
    @Volatile
    var status = DownloadStatus.READY_TO_DOWNLOAD
        private set

    @Volatile
    private var call: Call? = null
    private val partFile = File(file.path + ".part")

    fun start() {
        status = DownloadStatus.DOWNLOADING
        Downloads.executor.execute { run() }
    }

    fun pause() {
        if (status != DownloadStatus.DOWNLOADING) return
        status = DownloadStatus.DOWNLOAD_PAUSE
        call?.cancel()
    }

    fun cancel() {
        if (status != DownloadStatus.DOWNLOADING && status != DownloadStatus.DOWNLOAD_PAUSE) return
        status = DownloadStatus.DOWNLOAD_CANCEL
        call?.cancel()
        partFile.delete()
        listener?.downloadCancel()
    }

    private fun run() {
        try {
            fetch()
            status = DownloadStatus.DOWNLOAD_COMPLETE
            listener?.downloadComplete(file.path)
        } catch (e: IOException) {
            when (status) {
                DownloadStatus.DOWNLOAD_PAUSE -> listener?.downloadPause()
                DownloadStatus.DOWNLOAD_CANCEL -> Unit
                else -> if (retriesLeft-- > 0) {
                    run()
                } else {
                    status = DownloadStatus.DOWNLOAD_ERROR
                    listener?.downloadError(e)
                }
            }
        }
    }

    private fun fetch() {
        val offset = if (partFile.exists()) partFile.length() else 0L
        val request = Request.Builder().url(url).apply {
            headers?.forEach { (name, value) -> header(name, value) }
            if (offset > 0) header("Range", "bytes=$offset-")
        }.build()
        val newCall = Downloads.client.newCall(request)
        call = newCall
        if (status != DownloadStatus.DOWNLOADING) newCall.cancel()
        newCall.execute().use { response ->
            if (!response.isSuccessful) throw IOException("HTTP ${response.code} for $url")
            val body = response.body ?: throw IOException("No body for $url")
            // A server that ignores the Range header sends the whole file again.
            val append = offset > 0 && response.code == 206
            var done = if (append) offset else 0L
            val total = body.contentLength().let { if (it < 0) -1L else done + it }
            file.parentFile?.mkdirs()
            var lastTenth = -1L
            FileOutputStream(partFile, append).use { out ->
                val input = body.byteStream()
                val buffer = ByteArray(8192)
                while (true) {
                    val n = input.read(buffer)
                    if (n < 0) break
                    out.write(buffer, 0, n)
                    done += n
                    if (total > 0) {
                        val tenth = done * 1000 / total
                        if (tenth != lastTenth) {
                            lastTenth = tenth
                            listener?.downloadIng(String.format(Locale.US, "%.1f", tenth / 10f))
                        }
                    }
                }
            }
        }
        if (file.exists()) file.delete()
        if (!partFile.renameTo(file)) throw IOException("Cannot move ${partFile.path} to ${file.path}")
    }
}
