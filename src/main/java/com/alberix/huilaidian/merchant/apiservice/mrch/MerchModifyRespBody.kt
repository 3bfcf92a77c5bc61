package com.alberix.huilaidian.merchant.apiservice.mrch

class MerchModifyRespBody {
    var mrchNo //商户编号
            : String? = null
    var incomLogNo //入驻申请ID
            : String? = null
    /**
     * The status is a string code, so compare it with "0" to "3", not with integers.
     */
    var mrchStatus //商户注册状态
            // 0 入驻资料提交中
            // 1 入驻资料审核中
            // 2 入驻资料审核失败
            // 3 入驻资料审核通过
            : String? = null
}
