/*
 * Reads the frame at time zero of the video behind the given Uri and saves it as a full-quality
 * JPEG in a framePicture folder on external storage. Returns a file Uri for the saved image, or
 * null if reading the frame or writing the file fails.
 */
package com.alberix.huilaidian.merchant.utils

import android.content.Context
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Environment

import com.elvishew.xlog.XLog

import java.io.File
import java.io.FileOutputStream
import java.util.Date

/**
 * 获取视频第一帧，即视频缩略图
 * 通过 MediaMetadataRetriever 获取第一帧图片，然后保存到SD卡中
 */
fun getFirstFrameUri(context: Context, uri: Uri?): Uri? {
    val mmr = MediaMetadataRetriever()
    // The retriever is released in finally whether or not setDataSource or getFrameAtTime throws,
    // and any exception yields a null bitmap.
    val bitmap = try {
        mmr.setDataSource(context, uri)
        mmr.getFrameAtTime(0L)
    } catch (ex: Exception) {
        ex.printStackTrace()
        null
    } finally {
        mmr.release()
    }
    if (bitmap != null) {
        XLog.i("获取视频缩略图成功")
        return try {
            val filePath = "${Environment.getExternalStorageDirectory().absolutePath}/framePicture/"
            val dir = File(filePath)//文件夹
            if (!dir.exists()) {
                dir.mkdirs()//检查目录
            }
            // The name has one-second precision, so two calls in the same second write to the same
            // file.
            val file = File(filePath, "${Date().toFormatString("yyyyMMddHHmmss")}.jpeg")
            FileOutputStream(file).use { fos ->
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)
                fos.flush()
            }
            bitmap.recycle()
            XLog.i("保存图片成功！")
            Uri.fromFile(file)
        } catch (ex: Exception) {
            XLog.i("保存图片失败！")
            ex.printStackTrace()
            null
        }
    } else {
        XLog.i("获取视频缩略图失败")
        return null
    }
}
