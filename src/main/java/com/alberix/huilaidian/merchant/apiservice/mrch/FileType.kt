/*
 * Pairs each file type code with a display name and looks names up by code.
 */
package com.alberix.huilaidian.merchant.apiservice.mrch

/**
 * Des: 文件类型，目前支持图片和视频
 */
enum class FileType private constructor(var type: String, var typeName: String) {
    /**
     * 文件类型 图片视频
     */
    IMG("1", "图片"),
    VIDEO("2", "视频");


    companion object {
        fun getNameByCode(type: String? = "1"): String {
            for (value in values()) {
                if (value.type == type) {
                    return value.typeName
                }
            }
            // A null or unmatched code, such as "3", yields an empty string.
            return ""
        }
    }
}
