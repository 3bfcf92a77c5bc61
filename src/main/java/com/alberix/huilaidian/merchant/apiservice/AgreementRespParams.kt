/*
 * Response holder for two bind-card agreement URLs and the latest file version, all nullable.
 */
package com.alberix.huilaidian.merchant.apiservice

class AgreementRespParams {

    /**绑卡协议代替支付url*/
    var urlWithMarker: String? = null

    /**绑卡协议url，不带商户信息*/
    var urlWithLatest: String? = null

    /**文件最新版本号*/
    var versionNo: String? = null
}
