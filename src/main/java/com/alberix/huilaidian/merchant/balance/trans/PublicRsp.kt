/*
 * Common response envelope: retCode and the other header fields are read straight from the JSON,
 * while respBody is typed by the subclass and filled from respDetail.
 */
package com.alberix.huilaidian.merchant.balance.trans

import java.lang.reflect.ParameterizedType

open class PublicRsp<T> {
    /**
     * 返回码
     */
    var retCode = ""

    /**
     * 时间戳
     */
    var timstamp: String? = null

    /**
     * 返回码描述
     */
    var retMsg: String? = null

    /**
     * 响应业务参数详情
     */
    var respDetail: String? = null

    /**
     * token
     */
    var tokenId: String? = null

    /**
     * 版本号
     */
    var version: String? = null

    /**
     * 用户id
     */
    var userId: String? = null
    var respBody: T? = null

    open val bodyClass: Class<*>
        get() {
            // Needs a subclass that fixes T to a plain class, as CashRsp fixes WithdrawRsp;
            // otherwise these casts throw.
            val type = javaClass.genericSuperclass as ParameterizedType
            val types = type.actualTypeArguments
            return types[0] as Class<*>
        }

    val isAuthorityChanged: Boolean
        get() = "SRM302" == retCode
    val isSuccess: Boolean
        get() = "000000" == retCode
    val isOffline: Boolean
        get() = "STM998" == retCode
}
