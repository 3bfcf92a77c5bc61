/*
 * Loads and changes merchant devices: each public method builds and signs one device request
 * inside apiLaunch and returns a LiveData at once, which the response fills later, so callers
 * observe the returned object. All four request methods follow the same sequence: stamp client
 * fields, sign once, fill reqDetail from the method's arguments, then clear signValue and sign
 * again so the final signature covers the filled detail. The LiveData holders are created lazily
 * on first access and reused by later calls, so repeated calls of one method feed the same
 * observers. queryDeviceList also fills devTypeCountLive, and queryDeviceDetailInfo also refreshes
 * devInfoList before it posts its value.
 */
package com.alberix.huilaidian.merchant.viewmodels

import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.alberix.huilaidian.merchant.RequestSigner
import com.alberix.huilaidian.merchant.UserManager
import com.alberix.huilaidian.merchant.RequestInitializer
import com.alberix.huilaidian.merchant.apiservice.annotation.BindStatus
import com.alberix.huilaidian.merchant.apiservice.annotation.DevFormType
import com.alberix.huilaidian.merchant.apiservice.annotation.DeviceOperate
import com.alberix.huilaidian.merchant.apiservice.annotation.DeviceRelateStatus
import com.alberix.huilaidian.merchant.apiservice.annotation.DeviceType
import com.alberix.huilaidian.merchant.apiservice.annotation.DeviceTypeAnnotation
import com.alberix.huilaidian.merchant.apiservice.annotation.RelateStatusAnnotation
import com.alberix.huilaidian.merchant.apiservice.beans.DeviceTypeCountInfo
import com.alberix.huilaidian.merchant.apiservice.csndevice.DevDetail
import com.alberix.huilaidian.merchant.apiservice.csndevice.DevDetailReq
import com.alberix.huilaidian.merchant.apiservice.csndevice.DevDetailReqParam
import com.alberix.huilaidian.merchant.apiservice.csndevice.DevInfo
import com.alberix.huilaidian.merchant.apiservice.csndevice.DevListReq
import com.alberix.huilaidian.merchant.apiservice.csndevice.DevListReqParam
import com.alberix.huilaidian.merchant.apiservice.csndevice.DeviceAnalysisReq
import com.alberix.huilaidian.merchant.apiservice.csndevice.DeviceAnalysisReqParam
import com.alberix.huilaidian.merchant.apiservice.csndevice.DeviceAnalysisResult
import com.alberix.huilaidian.merchant.apiservice.csndevice.OperateDeviceReq
import com.alberix.huilaidian.merchant.apiservice.csndevice.OperateDeviceReqParam
import com.alberix.huilaidian.merchant.apiservice.csndevice.OperateDeviceResult
import com.alberix.huilaidian.merchant.contract.OnceLiveData
import com.alberix.huilaidian.merchant.utils.ParameterizedTypeImpl
import com.alberix.huilaidian.merchant.utils.getDeviceId
import com.alberix.huilaidian.merchant.utils.getIpAddress
import com.alberix.huilaidian.merchant.utils.mmkv
import com.alberix.huilaidian.merchant.utils.trackEvent

class CsnDeviceViewModel : BaseViewModel() {

    /**
     * Each holder is wrapped in lazy so its LiveData exists only once a getter first reads it;
     * every later read returns that same instance.
     */
    private val deviceListLazy = lazy { MutableLiveData<List<DevInfo>>() }

    /**
     * Holds operateDevice outcomes as a success flag, the server result (on failure only its
     * failCode is set) and the failure reason.
     */
    private val operateDeviceResultLazy = lazy { OnceLiveData<Triple<Boolean, OperateDeviceResult?, String?>>() }

    private val deviceDetailLazy = lazy { MutableLiveData<DevDetail>() }

    private val devTypeCountInfoLazy = lazy { MutableLiveData<Array<DeviceTypeCountInfo>>() }

