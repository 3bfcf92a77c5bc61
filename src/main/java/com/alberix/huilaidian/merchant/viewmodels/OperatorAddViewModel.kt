/*
 * Builds, signs and sends operator requests, then publishes the results through LiveData fields
 * that views observe. Each public method runs inside apiLaunch and builds a fresh request. It
 * fills the common fields through UserManager and RequestInitializer, serializes its business
 * parameters into reqDetail, signs twice with RequestSigner, then calls service. createOrUpdate
 * saves an operator and posts a success flag and message. queryDetail fetches an operator and then
 * its store list, and posts the operator with the stores merged in, while
 * queryStoreListWithDevices posts a plain store list.
 */
package com.alberix.huilaidian.merchant.viewmodels

import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.alberix.huilaidian.merchant.RequestInitializer
import com.alberix.huilaidian.merchant.RequestSigner
import com.alberix.huilaidian.merchant.UserManager
import com.alberix.huilaidian.merchant.apiservice.operator.Operator
import com.alberix.huilaidian.merchant.apiservice.operator.OperatorDetailParams
import com.alberix.huilaidian.merchant.apiservice.operator.OperatorDetailReq
import com.alberix.huilaidian.merchant.apiservice.operator.OperatorSetReq
import com.alberix.huilaidian.merchant.apiservice.operator.StoreInfo
import com.alberix.huilaidian.merchant.apiservice.operator.StoreListWithDevicesParams
import com.alberix.huilaidian.merchant.apiservice.operator.StoreListWithDevicesReq
import com.alberix.huilaidian.merchant.contract.OnceLiveData
import com.alberix.huilaidian.merchant.utils.getDeviceId
import com.alberix.huilaidian.merchant.utils.getIpAddress

class OperatorAddViewModel : BaseViewModel() {

    /**
     * Pair of success flag and message. On success the message is empty, and on failure it holds
     * response.message(). Like the other fields, it is created lazily on first access.
     */
    val createOrUpdateState: MutableLiveData<Pair<Boolean, String>> by lazy {
        MutableLiveData<Pair<Boolean, String>>()
    }
    val mOperator: OnceLiveData<Operator> by lazy {
        OnceLiveData<Operator>()
    }
    /** [mOperator] under the name TestFragment reads. */
    val operator: OnceLiveData<Operator> get() = mOperator
    /**
     * Filled only by queryStoreListWithDevices; queryDetail puts the stores on the posted Operator
     * instead of here.
     */
    val storeInfos: MutableLiveData<List<StoreInfo>> by lazy {
        MutableLiveData<List<StoreInfo>>()
    }

    /**
     * The caller's block runs on a new Operator made through its no-argument constructor. Only the
     * fields the block sets, plus the class defaults, are serialized into reqDetail.
     */
    fun createOrUpdate(operatorBlock: Operator.() -> Unit) {
        apiLaunch {
            val req = OperatorSetReq()
            // Used only when getIpAddress returns null.
            req.ipAddress = getIpAddress() ?: "192.168.1.118"
            req.deviceType = "0"
            val userInfo = UserManager.getAppUserInfo()
            UserManager.withApplication(RequestInitializer(req, userInfo))
            // "3.0.39" contains no "-debug", so substringBefore returns its fallback argument and
            // the version is "3.0.39" either way.
            req.version = "3.0.39".substringBefore("-debug", "3.0.39")
            req.deviceId = getDeviceId()
            // first signing pass over the common request fields
            if (req.reqBody != null) {
                req.reqDetail = Gson().toJson(req.reqBody)
                req.reqBody = null
            }
            // After this step reqDetail is never null or empty when the request is signed.
            if (req.reqDetail.isNullOrEmpty()) {
                req.reqDetail = "{}"
            }
            req.signType = "03"
            // Clearing signValue keeps the previous signature out of the signed tree, because Gson
            // leaves null fields out by default.
            req.signValue = null
            // The signature covers the whole request as a JSON tree, reqDetail included. Any field
            // changed afterwards needs a new signature, which is why a second pass follows.
            req.signValue = RequestSigner.sign(Gson().toJsonTree(req), null)
            // business parameters go into reqDetail, then the request is signed again
            if (req.reqBody != null) {
                req.reqDetail = Gson().toJson(req.reqBody)
                req.reqBody = null
            } else {
                req.reqDetail = Gson().toJson(
                    Operator::class.java.newInstance().apply(operatorBlock)
                )
            }
            if (req.reqDetail.isNullOrEmpty()) {
                req.reqDetail = "{}"
            }
            req.signType = "03"
            req.signValue = null
            // Second signature, taken over the request once reqDetail holds the operator JSON;
            // this is the signature that is sent.
            req.signValue = RequestSigner.sign(Gson().toJsonTree(req), null)
            val response = service.operatorSet(req)
            // The block posts true with an empty message.
            dispatchApiEvent(response) {
                createOrUpdateState.value = true to ""
            }
            // A failed response posts false with the server message so observers can show the
            // reason.
            if (!response.isSuccess()) {
                createOrUpdateState.value = false to response.message()
            }
        }
    }

