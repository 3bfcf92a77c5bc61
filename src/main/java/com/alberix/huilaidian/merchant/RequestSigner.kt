/*
 * Turns a JSON object into a sorted key=value query string and signs it with SHA1-with-RSA through
 * SignUtil. sign, signedByRSA, signRequest and signJson all call signParams, so any change to
 * ordering or filtering here changes the signature for every caller.
 */
package com.alberix.huilaidian.merchant

import com.google.gson.JsonElement
import com.alberix.huilaidian.merchant.utils.SignUtil

object RequestSigner {

    fun signParams(jsonTree: JsonElement, signKey: String?): String {
        val jsonObject = jsonTree.asJsonObject
        val keys: ArrayList<String> = ArrayList(jsonObject.keySet())
        // Sorting makes the signed text independent of field order in the JSON: {"b":"2","a":"1"}
        // and {"a":"1","b":"2"} both give a=1&b=2.
        keys.sort()
        val sb = StringBuilder()
        val iterator = keys.iterator()
        while (iterator.hasNext()) {
            val key = iterator.next()
            val value: String? = jsonObject[key].asString
            // Empty values are left out of the signed string entirely, and the key goes with them.
            if (!value.isNullOrEmpty()) {
                if (sb.isNotEmpty()) {
                    sb.append("&")
                }
                sb.append(key + "=" + value)
            }
        }
        val signStr = sb.toString()
        com.elvishew.xlog.XLog.d("签名原数据 == $signStr")
        return SignUtil.sha1WithRsaSign(signStr, signKey)
    }

    /** The name most callers use for [signParams]. */
    fun sign(jsonTree: JsonElement, signKey: String?): String = signParams(jsonTree, signKey)
}

/** [RequestSigner.signParams] as the ViewModels call it on the JSON tree. */
fun JsonElement.signedByRSA(signKey: String?): String = RequestSigner.signParams(this, signKey)

/** [RequestSigner.signParams] under the names other ViewModels call it by. */
fun signRequest(jsonTree: JsonElement, signKey: String?): String = RequestSigner.signParams(jsonTree, signKey)

fun signJson(jsonTree: JsonElement, signKey: String?): String = RequestSigner.signParams(jsonTree, signKey)
