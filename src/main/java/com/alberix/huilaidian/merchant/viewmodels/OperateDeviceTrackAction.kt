package com.alberix.huilaidian.merchant.viewmodels

import com.alberix.huilaidian.merchant.apiservice.csndevice.OperateDeviceResp
import org.json.JSONObject

/**
 * The properties of the bindEquipEvent that CsnDeviceViewModel.operateDevice tracks: how long the
 * activation took (seconds since the activation screen opened) and the outcome of the call.
 */
class OperateDeviceTrackAction(
    @Suppress("unused") private val viewModel: CsnDeviceViewModel,
    private val time: Long,
    private val response: OperateDeviceResp
) : (JSONObject, JSONObject) -> Unit {
    override fun invoke(properties: JSONObject, ignored: JSONObject) {
        properties.put("bind_duration", time)
        properties.put("action_result", if (response.isSuccess()) "绑定成功" else "绑定失败")
        properties.put("fail_reason", if (response.isSuccess()) "" else response.message())
    }
}
