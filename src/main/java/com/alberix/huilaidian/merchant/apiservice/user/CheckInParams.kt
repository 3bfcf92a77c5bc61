package com.alberix.huilaidian.merchant.apiservice.user

import com.google.gson.annotations.SerializedName
import com.alberix.huilaidian.merchant.apiservice.PublicReq

/**
 * Description: 登录
 *
 */
data class CheckInParams(
    @SerializedName("mobile_no")
    var mobileNo: String = "", //手机号
    var passwd: String = "", //密码
    @SerializedName("device_id")
    override var deviceId: String? = "", // 设备ID
    @SerializedName("verify_code")
    var verifyCode: String = "" // 验证码
) : PublicReq()
