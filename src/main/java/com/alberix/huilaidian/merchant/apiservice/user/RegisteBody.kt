package com.alberix.huilaidian.merchant.apiservice.user

import com.google.gson.annotations.SerializedName
import com.alberix.huilaidian.merchant.apiservice.PublicResp

/**
 * Description: 商户注册
 *
 */
data class RegisteBody(
    @SerializedName("usr_no")
    var userNo: String = "", // 商户编号
    @SerializedName("usr_nm")
    var userName: String = "", // 商户名称
    @SerializedName("usr_typ")
    var userType: String = "" // 用户类型
) : PublicResp()
