/*
 * Fetches temporary object-storage credentials, bucket and region from the merchant backend,
 * either by blocking for the result or through callbacks. Both paths build the same signed
 * CosSecretReq: device and version fields are filled in, the empty ReqBean is moved into reqDetail
 * as JSON, and the request is signed last. The callback path also writes bucket and region into
 * CosParamConfig and stores the IS_NEW_PLATFORM flag in mmkv before passing the body on.
 */
package com.alberix.huilaidian.merchant.cos

import androidx.core.content.edit
import com.google.gson.Gson
import com.alberix.huilaidian.cos.CosParamConfig
import com.alberix.huilaidian.merchant.RequestInitializer
import com.alberix.huilaidian.merchant.RequestSigner
import com.alberix.huilaidian.merchant.ServiceFactory
import com.alberix.huilaidian.merchant.UserManager
import com.alberix.huilaidian.merchant.apiservice.async
import com.alberix.huilaidian.merchant.apiservice.subscribeBy
import com.alberix.huilaidian.merchant.apiservice.cos.CosSecretReq
import com.alberix.huilaidian.merchant.apiservice.cos.CosSecretRspBody
import com.alberix.huilaidian.merchant.apiservice.cos.CosService
import com.alberix.huilaidian.merchant.apiservice.cos.IBaseView
import com.alberix.huilaidian.merchant.apiservice.cos.interfaces.CosInterface
import com.alberix.huilaidian.merchant.terminalbind.trans.reqbean.ReqBean
import com.alberix.huilaidian.merchant.utils.getDeviceId
import com.alberix.huilaidian.merchant.utils.getIpAddress
import com.alberix.huilaidian.merchant.utils.mmkv

/**
 * 腾讯云对象存储的网络加载，获取Secret key
 */
class CosSecretProvider : CosInterface {

    /**
     * The service is built on the first read of service, so constructing the provider creates no
     * network client.
     */
    private val serviceLazy = lazy {
        ServiceFactory.createCosService()
    }

    private val service: CosService
        get() = serviceLazy.value

    //同步获取会产生异常，注意处理
    override fun getSecret(): CosSecretRspBody {
        // Blocks the calling thread until the first response arrives; a missing respBody gives an
        // empty CosSecretRspBody rather than null.
        return service.getTmpSecret(CosSecretReq().apply {
            this.reqBody = ReqBean()
        }.apply {
            // When no local address is found, a fixed address is sent instead.
            val netLocalAddress = getIpAddress()?:"192.168.1.118"
            this.ipAddress = netLocalAddress //本机ip地址
            this.deviceType = "0"
            UserManager.withApplication(RequestInitializer(this, UserManager.getAppUserInfo()))
            // The literal contains no "-debug", so this yields "3.0.39" unchanged.
            this.version = "3.0.39".substringBefore("-debug")
            this.deviceId = getDeviceId() //手机唯一标识
            // The body is serialized into reqDetail and cleared before signing, so the signed JSON
            // holds only its string form.
            if (this.reqBody != null) {
                this.reqDetail = Gson().toJson(this.reqBody)
                this.reqBody = null
            }
            if (this.reqDetail.isNullOrEmpty()) {
                this.reqDetail = "{}"
            }
            this.signType = "03"
            // Cleared before the tree is built so the signature never covers an older signValue;
            // the new value is set only after signing.
            this.signValue = null
            var reqJson = Gson().toJsonTree(this)
            this.signValue = RequestSigner.signParams(reqJson, null)
        }).blockingFirst().respBody?:CosSecretRspBody()
    }

    //fixme 这里没有处理吐司信息
    override fun getRegion(onFail: (String, String) -> Unit, success: (CosSecretRspBody) -> Unit) {
        service.getTmpSecret(CosSecretReq().apply {
            this.reqBody = ReqBean()
        }.apply {
            val netLocalAddress = getIpAddress()?:"192.168.1.118"
            this.ipAddress = netLocalAddress //本机ip地址
            this.deviceType = "0"
            UserManager.withApplication(RequestInitializer(this, UserManager.getAppUserInfo()))
            this.version = "3.0.39".substringBefore("-debug")
            this.deviceId = getDeviceId() //手机唯一标识
            if (this.reqBody != null) {
                this.reqDetail = Gson().toJson(this.reqBody)
                this.reqBody = null
            }
            if (this.reqDetail.isNullOrEmpty()) {
                this.reqDetail = "{}"
            }
            this.signType = "03"
            this.signValue = null
            var reqJson = Gson().toJsonTree(this)
            this.signValue = RequestSigner.signParams(reqJson, null)
        }).async().subscribeBy(object : IBaseView {
            override fun hideProgress() {}
            override fun onFail(code: String?, msg: String?) = onFail(code ?: "", msg ?: "")
            // Error code 1101 reaches the caller's onFail as code "1101" with an empty message.
            override fun onError1101() = onFail("1101", "")
        }, onNext = {
            if (it.respBody == null) onFail(it.retCode ?: "", it.retMsg ?: "")
            //返回的数据中包括地区信息和存储桶信息
            it.respBody?.let {
                // Always overwritten, and set to "" when the response has no bucket name.
                CosParamConfig.bucket = it.bucketName ?: ""
                // The region is replaced and refresh is flagged only for a non-empty, different
                // region: stored "x" and response "y" give mRegion "y" and refresh true, while an
                // empty response or "x" changes neither.
                if (!it.region.isNullOrEmpty() && it.region != CosParamConfig.mRegion) {
                    CosParamConfig.mRegion = it.region ?: ""
                    CosParamConfig.refresh = true
                }
                mmkv()?.edit {
                    putBoolean("IS_NEW_PLATFORM",it.isNewPlatform)
                }
                success?.invoke(it)
            }
        })
    }

}
