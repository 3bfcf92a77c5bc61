/*
 * Maps an upload response to a callback. offline() is checked first and reported as -105 with a
 * fixed message, then success; otherwise the response's own code and retMsg go to onFail.
 */
package com.alberix.huilaidian.merchant.cos

import com.alberix.huilaidian.merchant.apiservice.cos.FileUpLoadCosRsp
import io.reactivex.functions.Consumer

internal class ResponseConsumer(val onFail: (String, String?) -> Unit, val onSuccess: () -> Unit) : Consumer<FileUpLoadCosRsp> {
    override fun accept(t: FileUpLoadCosRsp) {
        handleResponse(t)
    }

    fun handleResponse(rsp: FileUpLoadCosRsp) {
        when {
            rsp.offline() -> onFail("-105", "签名错误")
            rsp.isSuccess() -> onSuccess()
            else -> onFail(rsp.code(), rsp.retMsg)
        }
    }
}
