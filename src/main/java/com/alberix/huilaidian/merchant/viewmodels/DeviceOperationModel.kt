/*
 * Sends one operation command for the device named by equipCsn and hands the response payload to
 * the caller. queryDeviceOperation fills the common request fields and signs the request. It then
 * puts the operation parameters into reqDetail, signs again and calls the service inside
 * apiLaunch. The method returns its LiveData at once, and the result arrives later when
 * dispatchApiEvent runs its success block.
 */
package com.alberix.huilaidian.merchant.viewmodels

import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.alberix.huilaidian.merchant.RequestInitializer
import com.alberix.huilaidian.merchant.RequestSigner
import com.alberix.huilaidian.merchant.UserManager
import com.alberix.huilaidian.merchant.apiservice.NewPublicReq
import com.alberix.huilaidian.merchant.apiservice.csndevice.DeviceOperationReq
import com.alberix.huilaidian.merchant.apiservice.csndevice.DeviceOperationReqParam
import com.alberix.huilaidian.merchant.utils.getDeviceId
import com.alberix.huilaidian.merchant.utils.getIpAddress

class DeviceOperationModel : BaseViewModel() {


    /**
     * Every call returns this same instance, so anyone observing an earlier call also receives the
     * results of later calls.
     */
    private val deviceOperationResult by lazy {
        MutableLiveData<Any?>()
    }

    /**
     * Returns before the request finishes; observe the returned LiveData to get the response.
     */
    fun queryDeviceOperation(equipCsn: String, operate: String?,internalShopCode: String?):MutableLiveData<Any?> {

        apiLaunch {
            val service = this@DeviceOperationModel.service
            val req: NewPublicReq<*> = DeviceOperationReq()
            val signKey: String? = null

            // Common request fields
            req.ipAddress = getIpAddress() ?: "192.168.1.118"
            req.deviceType = "0"
            val userInfo = UserManager.getAppUserInfo()
            UserManager.withApplication(RequestInitializer(req, userInfo))
            req.version = "3.0.39".substringBefore("-debug", "3.0.39")
            req.deviceId = getDeviceId()
            if (req.reqBody != null) {
                req.reqDetail = Gson().toJson(req.reqBody)
                req.reqBody = null
            }
            // A null or empty detail is sent as an empty JSON object.
            if (req.reqDetail.isNullOrEmpty()) {
                req.reqDetail = "{}"
            }
            // The signature is computed over the request with its sign value cleared
            req.signType = "03"
            // The sign value is reset before the request is turned into a JSON tree, so no earlier
            // signature is part of what gets signed.
            req.signValue = signKey
            val jsonTree = Gson().toJsonTree(req)
            req.signValue = RequestSigner.sign(jsonTree, null)

            // Operation parameters go into reqDetail, then the request is signed again
            if (req.reqBody != null) {
                req.reqDetail = Gson().toJson(req.reqBody)
                req.reqBody = null
            } else {
                // Built by reflection, so the class needs a no-argument constructor. By default
                // Gson leaves out null fields, so a null operate or internalShopCode does not
                // appear in reqDetail.
                val param = DeviceOperationReqParam::class.java.newInstance().apply {
                    this.equipCsn = equipCsn
                    this.operate = operate
                    this.internalShopCode = internalShopCode
                }
                req.reqDetail = Gson().toJson(param)
            }
            if (req.reqDetail.isNullOrEmpty()) {
                req.reqDetail = "{}"
            }
            req.signType = "03"
            req.signValue = signKey
            val paramJsonTree = Gson().toJsonTree(req)
            // The final signature covers the parameter-filled reqDetail and replaces the first
            // one.
            req.signValue = RequestSigner.sign(paramJsonTree, signKey)

            val resp = service.queryDeviceOperation(req as DeviceOperationReq)
            dispatchApiEvent(resp) {
                // Whatever payload the response carries, null included, is published unchanged.
                deviceOperationResult.value = it
            }
        }
        return deviceOperationResult
    }
}
