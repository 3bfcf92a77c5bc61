/*
 * Holds the request fields for device analysis. Gson maps devUrl to the JSON key "url".
 */
package com.alberix.huilaidian.merchant.apiservice.csndevice

import com.google.gson.annotations.SerializedName

data class DeviceAnalysisReqParam(
        var mercNo: String? = null,
        var devSn: String? = null,
        /** 设备地址  */
        @SerializedName("url")
        var devUrl: String? = null,
        var devAttach: String? = null
)
