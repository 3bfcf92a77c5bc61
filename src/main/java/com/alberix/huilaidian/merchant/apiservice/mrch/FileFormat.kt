package com.alberix.huilaidian.merchant.apiservice.mrch

/** 文件格式 */
enum class FileFormat(val type: String) {
    PNG(".png"),
    JPG(".jpg"),
    JPEG(".jpeg"),
    MP4(".mp4"),
    MOV(".mov")
}
