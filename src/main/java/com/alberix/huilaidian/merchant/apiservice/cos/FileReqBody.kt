/*
 * Record of one uploaded file, sent via FileUpLoadCosReq to cos/fileUpload.
 */
package com.alberix.huilaidian.merchant.apiservice.cos

data class FileReqBody(
    var fileID: String? = null,
    var filePath: String? = null,
    var fileName: String? = null
)
