package com.alberix.huilaidian.merchant.apiservice.mrch

/** 商户信息（mercInfo）：商户详情页“商户信息”页签显示的字段 */
data class DetailMrchInfoBody(
    var mercNo: String? = null,
    var mercName: String? = null,
    /** 1 小微商户，2 个体工商户，3 企业商户，4 政党、机关及事业单位，5 其他组织机构 */
    var mercType: String? = null,
    var mercRegisterName: String? = null,
    var mercRegisterAddress: String? = null,
    var busLicNo: String? = null,
    var busLicStart: String? = null,
    var busLicExpire: String? = null,
    var crpName: String? = null,
    var crpPhoneNo: String? = null,
    var crpIdCardNo: String? = null,
    var crpIdCardStart: String? = null,
    var crpIdCardExpire: String? = null
)
