/*
 * Holds the optional filters for a device-list request. Every field is nullable and defaults to
 * null, so a caller sets only the filters it needs and leaves the rest unset.
 */
package com.alberix.huilaidian.merchant.apiservice.csndevice

import com.google.gson.annotations.SerializedName
import com.alberix.huilaidian.merchant.apiservice.annotation.BindStatusAnnotation
import com.alberix.huilaidian.merchant.apiservice.annotation.DevFormTypeAnnotation
import com.alberix.huilaidian.merchant.apiservice.annotation.DeviceTypeAnnotation
import com.alberix.huilaidian.merchant.apiservice.annotation.RelateStatusAnnotation

data class DevListReqParam(
        var mercNo: String? = null,
        /** 设备形态 */
        @DevFormTypeAnnotation
        var devFormType: String? = null,
        /** 设备类型  */
        @DeviceTypeAnnotation
        var devType: String? = null,
        /** 是否绑定  */
        @BindStatusAnnotation
        var bindStatus: String? = null,
        /** 关联设备类型  */
        @SerializedName("relaDevType")
        var relateDevType: String? = null,
        /** 关联状态  */
        @SerializedName("relaStatus")
        @RelateStatusAnnotation
        var relateStatus: String? = null
)
