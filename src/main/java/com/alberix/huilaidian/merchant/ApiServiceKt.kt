/*
 * Fills the shared header fields of outgoing request objects and signs them. The builders stamp
 * IP, device, user and version data, serialize a typed reqBody into the JSON string reqDetail and
 * then clear reqBody. The whole request is then turned into a Gson tree and passed to sign, which
 * builds a sorted key=value string and signs it through SignUtil. Most builders clear the
 * signature field first, so its old value is left out of the signed string.
 */
package com.alberix.huilaidian.merchant

import com.elvishew.xlog.XLog
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.alberix.huilaidian.merchant.apiservice.FileUploadReq
import com.alberix.huilaidian.merchant.apiservice.NewPublicReq
import com.alberix.huilaidian.merchant.apiservice.PublicReq
import com.alberix.huilaidian.merchant.apiservice.httploader.NAgentPublicReq
import com.alberix.huilaidian.merchant.utils.SignUtil
import com.alberix.huilaidian.merchant.utils.toFormatString
import java.util.Date

//是否需要签名
const val NEED_SIGN = true

fun <T : PublicReq> T.withPublic(block: T.() -> Unit = {}): T {
    val req = this
    (req as NewPublicReq<*>).apply {
        this.ipAddress = com.alberix.huilaidian.merchant.utils.getIpAddress() ?: "192.168.1.118"
        this.deviceType = "0"
        val userInfo = UserManager.getAppUserInfo()
        UserManager.withApplication {
            userNo = userInfo?.usrNo ?: ""
        }
        // substringBefore returns the whole string when "-debug" is absent, so version becomes
        // "3.0.13".
        this@apply.version = "3.0.13".substringBefore("-debug", "3.0.13")
        this.deviceId = com.alberix.huilaidian.merchant.utils.getDeviceId()

        // The body is serialized once into reqDetail and cleared, so only its string form is
        // signed.
        if (reqBody != null) {
            reqDetail = Gson().toJson(reqBody)
            reqBody = null
        }
        if (reqDetail.isNullOrEmpty()) reqDetail = "{}"
        signType = "03"
        signValue = null
        val jsonTree = Gson().toJsonTree(req)
        signValue = sign(jsonTree, null)

        // These fields and block are applied after signValue is computed, so the signature does
        // not cover them.
        req.contentType = "application/json"
        req.opSys = req.deviceType
        req.characterSet = "GBK"
        req.sysCnl = "app"
        req.tokenIdOld = req.tokenId
        req.usrNo = req.userNo
        block(req)
    }
    return req
}

fun <BODY, T : NewPublicReq<BODY>> T.withNewPublic(needSign: Boolean = true): T {
    val req = this
    req.ipAddress = com.alberix.huilaidian.merchant.utils.getIpAddress() ?: "192.168.1.118"
    req.deviceType = "0"
    val userInfo = UserManager.getAppUserInfo()
    UserManager.withApplication {
        req.userNo = userInfo?.usrNo ?: ""
    }
    req.version = "3.0.13".substringBefore("-debug", "3.0.13")
    req.deviceId = com.alberix.huilaidian.merchant.utils.getDeviceId()
    if (req.reqBody != null) {
        req.reqDetail = Gson().toJson(req.reqBody)
        req.reqBody = null
    }
    if (req.reqDetail.isNullOrEmpty()) req.reqDetail = "{}"
    // With needSign false, signType and signValue keep whatever the caller set.
    if (needSign) {
        req.signType = "03"
        req.signValue = null
        val jsonTree = Gson().toJsonTree(req)
        req.signValue = sign(jsonTree, null)
    }
    return req
}

