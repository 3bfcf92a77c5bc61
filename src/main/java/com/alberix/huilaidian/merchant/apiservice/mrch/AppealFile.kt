package com.alberix.huilaidian.merchant.apiservice.mrch

import android.net.Uri
import com.google.gson.annotations.Expose

/**
 * Des: 申诉资料上报实体类

 */
class AppealFile {
    var appealFileType: String? = null //申诉资料类型
    var fileId: String? = null     //文件Id
    var filePath: String? = null //文件路径
    var fileFormat: String? = null //文件格式 如.jpg .png .jpeg .bmp
    /**
     * Defaults to "1", the same code FileType.IMG uses, so a file counts as an image unless set.
     */
    var fileType: String = "1" //文件类型 1=图片 2=视频
    var shortImageFileId: String? = null//缩略图文件ID

    @Expose
    var fileUri: Uri? = null//选中文件Uri

    /**
     * False for both null and empty ids.
     */
    fun hasShortImageFileId(): Boolean {
        return !shortImageFileId.isNullOrEmpty()
    }

}
