/*
 * Builds, signs and sends three operator requests (detail query, password change and deletion) and
 * publishes each outcome through LiveData the screen observes. Each method runs the same sequence
 * inside apiLaunch: fill the common device and user fields, move any body into reqDetail as JSON,
 * sign, then write the operator parameters into reqDetail and sign again. The signature is taken
 * over the Gson tree of the whole request, so every field must be set before the last sign call.
 * Results go to operator, modifyStatus or deleteResult, depending on the method.
 */
package com.alberix.huilaidian.merchant.viewmodels

import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.alberix.huilaidian.merchant.RequestSigner
import com.alberix.huilaidian.merchant.UserManager
import com.alberix.huilaidian.merchant.RequestInitializer
import com.alberix.huilaidian.merchant.apiservice.operator.Operate
import com.alberix.huilaidian.merchant.apiservice.operator.Operator
import com.alberix.huilaidian.merchant.apiservice.operator.OperatorDetailParams
import com.alberix.huilaidian.merchant.apiservice.operator.OperatorDetailReq
import com.alberix.huilaidian.merchant.apiservice.operator.OperatorPwdSetParams
import com.alberix.huilaidian.merchant.apiservice.operator.OperatorPwdSetReq
import com.alberix.huilaidian.merchant.apiservice.operator.OperatorSetReq
import com.alberix.huilaidian.merchant.contract.OnceLiveData
import com.alberix.huilaidian.merchant.utils.getDeviceId
import com.alberix.huilaidian.merchant.utils.getIpAddress

/**
 * @des 操作员详情VM
 */
class OperatorDetailViewModel : BaseViewModel() {

    /**
     * Holds (succeeded, operatorNo, message). The message is empty on success and is the response
     * message on failure, so observers can tell which operator a result belongs to.
     */
    val deleteResult by lazy { MutableLiveData<Triple<Boolean, String, String>>() }
    /**
     * Set to the operator returned by queryDetail on success.
     */
    val operator by lazy { MutableLiveData<Operator>() }
    /**
     * Receives 1 after a successful password change.
     */
    val modifyStatus by lazy { OnceLiveData<Int>() }


    fun queryDetail(operatorNo: String) {
        apiLaunch {
            val req = OperatorDetailReq()
            // common request fields, then a first signature
            req.ipAddress = getIpAddress() ?: "192.168.1.118"
            req.deviceType = "0"
            val userInfo = UserManager.getAppUserInfo()
            UserManager.withApplication(RequestInitializer(req, userInfo))
            // substringBefore returns the whole string when "-debug" is absent, so this literal
            // passes through unchanged.
            req.version = "3.0.39".substringBefore("-debug")
            req.deviceId = getDeviceId()
            if (req.reqBody != null) {
                req.reqDetail = Gson().toJson(req.reqBody)
                req.reqBody = null
            }
            // A null or empty detail becomes "{}", so the signed tree always carries a JSON object
            // string.
            if (req.reqDetail.isNullOrEmpty()) {
                req.reqDetail = "{}"
            }
            req.signType = "03"
            // Cleared before toJsonTree so the new signature is not computed over an earlier one.
            // Gson leaves null fields out of the tree by default.
            req.signValue = null
            val jsonTree = Gson().toJsonTree(req)
            req.signValue = RequestSigner.sign(jsonTree, null)

            // body, then the final signature
            if (req.reqBody != null) {
                req.reqDetail = Gson().toJson(req.reqBody)
                req.reqBody = null
            } else {
                // Reflective newInstance needs an accessible no-arg constructor and throws
                // otherwise. The parameters carry only the operator number.
                val operatorDetailParams = OperatorDetailParams::class.java
                    .newInstance()
                    .apply { operateNo = operatorNo }
                req.reqDetail = Gson().toJson(operatorDetailParams)
            }
            // Same guard as above, applied after the parameters were written.
            if (req.reqDetail.isNullOrEmpty()) {
                req.reqDetail = "{}"
            }
            req.signType = "03"
            // Cleared again because signValue still holds the first signature, which would
            // otherwise be part of the tree being signed.
            req.signValue = null
            val signTree = Gson().toJsonTree(req)
            // This signature covers the final reqDetail, so no field may change after this line.
            req.signValue = RequestSigner.sign(signTree, null)

            val resp = service.operatorDetail(req)
            // Only the success path updates LiveData here; operator keeps its previous value when
            // the call fails.
            dispatchApiEvent(resp, onSuccess = {
                operator.value = it
            })
        }
    }


