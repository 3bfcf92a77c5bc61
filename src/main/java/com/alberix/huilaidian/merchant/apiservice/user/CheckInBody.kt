/*
 * Carries the check-in response user fields, which Gson maps from snake_case keys, plus a role
 * that defaults to the operator type. The two checks compare the inherited repCode with fixed
 * status codes.
 */
package com.alberix.huilaidian.merchant.apiservice.user

import com.google.gson.annotations.SerializedName
import com.alberix.huilaidian.merchant.apiservice.PublicResp

/**
 * Description: 登录
 *
 */
data class CheckInBody(
    @SerializedName("usr_typ")
    var userType: String? = "",
    @SerializedName("usr_no")
    var userNo: String? = "",
    @SerializedName("usr_nm")
    var userName: String? = "",
    var mobile: String? = "",
    @UserRole
    var role: String? = UserRole.TYPE_OPERATOR
) : PublicResp() {
    /**
     * 判断repCode是否为200016
     *
     * @return boolean ,repCode为200016时返回true
     */
    fun checkInFirst(): Boolean {
        // Exact string match; a null or other repCode yields false.
        return "200016" == repCode
    }

    /**
     * 如果返回状态为200013,代表该设备为新设备
     *
     * @return boolean ,true为新设备，否则不是新设备
     */
    fun checkInNewDevice(): Boolean {
        // Independent of checkInFirst; at most one of them holds for a given repCode.
        return "200013" == repCode
    }
}
