/*
 * Generic response envelope read through overridable helpers. code() and message() turn nulls into
 * empty strings. isSuccess() tests for "000000", while offline() and authorityChange() match
 * specific codes. getBodyClass lets callers learn T so they can parse and store the body with
 * setRespBody.
 */
package com.alberix.huilaidian.merchant.apiservice

import java.lang.reflect.ParameterizedType

open class NewPublicResp<T> {

    var version: String? = null
    var retCode: String? = null
    var retMsg: String? = null
    var tokenId: String? = null
    var userId: String? = null
    var timstamp: String? = null
    var message: String? = null
    var error: String? = null
    var status: String? = null
    var respDetail: String? = null

    @get:JvmName("respBody") @set:JvmName("respBody") // the JVM names getRespBody/setRespBody are the functions below
    var respBody: T? = null

    fun getRespBody(): T? {
        return respBody
    }

    open fun code(): String {
        return retCode ?: ""
    }

    open fun message(): String {
        // A non-empty retMsg wins, then a non-empty message, otherwise an empty string.
        return if (!retMsg.isNullOrEmpty()) {
            retMsg!!
        } else if (message.isNullOrEmpty()) {
            ""
        } else {
            message!!
        }
    }

    open fun tokenId():String{
        return tokenId ?: ""
    }

    open fun isSuccess(): Boolean {
        return code().codeSuccess()
    }

    /** [isSuccess] as the callers that read it as a property name it. */
    val isSuccess: Boolean
        @JvmName("isSuccessValue") get() = isSuccess()

    protected fun String.codeSuccess(): Boolean {
        return "000000" == this
    }

    /**
     * 是否服务器下线
     */
    open fun offline(): Boolean {
        return code() == "STM998" || code() == "200015" || code() == "100001"
    }

    /**
     * 修改权限状态 SRM302
     */
    open fun authorityChange(): Boolean {
        return code() == "SRM302"
    }

    fun getBodyClass(): Class<*> {
        // Needs a subclass that fixes T to a plain class, as in class X : NewPublicResp<Foo>(). A
        // direct instance or a generic argument makes a cast throw.
        val type: Class<*> = (javaClass.genericSuperclass as ParameterizedType)
            .actualTypeArguments[0] as Class<*>
        return type
    }

    @Suppress("UNCHECKED_CAST")
    fun setRespBody(body: Any) {
        this.respBody = body as T
    }
}
