/*
 * Builds a signed file-upload request and sends it asynchronously, reporting the outcome through
 * onFail or onSuccess. The caller's init lambda fills a FileReqBody, which is serialized into the
 * request's reqDetail string. Next the common header fields are filled and the JSON tree of the
 * whole request is signed, and only then is the call subscribed. ResponseConsumer and
 * ErrorConsumer turn the response or a stream error into a callback.
 */
package com.alberix.huilaidian.merchant.cos

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.alberix.huilaidian.merchant.RequestSigner
import com.alberix.huilaidian.merchant.ServiceFactory
import com.alberix.huilaidian.merchant.UserManager
import com.alberix.huilaidian.merchant.RequestInitializer
import com.alberix.huilaidian.merchant.apiservice.NewPublicReq
import com.alberix.huilaidian.merchant.apiservice.async
import com.alberix.huilaidian.merchant.apiservice.autoClose
import com.alberix.huilaidian.merchant.apiservice.cos.CosService
import com.alberix.huilaidian.merchant.apiservice.cos.FileReqBody
import com.alberix.huilaidian.merchant.apiservice.cos.FileUpLoadCosReq
import com.alberix.huilaidian.merchant.utils.getDeviceId
import com.alberix.huilaidian.merchant.utils.getIpAddress


class CosFileUploader : CosFileInterface {

    private val cosService by lazy {
        ServiceFactory.createCosService()
    }


    /**
     * onFail 回调说明：业务错误返回 retCode 与 retMsg，签名错误返回 -105，其他异常返回 -107 与异常信息
     */
    override fun upload(init: FileReqBody.() -> Unit, onFail: (String, String?) -> Unit, onSuccess: () -> Unit) {

        val cosService: CosService = this.cosService
        val reqCos: FileUpLoadCosReq = FileUpLoadCosReq()
        val reqBody = FileReqBody()
        reqBody.init()
        reqCos.reqBody = reqBody
        // fill the common request header, then sign the request
        val publicReq: NewPublicReq<*> = reqCos
        // Falls back to a fixed address when no IP address is found.
        publicReq.ipAddress = getIpAddress() ?: "192.168.1.118"
        publicReq.deviceType = "0"
        val userInfo = UserManager.getAppUserInfo()
        UserManager.withApplication(RequestInitializer(publicReq, userInfo))
        // Strips any "-debug" suffix; "3.0.39" has none and is kept as is.
        publicReq.version = "3.0.39".substringBefore("-debug")
        publicReq.deviceId = getDeviceId()
        // The body is carried as a JSON string, and nulling reqBody keeps Gson, which omits nulls
        // by default, from adding it to the signed tree a second time.
        if (publicReq.reqBody != null) {
            publicReq.reqDetail = Gson().toJson(publicReq.reqBody)
            publicReq.reqBody = null
        }
        if (publicReq.reqDetail.isNullOrEmpty()) {
            publicReq.reqDetail = "{}"
        }
        publicReq.signType = "03"
        // Clearing the signature before building the tree keeps any earlier signValue out of the
        // signed content.
        publicReq.signValue = null
        val jsonTree: JsonElement = Gson().toJsonTree(publicReq)
        publicReq.signValue = RequestSigner.sign(jsonTree, null)
        // A response goes to ResponseConsumer; a stream error goes to ErrorConsumer as -107.
        cosService.fileUpload(reqCos).async().subscribe(ResponseConsumer(onFail, onSuccess), ErrorConsumer(onFail)).autoClose(this)
    }
}
