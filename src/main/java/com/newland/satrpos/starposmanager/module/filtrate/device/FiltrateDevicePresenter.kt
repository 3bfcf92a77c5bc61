/*
 * Loads the device list and the device-type list for a filter screen, each through one request
 * built the same way and sent on the shared, lazily created service. Each result list is handed to
 * the view with a label-only entry inserted at index 0. A null response body therefore still
 * yields a one-item list.
 */
package com.newland.satrpos.starposmanager.module.filtrate.device

import com.google.gson.Gson
import com.alberix.huilaidian.merchant.ServiceFactory
import com.alberix.huilaidian.merchant.apiservice.IService
import com.alberix.huilaidian.merchant.apiservice.device.DeviceInfo
import com.alberix.huilaidian.merchant.apiservice.device.DeviceInfosReq
import com.alberix.huilaidian.merchant.apiservice.device.DeviceInfosResp
import com.alberix.huilaidian.merchant.apiservice.device.DeviceType
import com.alberix.huilaidian.merchant.apiservice.device.DeviceTypesReq
import com.alberix.huilaidian.merchant.apiservice.device.DeviceTypesResp
import com.alberix.huilaidian.merchant.kext.applySchedulers
import com.alberix.huilaidian.merchant.kext.subscribeResult
import com.newland.satrpos.starposmanager.MyApplication
import com.newland.satrpos.starposmanager.base.BasePresenter

class FiltrateDevicePresenter : BasePresenter<IFiltrateDeviceView>(),
    IFiltrateDevicePresenter {

    /**
     * Created on first request, so the service factory is not touched until one of the two loads
     * runs.
     */
    private val service: IService by lazy {
        ServiceFactory.getService()
    }

    override fun getAllDevices() {
        val req = DeviceInfosReq().apply {
            ipAddress = "192.168.1.118"
            deviceType = "0"
            // With no logged-in user, userNo and tokenId stay at whatever the request class gives
            // them by default.
            MyApplication.user?.let {
                userNo = it.userNo
                tokenId = it.token_id
            }
            // Since "1.0" contains no "-debug", the fallback applies and version is always "1.0".
            version = "1.0".substringBefore("-debug", "1.0")
            // the body is sent serialized as JSON in reqDetail
            if (reqBody != null) {
                reqDetail = Gson().toJson(reqBody)
                reqBody = null
            }
        }
        service.deviceInfos(req).applySchedulers().subscribeResult(mView) { rsp: DeviceInfosResp ->
            val deviceInfos = rsp.respBody?.deviceInfos ?: emptyList()
            val datas = mutableListOf<DeviceInfo>()
            datas += DeviceInfo(null, null, null, "全部设备", null)
            datas += deviceInfos
            mView.onAllDevicesSuccess(datas)
            false
        }
    }

    override fun getDeviceTypes() {
        val req = DeviceTypesReq().apply {
            ipAddress = "192.168.1.118"
            deviceType = "0"
            MyApplication.user?.let {
                userNo = it.userNo
                tokenId = it.token_id
            }
            version = "1.0".substringBefore("-debug", "1.0")
            // the body is sent serialized as JSON in reqDetail
            if (reqBody != null) {
                reqDetail = Gson().toJson(reqBody)
                reqBody = null
            }
        }
        service.deviceTypes(req).applySchedulers().subscribeResult(mView) { rsp: DeviceTypesResp ->
            val deviceTypes = rsp.respBody?.deviceTypes ?: emptyList()

            val datas = mutableListOf<DeviceType>()
            // The blank id marks the placeholder; real types from the response follow it in their
            // original order.
            datas += DeviceType("", "全部类型")
            datas += deviceTypes
            mView.onTypesSuccess(datas)
            false
        }
    }
}
