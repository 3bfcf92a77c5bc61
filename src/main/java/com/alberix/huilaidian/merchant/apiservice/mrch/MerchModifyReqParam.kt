/*
 * Holds the fields of a merchant profile modification request as a mutable class in which every
 * field is a nullable String that defaults to null. A caller sets only the fields it needs and
 * leaves the rest null. The class has no methods or checks, so it never requires, validates or
 * formats any field. It is a regular class rather than a data class, so two instances holding the
 * same values are not equal.
 */
package com.alberix.huilaidian.merchant.apiservice.mrch

/**
 * 商户修改资料入参
 */
class MerchModifyReqParam {
    /**
     * Each declaration puts its description comment between the name and the type. The compiler
     * ignores that comment, so each property is just a nullable String that starts as null.
     */
    var mrchNo //商户号
            : String? = null
    var mrchName //商户名称
            : String? = null
    var busLicName //营业执照名称
            : String? = null
    var busLicNo //个体户或企业营业执照
            : String? = null
    /**
     * Validity dates are plain strings and are not parsed here. Start and end dates are never
     * compared, and any format passes through unchanged.
     */
    var busLicSat //营业执照有效期起始日期
            : String? = null
    var busLicExp //营业执照有效期截止日期
            : String? = null
    var incomType //法人证件类型
            : String? = null
    var mrchIdName //法人姓名
            : String? = null
    var mrchIdCardNo //法人证件号
            : String? = null
    var mrchIdCardStart //法人证件有效期起始日期
            : String? = null
    var mrchIdCardExpire //法人证件有效期截止日期
            : String? = null
    var mrchPhoneNo //商户手机号
            : String? = null
    var mrchType //商户类型
            : String? = null
    var storeName //门头店名
            : String? = null
    var storeAreaCode //门店区域编号
            : String? = null
    var storeIndustryCode //门店商户所属行业编号
            : String? = null
    var storeAddress //门店详细地址
            : String? = null
    var storePhoneNo //门店电话
            : String? = null
    var storeIdName //负责人姓名
            : String? = null
    var storeIdCardNo //负责人身份证号
            : String? = null
    var settBankAccNo //商户结算银行账号
            : String? = null
    /**
     * This field and the next one hold yes/no facts but are typed as String, so this class accepts
     * null, an empty string or any other text.
     */
    var settBankAccType //结算银行账号是否为法人账户
            : String? = null
    var isSettSameMrch //银行账号与商户名称是否一致
            : String? = null
    var settAccBankName //商户结算银行名称
            : String? = null
    var settAccIdCardNo //商户结算银行账号身份证号
            : String? = null
    var settAccIdCardStart //商户结算银行账号身份证有效起始日
            : String? = null
    var settAccIdCardExpire //商户结算银行账号身份证有效截止日
            : String? = null
    var settAccTimeType //结算周期
            : String? = null
    var taxRegNo //税务登记证号
            : String? = null
    /**
     * Fields ending in PicId hold only a string identifier, not image data. Nothing here checks
     * what that identifier refers to.
     */
    var taxRegPicId //税务登记证
            : String? = null
    var busLicPicId //营业执照
            : String? = null
    var incomLogNo //入驻申请ID
            : String? = null
    var crpIdCardWithCrpPicId //法人手持身份证照
            : String? = null
    var crpIdCardFrontPicId //法人身份证正面照
            : String? = null
    var crpIdCardBackPicId //法人身份证反面照
            : String? = null
    var settAccIdCardFrontPicId //结算银行账号身份证正面照
            : String? = null
    var settAccIdCardBackPicId //结算银行账号身份证反面照
            : String? = null
    var settAccWithIdCardPicId //结算银行账号手持身份证照
            : String? = null
    var storeFrontWithCrpPicId //法人与门店合影照
            : String? = null
    var storeFronPicId //门店门头照
            : String? = null
    var storeInhousePicId //门店内景照
            : String? = null
    var settAccTimeServiceFee //结算手续费
            : String? = null
    var bankBranchCode //支行号
            : String? = null
    var cashierPicId //收银台照片
            : String? = null
    var orgCerPicId // 组织机构代码证
            : String? = null
    var orgCerNo // 组织机构代码证号
            : String? = null
    var mrchInfoPicId // 商户信息确认函
            : String? = null
    var settAuthBookPicId // 结算授权书
            : String? = null
    var openBankAccPicId // 开户许可证
            : String? = null
    var settBankAccPicId // 银行结算帐号
            : String? = null
    var additionalPicId // 补充图片 1
            : String? = null
    var additionalTwoPicId // 补充图片 2
            : String? = null
    var mrchProtocolTwoPicId // 入住信息协议 2
            : String? = null
    var mrchProtocolPicId // 入住信息协议 1
            : String? = null
}