    private val deviceAnalysisResultLazy = lazy { OnceLiveData<DeviceAnalysisResult>() }

    private val deviceOperationResultLazy = lazy { OnceLiveData<Any>() }

    /**
     * Copy of the relative devices from the last detail response, each marked related and bound;
     * only queryDeviceDetailInfo writes it, and it is null when that response had no list.
     */
    var devInfoList: List<DevInfo>? = null
        private set

    private val deviceListLive get() = deviceListLazy.value

    private val operateResultLive get() = operateDeviceResultLazy.value

    private val analysisResultLive get() = deviceAnalysisResultLazy.value

    val deviceDetailLive: MutableLiveData<DevDetail> get() = deviceDetailLazy.value

    val devTypeCountLive: MutableLiveData<Array<DeviceTypeCountInfo>> get() = devTypeCountInfoLazy.value


    /**
     * The response sets this LiveData to devList and devTypeCountLive to deviceDetails as an
     * array, both null when the response is null; filters left null are left out of reqDetail,
     * since Gson skips null fields by default.
     */
    fun queryDeviceList(
        mercNo: String,
        devFormType: DevFormType? = null,
        @DeviceTypeAnnotation devType: String? = null,
        bindStatus: BindStatus? = null,
        relateDevType: DeviceType? = null,
        relateStatus: DeviceRelateStatus? = null
    ) = deviceListLive.apply {
        apiLaunch {
            val req = DevListReq().also {
                // Falls back to a fixed address literal when getIpAddress returns null.
                it.ipAddress = getIpAddress() ?: "192.168.1.118"
                it.deviceType = "0"
                val userInfo = UserManager.getAppUserInfo()
                UserManager.withApplication(RequestInitializer(it, userInfo))
                it.version = "3.0.39".substringBefore("-debug")
            }
            req.deviceId = getDeviceId()
            // Moves any pending body into reqDetail as JSON and clears reqBody so it is not
            // serialized as well; an empty detail becomes "{}" so the signed tree always carries a
            // detail string.
            if (req.reqBody != null) {
                req.reqDetail = Gson().toJson(req.reqBody)
                req.reqBody = null
            }
            if (req.reqDetail.isNullOrEmpty()) {
                req.reqDetail = "{}"
            }
            req.signType = "03"
            // signValue is cleared before toJsonTree so the signature field, dropped by Gson as
            // null, is not part of the data being signed.
            req.signValue = null
            val jsonTree = Gson().toJsonTree(req)
            req.signValue = RequestSigner.sign(jsonTree, null)
            // fill the request detail and sign again
            if (req.reqBody != null) {
                req.reqDetail = Gson().toJson(req.reqBody)
                req.reqBody = null
            } else {
                // Builds the parameters from the arguments; enum-like arguments contribute only
                // their code fields, so a bindStatus of BIND sends BindStatus.BIND.code.
                val reqBody = DevListReqParam().also {
                    it.mercNo = mercNo
                    it.devFormType = devFormType?.code
                    it.devType = devType
                    it.bindStatus = bindStatus?.code
                    it.relateDevType = relateDevType?.devType
                    it.relateStatus = relateStatus?.relateStatus
                }
                req.reqDetail = Gson().toJson(reqBody)
            }
            if (req.reqDetail.isNullOrEmpty()) {
                req.reqDetail = "{}"
            }
            req.signType = "03"
            // Second signing: the tree now holds the final reqDetail, and this signature replaces
            // the first one before the request is sent.
            req.signValue = null
            val signTree = Gson().toJsonTree(req)
            req.signValue = RequestSigner.sign(signTree, null)
            // Runs when dispatchApiEvent delivers a response; value refers to the device list
            // LiveData through the outer apply.
            service.queryDeviceList(req).dispatchApiEvent { it ->
                value = it?.devList
                devTypeCountLive.value =
                    it?.deviceDetails?.toTypedArray()
            }
        }
    }

