package com.alberix.huilaidian.merchant.apiservice.user

import com.alberix.huilaidian.merchant.apiservice.annotation.OrganizationAnnotation

/**
 * 注：该类中的参数类型除orgNos外全部使用String
 * 判断参数是否为"1"的时候，采用xxx_2()的方法
 */
data class UserInfo(
    var usrNo: String? = null, // 用户编号
    @UserRole
    var role: String? = null,//用户的角色
    var tokenId: String? = null, // token
    var mobileNo: String? = null, // 手机号
    var usrName: String? = null,// 用户名称
    var nickName: String? = null, // 用户昵称
    var isMercBind: String? = null, //'是否绑定过商户 1是 0否',
    var isSettle: String? = null, //'是否认证成功 1是 0否',
    var isCardBind: String? = null, //'是否绑定过银行卡 1是 0否',
    var isWxBind: String? = null, //'是否绑定过微信 1是 0否',
    var isWxPubBind: String? = null, //'是否绑定过微信公众号 1是 0否',
    @OrganizationAnnotation
    var orgNos: List<String>? = null,// 机构号
    var refundPermission: String? = null, // 是否有权限退款
    var merchantCount: String? = "0",// 商户数量
    var merchantCode: String? = "0",// 商户号
    var merchantName: String? = "0",// 商户名称
    var storeCount: String? = "0",// 门店数量
    var storeStatusMsg: String? = "",// 门店入网审核状态
    var storeName: String? = "",// 门店名称
    var internalShopCode: String? = "",// 商户下唯一门店码
    var shopListType: String? = ""// 员工或店长身份
) {
    //是否绑定过商户 1是 0否'
    fun isMercBind_2(): Boolean {
        // Kotlin's == is null-safe, so a missing flag reads as false instead of throwing. Only the
        // exact string "1" is true, so "0", "", " 1" or "true" all give false.
        return isMercBind == "1"
    }//'是否认证成功 1是 0否',

    fun isSettle_2(): Boolean {
        return isSettle == "1"
    }//'是否绑定过银行卡 1是 0否',

    fun isCardBind_2(): Boolean {
        return isCardBind == "1"
    }//'是否绑定过微信 1是 0否',

    fun isWxBind_2(): Boolean {
        return isWxBind == "1"
    }

    //'是否绑定过微信公众号 1是 0否',
    fun isWxPubBind_2(): Boolean {
        // Every _2 check uses this strict match, so callers cannot tell an absent flag from an
        // explicit "0".
        return isWxPubBind == "1"
    }
}
