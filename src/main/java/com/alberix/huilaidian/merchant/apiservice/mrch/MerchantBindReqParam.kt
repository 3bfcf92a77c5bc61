package com.alberix.huilaidian.merchant.apiservice.mrch

/**
 * 绑定商户入参实体
 */
class MerchantBindReqParam {
    /**
     * All four fields default to null; this class requires none of them.
     */
    var mercNo: String? = null // 商户号

    var mobile: String? = null // 手机号

    var idCardNo: String? = null // 身份证号

    var verifyCode: String? = null // 验证码
}