    fun modifyPassword(operatorNo: String, password: String) {
        apiLaunch {
            val req = OperatorPwdSetReq()
            // common request fields, then a first signature
            req.ipAddress = getIpAddress() ?: "192.168.1.118"
            req.deviceType = "0"
            val userInfo = UserManager.getAppUserInfo()
            UserManager.withApplication(RequestInitializer(req, userInfo))
            req.version = "3.0.39".substringBefore("-debug")
            req.deviceId = getDeviceId()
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
            req.signValue = RequestSigner.sign(jsonTree, null)

            // body, then the final signature
            if (req.reqBody != null) {
                req.reqDetail = Gson().toJson(req.reqBody)
                req.reqBody = null
            } else {
                // The password goes into the detail JSON together with the operator number, so it
                // is covered by the final signature.
                val operatorDetailParams = OperatorPwdSetParams::class.java
                    .newInstance()
                    .apply {
                        operateNo = operatorNo
                        operatePwd = password
                    }
                req.reqDetail = Gson().toJson(operatorDetailParams)
            }
            if (req.reqDetail.isNullOrEmpty()) {
                req.reqDetail = "{}"
            }
            req.signType = "03"
            req.signValue = null
            val signTree = Gson().toJsonTree(req)
            // Signed last, after the password parameters are in reqDetail.
            req.signValue = RequestSigner.sign(signTree, null)

            val resp = service.operatorPwdSet(req)
            dispatchApiEvent(resp, onSuccess = {
                modifyStatus.value = 1
            })
        }
    }

    fun operatorDelete(operatorNo: String) {
        apiLaunch {
            val req = OperatorSetReq()
            // common request fields, then a first signature
            req.ipAddress = getIpAddress() ?: "192.168.1.118"
            req.deviceType = "0"
            val userInfo = UserManager.getAppUserInfo()
            UserManager.withApplication(RequestInitializer(req, userInfo))
            req.version = "3.0.39".substringBefore("-debug")
            req.deviceId = getDeviceId()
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
            req.signValue = RequestSigner.sign(jsonTree, null)

            // body, then the final signature
            if (req.reqBody != null) {
                req.reqDetail = Gson().toJson(req.reqBody)
                req.reqBody = null
            } else {
                // Deletion reuses the Operator model with operate set to TYPE_DELETE and sends it
                // through operatorSet.
                val operatorDetailParams = Operator::class.java
                    .newInstance()
                    .apply {
                        this.operateNo = operatorNo
                        this.operate = Operate.TYPE_DELETE
                    }
                req.reqDetail = Gson().toJson(operatorDetailParams)
            }
            if (req.reqDetail.isNullOrEmpty()) {
                req.reqDetail = "{}"
            }
            req.signType = "03"
            req.signValue = null
            val signTree = Gson().toJsonTree(req)
            req.signValue = RequestSigner.sign(signTree, null)

            val resp = service.operatorSet(req)
            dispatchApiEvent(resp, onSuccess = {
                deleteResult.value = Triple(true, operatorNo, "")
            })
            // Failure is posted here with the response message, so observers learn which operator
            // failed and why.
            if (!resp.isSuccess) {
                deleteResult.value = Triple(false, operatorNo, resp.message())
            }
        }
    }

}
