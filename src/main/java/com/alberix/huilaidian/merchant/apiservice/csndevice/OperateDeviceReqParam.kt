package com.alberix.huilaidian.merchant.apiservice.csndevice

import com.google.gson.annotations.SerializedName
import com.alberix.huilaidian.merchant.apiservice.annotation.DevFormTypeAnnotation
import com.alberix.huilaidian.merchant.apiservice.annotation.DeviceOperateAnnotation
import com.alberix.huilaidian.merchant.apiservice.annotation.DeviceTypeAnnotation

/**
 * 请求 操作设备（添加、修改、删除）
 */
data class OperateDeviceReqParam(var mercNo: String? = null,
                                 var devUrl: String? = null,
                                 var devSn: String? = null,
                                 var trmNo: String? = null,
                                 var devName: String? = null,
                                 @DevFormTypeAnnotation var devFormType: String? = null,
                                 @DeviceTypeAnnotation var devType: String? = null,
                                 @DeviceOperateAnnotation var operate: String? = null,
                                 var devAttach: String? = null,
                                 @SerializedName(value = "relativeDevice") var linkDeviceSnList: List<DevInfo>? = null
)
