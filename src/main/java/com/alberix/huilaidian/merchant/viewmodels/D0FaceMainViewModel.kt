/*
 * Requests the face SDK license for the current user and device. It hands the license to the
 * caller through a LiveData that is filled once the signed request returns.
 */
package com.alberix.huilaidian.merchant.viewmodels

import androidx.lifecycle.LiveData
import com.google.gson.Gson
import com.alberix.huilaidian.merchant.RequestSigner
import com.alberix.huilaidian.merchant.UserManager
import com.alberix.huilaidian.merchant.RequestInitializer
import com.alberix.huilaidian.merchant.apiservice.d0face.D0FaceSdkLicenseReq
import com.alberix.huilaidian.merchant.contract.OnceLiveData
import com.alberix.huilaidian.merchant.contract.dismissLoading
import com.alberix.huilaidian.merchant.utils.getDeviceId
import com.alberix.huilaidian.merchant.utils.getIpAddress

class D0FaceMainViewModel : BaseViewModel() {

    /**
     * Returns at once; the value arrives later and is "" when the response has no body or no
     * license.
     */
    fun querySdkLicense(): LiveData<String> {
        val result = OnceLiveData<String>()
        apiLaunch {
            val data = D0FaceSdkLicenseReq()
            data.ipAddress = getIpAddress() ?: "192.168.1.118"
            data.deviceType = "0"
            val userInfo = UserManager.getAppUserInfo()
            UserManager.withApplication(RequestInitializer(data, userInfo))
            data.version = "3.0.39".substringBefore("-debug")
            data.deviceId = getDeviceId()
            if (data.reqBody != null) {
                data.reqDetail = Gson().toJson(data.reqBody)
                data.reqBody = null
            }
            // Without a reqBody the payload defaults to {} before signing.
            if (data.reqDetail.isNullOrEmpty()) {
                data.reqDetail = "{}"
            }
            data.signType = "03"
            data.signValue = null
            val jsonTree = Gson().toJsonTree(data)
            data.signValue = RequestSigner.sign(jsonTree, null)
            val resp = service.d0FaceLicense(data)
            result.value = resp.respBody?.license ?: ""
            // Loading is dismissed after the value is posted, including when the value is empty.
            uiEvent.dismissLoading()
        }
        return result
    }
}
