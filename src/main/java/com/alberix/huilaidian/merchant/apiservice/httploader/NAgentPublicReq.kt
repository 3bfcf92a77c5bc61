/*
 * Holds the common envelope fields of an outgoing request, which convertMap reads to build form
 * fields; timestamp is set once, when the object is created.
 */
package com.alberix.huilaidian.merchant.apiservice.httploader

open class NAgentPublicReq<T> {
    var reqBody: T? = null
    //平台报文
    var platformCode: String?= "00"
    //代理商密钥编号
    var clientId: String?=null
    //客户端类型
    var clientType: String? = null
    //客户端版本号
    var clientVersion: String? = null
    //业务参数
    var reqDetail: String? = null
    //时间
    var timestamp: String? = getCurrentTime1()

    //签名内容
    var signValue: String? =null
    //签名类型
    var signType: String = "02"

}