    /**
     * Sends one operation (given by operate) for a device of devType and publishes a Triple to the
     * returned LiveData; devType supplies both devFormType and devType of the parameters.
     */
    fun operateDevice(
        mercNo: String?,
        devUrl: String? = null,
        devSn: String? = null,
        trmNo: String? = null,
        devName: String? = null,
        devType: DeviceType?,
        operate: DeviceOperate?,
        devAttach: String? = null,
        linkDeviceSnList: List<DevInfo>? = null,
        needFailToast: Boolean = false
    ) = operateResultLive.apply {
        apiLaunch {
            // Same build-and-double-sign sequence as queryDeviceList, with OperateDeviceReq.
            val req = OperateDeviceReq().also {
                it.ipAddress = getIpAddress() ?: "192.168.1.118"
                it.deviceType = "0"
                val userInfo = UserManager.getAppUserInfo()
                UserManager.withApplication(RequestInitializer(it, userInfo))
                it.version = "3.0.39".substringBefore("-debug")
            }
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
            // fill the request detail and sign again
            if (req.reqBody != null) {
                req.reqDetail = Gson().toJson(req.reqBody)
                req.reqBody = null
            } else {
                val reqBody = OperateDeviceReqParam().also {
                    it.mercNo = mercNo
                    it.devUrl = devUrl
                    it.devSn = devSn
                    it.trmNo = trmNo
                    it.devName = devName
                    it.devFormType = devType?.devFormType
                    it.operate = operate?.operateCode
                    it.devType = devType?.devType
                    it.devAttach = devAttach
                    // Linked devices are rebuilt with only devType, devSn, trmNo and relateStatus,
                    // so any other DevInfo fields are not sent.
                    it.linkDeviceSnList = linkDeviceSnList?.map { info ->
                        DevInfo(devType = info.devType, devSn = info.devSn, trmNo = info.trmNo, relateStatus = info.relateStatus)
                    }
                }
                req.reqDetail = Gson().toJson(reqBody)
            }
            if (req.reqDetail.isNullOrEmpty()) {
                req.reqDetail = "{}"
            }
            req.signType = "03"
            req.signValue = null
            val signTree = Gson().toJsonTree(req)
            req.signValue = RequestSigner.sign(signTree, null)
            service.operateDevice(req).also {
                // Elapsed seconds since the stored start time, truncated by integer division: a
                // start of 10_000 ms and a current time of 75_500 ms give 65; a missing key or a
                // null mmkv() leaves the start at -1.
                val startTime = mmkv()?.getLong("ACTIVATION_START_TIME", -1L) ?: -1L
                val currentTime = System.currentTimeMillis()
                val time = (currentTime - startTime) / 1000
                // The tracking event is recorded with the call's return object before
                // dispatchApiEvent handles it.
                trackEvent("bindEquipEvent", OperateDeviceTrackAction(this@CsnDeviceViewModel, time, it))
            }.dispatchApiEvent(needFailToast = needFailToast, onFail = { failCode, failReason ->
                value = Triple(false, OperateDeviceResult().also {
                    // On failure a fresh OperateDeviceResult carries only the failCode, and the
                    // reason travels as the third element; needFailToast is passed on to
                    // dispatchApiEvent.
                    it.failCode = failCode
                }, failReason)
            }) {
                // Success posts the server result with no reason.
                value = Triple(true, it, null)
            }
        }
    }