    /**
     * Uses operatorNo both as operateNo for the detail query and as operateNo for the store query,
     * which runs with operationType 2.
     */
    fun queryDetail(operatorNo: String) {
        apiLaunch {
            // Each async is awaited immediately, so the store query starts only after the detail
            // response has arrived and the two never overlap.
            val detailResp = async {
                val req = OperatorDetailReq()
                req.ipAddress = getIpAddress() ?: "192.168.1.118"
                req.deviceType = "0"
                val userInfo = UserManager.getAppUserInfo()
                UserManager.withApplication(RequestInitializer(req, userInfo))
                req.version = "3.0.39".substringBefore("-debug", "3.0.39")
                req.deviceId = getDeviceId()
                // first signing pass over the common request fields
                if (req.reqBody != null) {
                    req.reqDetail = Gson().toJson(req.reqBody)
                    req.reqBody = null
                }
                if (req.reqDetail.isNullOrEmpty()) {
                    req.reqDetail = "{}"
                }
                req.signType = "03"
                req.signValue = null
                req.signValue = RequestSigner.sign(Gson().toJsonTree(req), null)
                // business parameters go into reqDetail, then the request is signed again
                if (req.reqBody != null) {
                    req.reqDetail = Gson().toJson(req.reqBody)
                    req.reqBody = null
                } else {
                    req.reqDetail = Gson().toJson(
                        OperatorDetailParams::class.java.newInstance().apply {
                            operateNo = operatorNo
                        }
                    )
                }
                if (req.reqDetail.isNullOrEmpty()) {
                    req.reqDetail = "{}"
                }
                req.signType = "03"
                req.signValue = null
                req.signValue = RequestSigner.sign(Gson().toJsonTree(req), null)
                // The same two-pass signing as in createOrUpdate, with reqDetail holding only
                // operateNo.
                service.operatorDetail(req)
            }.await()
            val storesResp = async {
                val req = StoreListWithDevicesReq()
                req.ipAddress = getIpAddress() ?: "192.168.1.118"
                req.deviceType = "0"
                val userInfo = UserManager.getAppUserInfo()
                UserManager.withApplication(RequestInitializer(req, userInfo))
                req.version = "3.0.39".substringBefore("-debug", "3.0.39")
                req.deviceId = getDeviceId()
                // first signing pass over the common request fields
                if (req.reqBody != null) {
                    req.reqDetail = Gson().toJson(req.reqBody)
                    req.reqBody = null
                }
                if (req.reqDetail.isNullOrEmpty()) {
                    req.reqDetail = "{}"
                }
                req.signType = "03"
                req.signValue = null
                req.signValue = RequestSigner.sign(Gson().toJsonTree(req), null)
                // business parameters go into reqDetail, then the request is signed again
                if (req.reqBody != null) {
                    req.reqDetail = Gson().toJson(req.reqBody)
                    req.reqBody = null
                } else {
                    req.reqDetail = Gson().toJson(
                        StoreListWithDevicesParams::class.java.newInstance().apply {
                            operateNo = operatorNo
                            // operationType is fixed at 2 here, while queryStoreListWithDevices
                            // takes it from its caller.
                            operationType = 2
                        }
                    )
                }
                if (req.reqDetail.isNullOrEmpty()) {
                    req.reqDetail = "{}"
                }
                req.signType = "03"
                req.signValue = null
                req.signValue = RequestSigner.sign(Gson().toJsonTree(req), null)
                // The store request is signed in the same way before it is sent.
                service.queryStoreListWithDevices(req)
            }.await()
            // Stores are attached only when the store call succeeded and the operator is non-null.
            // If the store call failed, the operator is still posted and keeps whatever storeInfos
            // the detail response gave it.
            dispatchApiEvent(detailResp) { operator ->
                if (storesResp.isSuccess() && operator != null) {
                    operator.storeInfos = storesResp.respBody?.stoeList
                }
                // May post null when the detail body has no operator.
                mOperator.value = operator
            }
        }
    }

    /**
     * type becomes operationType, and operateNo may be null, in which case Gson leaves it out of
     * reqDetail by default.
     */
    fun queryStoreListWithDevices(type: Int, operateNo: String?) {
        apiLaunch {
            val req = StoreListWithDevicesReq()
            req.ipAddress = getIpAddress() ?: "192.168.1.118"
            req.deviceType = "0"
            val userInfo = UserManager.getAppUserInfo()
            UserManager.withApplication(RequestInitializer(req, userInfo))
            req.version = "3.0.39".substringBefore("-debug", "3.0.39")
            req.deviceId = getDeviceId()
            // first signing pass over the common request fields
            if (req.reqBody != null) {
                req.reqDetail = Gson().toJson(req.reqBody)
                req.reqBody = null
            }
            if (req.reqDetail.isNullOrEmpty()) {
                req.reqDetail = "{}"
            }
            req.signType = "03"
            req.signValue = null
            req.signValue = RequestSigner.sign(Gson().toJsonTree(req), null)
            // business parameters go into reqDetail, then the request is signed again
            if (req.reqBody != null) {
                req.reqDetail = Gson().toJson(req.reqBody)
                req.reqBody = null
            } else {
                req.reqDetail = Gson().toJson(
                    StoreListWithDevicesParams::class.java.newInstance().apply {
                        operationType = type
                        this.operateNo = operateNo
                    }
                )
            }
            if (req.reqDetail.isNullOrEmpty()) {
                req.reqDetail = "{}"
            }
            req.signType = "03"
            req.signValue = null
            // The second signature covers the reqDetail built from type and operateNo.
            req.signValue = RequestSigner.sign(Gson().toJsonTree(req), null)
            val response = service.queryStoreListWithDevices(req)
            dispatchApiEvent(response) {
                // A missing body or list posts an empty list, so observers of storeInfos never
                // receive null from this path.
                storeInfos.value = it?.stoeList ?: listOf()
            }
        }
    }
}
