package com.alberix.huilaidian.merchant.apiservice.mrch

/** 文件格式: upper case without the dot, as its callers match it (a picked file's type "video/mp4" upper-cased contains MP4) */
enum class FileFormat(val type: String) {
    PNG("PNG"),
    JPG("JPG"),
    JPEG("JPEG"),
    MP4("MP4"),
    MOV("MOV")
}