    /**
     * Fetches one device's details into deviceDetailLive, keyed by devSn and the form and type
     * taken from devType.
     */
    fun queryDeviceDetailInfo(
        devSn: String?, devType: DeviceType?, mercNo: String? = null, trmNo: String? = null
    ) = deviceDetailLive.apply {
        apiLaunch {
            // Same build-and-double-sign sequence as queryDeviceList, with DevDetailReq.
            val req = DevDetailReq().also {
                it.ipAddress = getIpAddress() ?: "192.168.1.118"
                it.deviceType = "0"
                val userInfo = UserManager.getAppUserInfo()
                UserManager.withApplication(RequestInitializer(it, userInfo))
                it.version = "3.0.39".substringBefore("-debug")
            }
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
            // fill the request detail and sign again
            if (req.reqBody != null) {
                req.reqDetail = Gson().toJson(req.reqBody)
                req.reqBody = null
            } else {
                val reqBody = DevDetailReqParam().also {
                    // A null devSn is sent as an empty string, while the other null fields are
                    // left out by Gson.
                    it.devSn = devSn ?: ""
                    it.devFormType = devType?.devFormType
                    it.devType = devType?.devType
                    it.mercNo = mercNo
                    it.trmNo = trmNo
                }
                req.reqDetail = Gson().toJson(reqBody)
            }
            if (req.reqDetail.isNullOrEmpty()) {
                req.reqDetail = "{}"
            }
            req.signType = "03"
            req.signValue = null
            val signTree = Gson().toJsonTree(req)
            req.signValue = RequestSigner.sign(signTree, null)
            service.queryDeviceDetail(req).dispatchApiEvent {
                //将关联关系设置为已关联
                it?.relativeDevice =
                    it?.relativeDevice?.onEach { it ->
                        it.relateStatus = RelateStatusAnnotation.RELEATE.relateStatus
                        // Every relative device is set to related and bound before publishing,
                        // whatever the server reported.
                        it.bindStatus = BindStatus.BIND.code
                    }?.toMutableList()

                // Round-trips through JSON so devInfoList holds new DevInfo objects separate from
                // those in the posted DevDetail; a null list serializes to "null" and yields a
                // null devInfoList.
                val devInfos = Gson().toJson(it?.relativeDevice)
                devInfoList = Gson().fromJson(devInfos, ParameterizedTypeImpl(DevInfo::class.java))
                // Posted after devInfoList is set, so observers reacting to this value already see
                // the new list.
                value = it
            }
        }
    }


    /**
     * Sends device data (SN, URL, attachment) for analysis and posts the result to the returned
     * LiveData.
     */
    fun analyzeDevice(mercNo: String?, devSn: String?, devUrl: String?, devAttach: String?) =
        analysisResultLive.apply {
            apiLaunch {
                // Same build-and-double-sign sequence as queryDeviceList, with DeviceAnalysisReq.
                val req = DeviceAnalysisReq().also {
                    it.ipAddress = getIpAddress() ?: "192.168.1.118"
                    it.deviceType = "0"
                    val userInfo = UserManager.getAppUserInfo()
                    UserManager.withApplication(RequestInitializer(it, userInfo))
                    it.version = "3.0.39".substringBefore("-debug")
                }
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
                // fill the request detail and sign again
                if (req.reqBody != null) {
                    req.reqDetail = Gson().toJson(req.reqBody)
                    req.reqBody = null
                } else {
                    val reqBody = DeviceAnalysisReqParam().also {
                        it.mercNo = mercNo
                        it.devSn = devSn
                        it.devUrl = devUrl
                        it.devAttach = devAttach
                    }
                    req.reqDetail = Gson().toJson(reqBody)
                }
                if (req.reqDetail.isNullOrEmpty()) {
                    req.reqDetail = "{}"
                }
                req.signType = "03"
                req.signValue = null
                val signTree = Gson().toJsonTree(req)
                req.signValue = RequestSigner.sign(signTree, null)
                service.analyzeDevice(req).dispatchApiEvent {
                    value = it?.also {
                        // Keeps the server's devSn unless it is null or blank, in which case the
                        // requested devSn is used; analysisResult is then set to true on every
                        // non-null response, and a null response posts null.
                        it.devSn = it.devSn.takeIf { !it.isNullOrBlank() } ?: devSn
                        it.analysisResult = true
                    }
                }
            }
        }
}
