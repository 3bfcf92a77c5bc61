/*
 * Deletes a file or a whole directory tree; returns false for null or when deletion fails.
 */
package com.alberix.huilaidian.merchant.utils

import java.io.File

object FileUtils {
    /** 删除目录及其中的所有文件（或删除单个文件） */
    fun deleteDirWithFile(dir: File?): Boolean = dir?.deleteRecursively() ?: false
}
