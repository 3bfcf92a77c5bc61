/*
 * Sends edited customer information to the saveCustomer service and reports success through
 * saveResult. saveCustomerInfo sets the device and login fields and serializes the CustomerInfo
 * into reqDetail. It then computes a signature with signValue cleared.
 */
package com.alberix.huilaidian.merchant.viewmodels

import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.alberix.huilaidian.merchant.apiservice.customer.CustomerInfo
import com.alberix.huilaidian.merchant.apiservice.customer.SaveCustomerReq
import com.alberix.huilaidian.merchant.RequestInitializer
import com.alberix.huilaidian.merchant.UserManager
import com.alberix.huilaidian.merchant.getUserInfo
import com.alberix.huilaidian.merchant.runIfLogin
import com.alberix.huilaidian.merchant.signRequest
import com.alberix.huilaidian.merchant.utils.deviceId
import com.alberix.huilaidian.merchant.utils.ipAddress

class UpdateCUserViewModel : BaseViewModel(){
    val saveResult: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }

    /**
     * Returns nothing, so callers observe saveResult. It is set to true only when dispatchApiEvent
     * runs the success callback, and it is never set to false here.
     */
    fun saveCustomerInfo(customerInfo: CustomerInfo) {
        apiLaunch {
            val req = SaveCustomerReq().apply {
                reqBody = customerInfo
            }
            req.ipAddress = ipAddress ?: "192.168.1.118"
            req.deviceType = "0"
            val info = getUserInfo()
            runIfLogin {
                UserManager.withApplication(RequestInitializer(req, info))
            }
            req.version = "3.0.39".substringBefore("-debug", "3.0.39")
            req.deviceId = deviceId
            // The body is sent as a JSON string
            if (req.reqBody != null) {
                req.reqDetail = Gson().toJson(req.reqBody)
                req.reqBody = null
            }
            if (req.reqDetail.isNullOrEmpty()) {
                req.reqDetail = "{}"
            }
            req.signType = "03"
            req.signValue = null
            val jsonTree = Gson().toJsonTree(req)
            // signRequest receives the request as a JSON tree, so the reqDetail string and every
            // other non-null field are what it signs.
            req.signValue = signRequest(jsonTree, null)
            service.saveCustomer(req).dispatchApiEvent {
                saveResult.value = true
            }
        }
    }

}
