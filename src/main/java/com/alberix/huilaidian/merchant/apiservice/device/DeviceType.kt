/*
 * Describes a device type by code and name, read from the JSON keys "type" and "name".
 * isShowEmployment is true only for flag "1".
 */
package com.alberix.huilaidian.merchant.apiservice.device

import com.google.gson.annotations.SerializedName

data class DeviceType(
    @SerializedName("type")
    var type: String? = "",     //设备类型
    @SerializedName("name")
    var name: String? = "",     //设备名称
    var showEmploymentFlag: String? = null,   //是否展示当前类型的在岗状态 1 展示
) {

    /**
     * 是否展示当前类型的在岗状态
     */
    fun isShowEmployment(): Boolean {
        return showEmploymentFlag == "1"
    }
}
