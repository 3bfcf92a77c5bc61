/*
 * Holds one COS upload's bucket, paths, file id and a count defaulting to three.
 */
package com.alberix.huilaidian.cos

data class CosUploadBean(
    var uploadCount: Int = 3,
    var bucket: String = CosParamConfig.bucket,
    var cosPath: String?,
    var srcPath: String?,
    var fileId: String?
)
