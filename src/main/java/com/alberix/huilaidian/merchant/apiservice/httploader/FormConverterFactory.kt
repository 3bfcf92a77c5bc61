/*
 * Flattens a request envelope into an ordered string map so it is posted as form fields rather
 * than JSON; the LinkedHashMap keeps the fields in the order written here.
 */
package com.alberix.huilaidian.merchant.apiservice.httploader

/**
 * 键值对直接转成Form提交不转json
 */
internal fun convertMap(req: NAgentPublicReq<*>, autoGenSign: Boolean=true): Map<String, String> {
    val result = LinkedHashMap<String, String>()
    result["platformCode"] = req.platformCode ?: "" //平台报文
    result["clientId"] = req.clientId ?: "" // 代理商密钥编号
    result["clientType"] = req.clientType ?: "" // 客户端类型
    // A null reqDetail becomes "{}" rather than an empty string.
    result["reqDetail"] = req.reqDetail ?: "{}" //业务参数

    result["timestamp"] = req.timestamp ?: "" // 时间戳
    result["clientVersion"] = req.clientVersion ?: ""
    //签名
    result["signType"] = req.signType // 签名类型

    // When autoGenSign is false, signValue is left out rather than sent empty.
    if (autoGenSign) {
        result["signValue"] = req.signValue ?: ""
    }

    return result
}
