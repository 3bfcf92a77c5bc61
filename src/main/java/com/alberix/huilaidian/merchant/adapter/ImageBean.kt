/*
 * Holds one attached file's identifiers, its local uri and its remote address, plus those of an
 * optional short video. The format defaults to png.
 */
package com.alberix.huilaidian.merchant.adapter

import android.net.Uri
import com.alberix.huilaidian.merchant.apiservice.mrch.FileFormat

class ImageBean {

    var fileID: String? = null

    var shortImageFileId: String? = null //如果不为空,代表有短视频
    var shortImageFileUri: Uri?=null
    var shortImageFileUrl: String?=null  //拓展为url

    //判断是否为短视频
    fun hasShortImageFileId(): Boolean {
       return !shortImageFileId.isNullOrEmpty()
    }


    var filePath: String? = null    //扩展附加材料属性，文件原始路径字段
    var fileUrl:String? = null      //扩展附加材料属性，文件原始URL

    var fileUri: Uri? = null
    var appealFileType :String? = "123.png"

    var fileFormat: String? = "png"

    var fileType :String = "1"


    /**
     * Uppercases fileFormat and checks whether it contains the MP4 or the MOV type string. A null
     * format is never a video.
     */
    fun isVideo():Boolean{
        this.fileFormat ?.uppercase() ?.let {
                        if(it.contains(FileFormat.MP4.type)) return true
                }
         this.fileFormat ?.uppercase() ?. let {
                   if(it.contains(FileFormat.MOV.type)) return true
                 }
        return false
    }

}
