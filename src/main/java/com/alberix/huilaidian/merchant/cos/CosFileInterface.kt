package com.alberix.huilaidian.merchant.cos

import com.alberix.huilaidian.merchant.apiservice.cos.FileReqBody

/**
 * Registers a file put in COS with the backend (cos/fileUpload): [init] fills its id, path and
 * name; onFail gets the code and message of a failure.
 */
interface CosFileInterface {
    fun upload(init: FileReqBody.() -> Unit, onFail: (String, String?) -> Unit, onSuccess: () -> Unit)
}
