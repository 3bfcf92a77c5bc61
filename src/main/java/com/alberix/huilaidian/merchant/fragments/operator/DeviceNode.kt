/*
 * A leaf tree node that wraps an OperatorDeviceInfo and reads everything from it. The checked
 * state lives in the wrapped info's relation flag rather than in the node.
 */
package com.alberix.huilaidian.merchant.fragments.operator

import com.chad.library.adapter.base.entity.node.BaseNode
import com.alberix.huilaidian.merchant.apiservice.operator.OperatorDeviceInfo

data class DeviceNode(var deviceInfo: OperatorDeviceInfo? = null): BaseNode() {

    private val childNodes: MutableList<BaseNode> = mutableListOf()
    override val childNode: MutableList<BaseNode> get() = childNodes
    private var checkedValue: Boolean = false
    // Backed by the device's operator relation flag ("1" = linked)
    var checked: Boolean
        get() = deviceInfo?.operatorRelationFlag == "1"
        set(value) {
            // The flag is written into the shared OperatorDeviceInfo, so anyone holding that
            // object sees the change. If deviceInfo is null, the write is skipped and checked
            // still reads false even after setting it to true.
            deviceInfo?.operatorRelationFlag = if (value) "1" else "0"
            checkedValue = value
        }

    /**
     * Each getter falls back to fixed text or an empty string when the info or its field is null.
     */
    val type get() = deviceInfo?.deviceTypeName?:"未返回类型名称"

    val alias get() = deviceInfo?.deviceName?:""

    val csn get() = deviceInfo?.devSn?:"未返回设备CSN"

    val connectOperators get() = deviceInfo?.relatedOperators?:""

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DeviceNode) return false
        // Identity comes only from deviceInfo, so children are ignored, and two nodes with null
        // info are equal and both hash to 0.
        return deviceInfo == other.deviceInfo
    }

    override fun hashCode(): Int = deviceInfo?.hashCode()?:0

}
