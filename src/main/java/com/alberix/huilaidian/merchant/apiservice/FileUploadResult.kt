/*
 * Holds the file name from a file upload response.
 */
package com.alberix.huilaidian.merchant.apiservice

data class FileUploadResult (
    var fileName: String? = null
)
