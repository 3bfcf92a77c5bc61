package com.alberix.huilaidian.merchant.apiservice.user

import com.google.gson.annotations.SerializedName
import com.alberix.huilaidian.merchant.apiservice.PublicReq

/**
 * Description: 商户注册
 *
 */
data class RegisteParams(
    @SerializedName("user_name")
    var userName: String = "", // 用户名称
    @SerializedName("mobile_no")
    var mobileNo: String = "", // 手机号
    @SerializedName("verify_code")
    var verifyCode: String = "", // 验证码
    @SerializedName("usr_pwd")
    var userPassword: String = "", // 密码
    @SerializedName("device_id")
    override var deviceId: String? = "", // 设备id
) : PublicReq()
