/*
 * Holds the common envelope of a decoded response, with the business payload in respDetail and
 * status checks based on respCode.
 */
package com.alberix.huilaidian.merchant.apiservice.httploader

abstract class NAgentPublicRsp<T> {
    //响应细节<详情> 具体的业务数据 对下面的具体的消息进行封包
    var respDetail: T? = null
    //状态码
    var respCode: String = ""

    //返回信息
    var respMsg: String? = null
    //签名
    var signValue: String? = null
    //时间
    var timestamp: String? = null
    //签名
    var signType: String? = null


    fun isSuccess(): Boolean {
        // Both "0000" and "3300" count as success; any other code, including the empty default,
        // does not.
        return respCode == "0000"||respCode == "3300"
    }

    /**
     * 签名失败
     */
    fun isSignError(): Boolean {
        return respCode == "1101"
    }
}
