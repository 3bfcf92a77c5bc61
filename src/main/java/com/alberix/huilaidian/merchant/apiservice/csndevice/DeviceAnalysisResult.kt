/*
 * Holds a device-analysis response: serial, form, type and ownership codes, a success flag that
 * defaults to false, and a string flag about binding a payment account.
 */
package com.alberix.huilaidian.merchant.apiservice.csndevice

import com.alberix.huilaidian.merchant.apiservice.annotation.DevBelongAnnotation
import com.alberix.huilaidian.merchant.apiservice.annotation.DevFormTypeAnnotation
import com.alberix.huilaidian.merchant.apiservice.annotation.DeviceTypeAnnotation

data class DeviceAnalysisResult(
        var devSn: String? = null,
        @DevFormTypeAnnotation
        var devFormType: String? = null,
        @DeviceTypeAnnotation
        var devType: String? = null,
        @DevBelongAnnotation
        var devBelong: String? = null,
        /** 设备解析结果  */
        var analysisResult: Boolean = false,
        /** 是否需要绑定收款账户  */
        var needBindPay: String? = null
) {
    /**
     * Only the exact string "1" gives true; null, "0" or any other value gives false.
     */
    fun isNeedBindPay(): Boolean {
        return needBindPay == "1"
    }
}