inline fun <reified BODY : Any, T : NewPublicReq<BODY>> T.withNewPublic(needSign: Boolean = true, signKey: String? = null, block: BODY.() -> Unit = {}): T {
    val req = this
    // Captured before reqBody is cleared below, because the second pass needs it.
    val callerBody = req.reqBody
    req.ipAddress = com.alberix.huilaidian.merchant.utils.getIpAddress() ?: "192.168.1.118"
    req.deviceType = "0"
    val userInfo = UserManager.getAppUserInfo()
    UserManager.withApplication {
        req.userNo = userInfo?.usrNo ?: ""
    }
    req.version = "3.0.13".substringBefore("-debug", "3.0.13")
    req.deviceId = com.alberix.huilaidian.merchant.utils.getDeviceId()
    if (req.reqBody != null) {
        req.reqDetail = Gson().toJson(req.reqBody)
        req.reqBody = null
    }
    if (req.reqDetail.isNullOrEmpty()) req.reqDetail = "{}"
    req.signType = "03"
    req.signValue = null
    val jsonTree = Gson().toJsonTree(req)
    req.signValue = sign(jsonTree, null)
    //reqBody 为空时实例化 BODY 并由 block 填充
    req.reqDetail = if (callerBody == null) {
        Gson().toJson(BODY::class.java.newInstance().apply(block))
    } else Gson().toJson(callerBody)
    req.reqBody = null
    if (req.reqDetail.isNullOrEmpty()) req.reqDetail = "{}"
    if (needSign) {
        req.signType = "03"
        req.signValue = null
        val jsonTree2 = Gson().toJsonTree(req)
        req.signValue = sign(jsonTree2, signKey)
    }
    return req
}

/**
 * Re-signs a prepared request, optionally with signKey; nulling signValue keeps it out of the
 * tree, since Gson omits null fields by default.
 */
fun <BODY, T : NewPublicReq<BODY>> T.sign(signKey: String?): T {
    this.signType = "03"
    this.signValue = null
    val jsonTree = Gson().toJsonTree(this)
    this.signValue = sign(jsonTree, signKey)
    return this

}

fun FileUploadReq.withFilePublicAndSign(): FileUploadReq {
    val req = this
    req.mPosType = "03"
    req.mPosPhone = "YOUR_CLIENT_ID"
    req.mPosClient = "Android"
    req.mPosFileType = "png"
    // Left blank while the tree is built, so sign skips it, then replaced by the signature.
    req.mPosToken = ""
    req.mPosTimestamp = toFormatString(Date(), "yyyyMMddHHmmss")

    val jsonTree = Gson().toJsonTree(req)
    req.mPosToken = sign(jsonTree, null)
    return req
}

fun NAgentPublicReq<*>.sign() {
    val req = this
    req.platformCode = "00"
    req.signType = "03"
    req.timestamp = toFormatString(Date(), "yyyyMMddHHmmss")
    req.clientVersion = "3.0.13"
    req.clientId = "YOUR_CLIENT_ID"
    req.clientType = "UA"
    // Unlike the builders above, reqDetail is overwritten unconditionally; a null reqBody yields
    // Gson's "null" string.
    req.reqDetail = Gson().toJson(req.reqBody)
    req.reqBody = null
    val jsonTree = Gson().toJsonTree(req)
    req.signValue = sign(jsonTree, null)
}

/**
 * Sorts the top-level keys, drops empty values and joins the pairs with &, so {b:"2", a:"1", c:""}
 * gives "a=1&b=2". asString needs primitive values, so a nested object field would throw.
 */
fun sign(jsonTree: JsonElement, signKey: String?): String {
    val jsonObject = jsonTree.asJsonObject
    val keyList = ArrayList(jsonObject.keySet())
    keyList.sort()
    val iterator = keyList.iterator()
    val builder = StringBuilder()
    while (iterator.hasNext()) {
        val key = iterator.next()
        val s = jsonObject[key].asString
        if (!s.isNullOrEmpty()) {
            if (builder.isNotEmpty()) {
                builder.append("&")
            }
            builder.append("$key=$s")
        }
    }
    val origin = builder.toString()
    XLog.d("签名原数据 == $origin")
    return SignUtil.sha1WithRsaSign(origin, signKey)
}
