/*
 * Holds one merchant record from an API response as 69 nullable String properties and lets Android
 * pass it between components as a Parcel. Every property starts as null and is filled by
 * assignment, either from parsed response data or by the Parcel constructor. writeToParcel writes
 * the properties in one fixed order, and the Parcel constructor reads them back in that same
 * order. CREATOR is the entry point Android uses to rebuild instances, so any added, removed or
 * moved property must change both lists at the same position.
 */
package com.alberix.huilaidian.merchant.apiservice.mrch

import android.os.Parcel
import android.os.Parcelable
import com.alberix.huilaidian.merchant.apiservice.annotation.MrchStatus
import com.alberix.huilaidian.merchant.apiservice.annotation.UseESign

/**
 * Turns off the IDE naming inspection for properties, so the field names can stay exactly as they
 * are spelled, including names such as chnMrchNo2.
 */
@Suppress("PropertyName")
class NagentMerchInfoRespBody() : Parcelable {
    /**
     * First value both written and read, so it must stay first in writeToParcel and in the Parcel
     * constructor.
     */
    var incomLogNo: String? = null

    var mrchNo: String? = null

    /**
     * 进件方式，01-直接签约，02-快速进件
     */
    var incomType: String? = null

    /**
     * 商户类型1-小微 2-个体 3-企业
     */
    var mrchType: String? = null

    /**
     * 产品类型：K-快捷
     */
    var productType: String? = null

    /**
     * 门店名称
     */
    var storeName: String? = null

    /**
     * This field and storeIdCardNo are parcelled right after storeName, in this declaration order.
     */
    var storeIdName: String? = null


    var storeIdCardNo: String? = null

    /**
     * 省市区编码,530332
     */
    var storeAreaCode: String? = null

    /**
     * 门店所在地 云南省昭通市镇雄县
     */
    var storeArea: String? = null

    var storeAddress: String? = null

    /**
     * 行业编码
     */
    var storeIndustryCode: String? = null
    /**
     * Kept apart from storeIndustryCode; each travels in its own parcel slot, so one never fills
     * in the other.
     */
    var storeMcc: String? = null


    var storePhoneNo: String? = null

    /**
     * 商户姓名
     */
    var mrchName: String? = null
    /**
     * Read and written just after mrchName; swapping the two lines in only one of the lists would
     * exchange their values after a round trip.
     */
    var mrchIdName: String? = null

    var mrchIdCardNo: String? = null

    /**
     * yyyyMMdd 可使用“/”分割，长期日期使用 20991231
     */
    var mrchIdCardStart: String? = null

    /**
     * yyyyMMdd 可使用“/”分割，长期日期使用 20991231
     */
    var mrchIdCardExpire: String? = null

    var mrchPhoneNo: String? = null

    var busLicName: String? = null

    var busLicNo: String? = null

    /**
     * yyyyMMdd 可使用“/”分割，长期日期使用 20991231
     */
    var busLicSat: String? = null

    /**
     * yyyyMMdd 可使用“/”分割，长期日期使用 20991231
     */
    var busLicExp: String? = null

    /**
     * Parcelled between busLicExp and orgCerNo, not next to the other bank fields declared near
     * the end of the class.
     */
    var bankBranchCode: String? = null

    /**
     * 组织机构代码，非必填
     */
    var orgCerNo: String? = null

    /**
     * 税务登记证，非必填
     */
    var taxRegNo: String? = null


    /**
     * Held as text rather than a Boolean, so whatever string the response carries is kept and
     * parcelled as is.
     */
    var isSettSameMrch: String? = null

    /**
     * 结算账户类型: 1-对公 2-对私
     */
    var settBankAccType: String? = null

    /**
     * Parcelled right after settBankAccType and before settAccBankName, in declaration order.
     */
    var settBankAccNo: String? = null

    var settAccBankName: String? = null

    /**
     * 结算人身份证号,结算账户对私时，必填
     */
    var settAccIdCardNo: String? = null

    /**
     * yyyyMMdd 可使用“/”分割，长期日期使用 20991231
     */
    var settAccIdCardStart: String? = null

    /**
     * yyyyMMdd 可使用“/”分割，长期日期使用 20991231
     */
    var settAccIdCardExpire: String? = null

    /**
     * 法人持证照片路径
     */
    var crpIdCardWithCrpPicUrl: String? = null

    /**
     * 门头照+法人路径
     */
    var storeFrontWithCrpPicUrl: String? = null

    /**
     * 结算人持证照+身份证路径
     */
    var settAccWithIdCardPicUrl: String? = null

    /**
     * 结算人身份证正面照
     */
    var settAccIdCardFrontPicUrl: String? = null

    /**
     * 结算人身份证反面照
     */
    var settAccIdCardBackPicUrl: String? = null

    /**
     * 门头照路径
     */
    var storeFrontPicUrl: String? = null

    /**
     * 门店内部全景路径
     */
    var storeInhousePicUrl: String? = null

    /**
     * 法人身份证正面照
     */
    var crpIdCardFrontPicUrl: String? = null

    /**
     * 法人身份证反面照
     */
    var crpIdCardBackPicUrl: String? = null

    /**
     * 结算人银行卡照
     */
    var settBankAccPicUrl: String? = null

    /**
     * 授权书+身份证+银行卡正面
     */
    var settAuthBookPicUrl: String? = null

    /**
     * 营业执照
     */
    var busLicPicUrl: String? = null

    /**
     * 组织机构代码证
     */
    var orgCerPicUrl: String? = null

    /**
     * 税务登记证
     */
    var taxRegPicUrl: String? = null

    /**
     * 开户许可证
     */
    var openBankAccPicUrl: String? = null

    /**
     * 收银台照
     */
    var cashierPicUrl: String? = null

    /**
     * 商户协议照
     */
    var mrchProtocolPicUrl: String? = null

    /**
     * 自定义附加商户协议照
     */
    var mrchProtocolTwoPicUrl: String? = null

    /**
     * 商户附加资料照
     */
    var additionalPicUrl: String? = null

    /**
     * Sits between additionalPicUrl and mrchInfoPicUrl in both parcel lists, matching where it is
     * declared.
     */
    var additionalTwoPicUrl: String?=null
    /**
     * 商户信息照
     */
    var mrchInfoPicUrl: String? = null

    /**
     * 外部商户号
     */
    var outMrchNo: String? = null

    /**
     * 通道商户号
     */
    var chnMrchNo2: String? = null

    /**
     * erp开通状态 0:未开通;1:已开通
     */
    var erpOpenStatus: String? = null

    /**
     * erp开通消息
     */
    var erpOpenMsg: String? = null

    /**
     * erp密钥消息
     */
    var erpKeyMsg: String? = null

    /**
     * 是否使用电子签约
     */
    @UseESign
    var useESign: String? = null

    /**
     * 电子签约跳链
     */
    var esignUrl: String? = null

    /**
     * 电子签约状态
     */
    var esignStatus: String? = null
    /**
     * 商户状态
     */
    @MrchStatus
    var mrchStatus: String? = null

    /**
     * These last five fields are also the last five slots in the parcel, ending with agentCode.
     */
    var bankArea: String? = null

    var bankName: String ?= null

    var bankBranchName:String?=null

    var orgCode:String?=null

    var agentCode:String?=null


    /**
     * Delegates to the no-argument constructor so every property starts as null, then reads one
     * string per property in the same order writeToParcel wrote them. Parcel stores values only by
     * position. If one read is missing or out of place, every later field gets its neighbour's
     * value.
     */
    constructor(parcel: Parcel) : this() {
        // readString returns null when null was written, so a field that was unset when sent is
        // unset after the round trip.
        incomLogNo = parcel.readString()
        mrchNo = parcel.readString()
        incomType = parcel.readString()
        mrchType = parcel.readString()
        productType = parcel.readString()
        storeName = parcel.readString()
        storeIdName = parcel.readString()
        storeIdCardNo = parcel.readString()
        storeAreaCode = parcel.readString()
        storeArea = parcel.readString()
        storeAddress = parcel.readString()
        storeIndustryCode = parcel.readString()
        storeMcc = parcel.readString()
        storePhoneNo = parcel.readString()
        mrchName = parcel.readString()
        mrchIdName = parcel.readString()
        mrchIdCardNo = parcel.readString()
        mrchIdCardStart = parcel.readString()
        mrchIdCardExpire = parcel.readString()
        mrchPhoneNo = parcel.readString()
        busLicName = parcel.readString()
        busLicNo = parcel.readString()
        busLicSat = parcel.readString()
        busLicExp = parcel.readString()
        bankBranchCode = parcel.readString()
        orgCerNo = parcel.readString()
        taxRegNo = parcel.readString()
        isSettSameMrch = parcel.readString()
        settBankAccType = parcel.readString()
        settBankAccNo = parcel.readString()
        settAccBankName = parcel.readString()
        settAccIdCardNo = parcel.readString()
        settAccIdCardStart = parcel.readString()
        settAccIdCardExpire = parcel.readString()
        crpIdCardWithCrpPicUrl = parcel.readString()
        storeFrontWithCrpPicUrl = parcel.readString()
        settAccWithIdCardPicUrl = parcel.readString()
        settAccIdCardFrontPicUrl = parcel.readString()
        settAccIdCardBackPicUrl = parcel.readString()
        storeFrontPicUrl = parcel.readString()
        storeInhousePicUrl = parcel.readString()
        crpIdCardFrontPicUrl = parcel.readString()
        crpIdCardBackPicUrl = parcel.readString()
        settBankAccPicUrl = parcel.readString()
        settAuthBookPicUrl = parcel.readString()
        busLicPicUrl = parcel.readString()
        orgCerPicUrl = parcel.readString()
        taxRegPicUrl = parcel.readString()
        openBankAccPicUrl = parcel.readString()
        cashierPicUrl = parcel.readString()
        mrchProtocolPicUrl = parcel.readString()
        mrchProtocolTwoPicUrl = parcel.readString()
        additionalPicUrl = parcel.readString()
        additionalTwoPicUrl = parcel.readString()
        mrchInfoPicUrl = parcel.readString()
        outMrchNo = parcel.readString()
        chnMrchNo2 = parcel.readString()
        erpOpenStatus = parcel.readString()
        erpOpenMsg = parcel.readString()
        erpKeyMsg = parcel.readString()
        // The annotation does not check the value here; any string in the parcel, or null, is
        // assigned as is.
        useESign = parcel.readString()
        esignUrl = parcel.readString()
        esignStatus = parcel.readString()
        // As with useESign, the value read is not checked against the annotation.
        mrchStatus = parcel.readString()
        bankArea = parcel.readString()
        bankName = parcel.readString()
        bankBranchName = parcel.readString()
        orgCode = parcel.readString()
        // Final read; it must match the final writeString call in writeToParcel.
        agentCode = parcel.readString()
    }

    /**
     * Writes all 69 properties as strings, in declaration order, using the flags argument for
     * nothing. Null values are written as null markers, so unset fields need no special handling,
     * and the Parcel constructor turns them back into null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Each write here pairs with the read at the same position in the Parcel constructor, for
        // example the third write, incomType, with the third read.
        parcel.writeString(incomLogNo)
        parcel.writeString(mrchNo)
        parcel.writeString(incomType)
        parcel.writeString(mrchType)
        parcel.writeString(productType)
        parcel.writeString(storeName)
        parcel.writeString(storeIdName)
        parcel.writeString(storeIdCardNo)
        parcel.writeString(storeAreaCode)
        parcel.writeString(storeArea)
        parcel.writeString(storeAddress)
        parcel.writeString(storeIndustryCode)
        parcel.writeString(storeMcc)
        parcel.writeString(storePhoneNo)
        parcel.writeString(mrchName)
        parcel.writeString(mrchIdName)
        parcel.writeString(mrchIdCardNo)
        parcel.writeString(mrchIdCardStart)
        parcel.writeString(mrchIdCardExpire)
        parcel.writeString(mrchPhoneNo)
        parcel.writeString(busLicName)
        parcel.writeString(busLicNo)
        parcel.writeString(busLicSat)
        parcel.writeString(busLicExp)
        parcel.writeString(bankBranchCode)
        parcel.writeString(orgCerNo)
        parcel.writeString(taxRegNo)
        parcel.writeString(isSettSameMrch)
        parcel.writeString(settBankAccType)
        parcel.writeString(settBankAccNo)
        parcel.writeString(settAccBankName)
        parcel.writeString(settAccIdCardNo)
        parcel.writeString(settAccIdCardStart)
        parcel.writeString(settAccIdCardExpire)
        parcel.writeString(crpIdCardWithCrpPicUrl)
        parcel.writeString(storeFrontWithCrpPicUrl)
        parcel.writeString(settAccWithIdCardPicUrl)
        parcel.writeString(settAccIdCardFrontPicUrl)
        parcel.writeString(settAccIdCardBackPicUrl)
        parcel.writeString(storeFrontPicUrl)
        parcel.writeString(storeInhousePicUrl)
        parcel.writeString(crpIdCardFrontPicUrl)
        parcel.writeString(crpIdCardBackPicUrl)
        parcel.writeString(settBankAccPicUrl)
        parcel.writeString(settAuthBookPicUrl)
        parcel.writeString(busLicPicUrl)
        parcel.writeString(orgCerPicUrl)
        parcel.writeString(taxRegPicUrl)
        parcel.writeString(openBankAccPicUrl)
        parcel.writeString(cashierPicUrl)
        parcel.writeString(mrchProtocolPicUrl)
        parcel.writeString(mrchProtocolTwoPicUrl)
        parcel.writeString(additionalPicUrl)
        parcel.writeString(additionalTwoPicUrl)
        parcel.writeString(mrchInfoPicUrl)
        parcel.writeString(outMrchNo)
        parcel.writeString(chnMrchNo2)
        parcel.writeString(erpOpenStatus)
        parcel.writeString(erpOpenMsg)
        parcel.writeString(erpKeyMsg)
        // The annotated fields useESign and mrchStatus are written as plain strings, like every
        // other field.
        parcel.writeString(useESign)
        parcel.writeString(esignUrl)
        parcel.writeString(esignStatus)
        parcel.writeString(mrchStatus)
        parcel.writeString(bankArea)
        parcel.writeString(bankName)
        parcel.writeString(bankBranchName)
        parcel.writeString(orgCode)
        // Last write; a field added after agentCode needs a matching read after agentCode in the
        // Parcel constructor.
        parcel.writeString(agentCode)
    }

    /**
     * Returns 0 because only strings are written, with no file descriptors that would need the
     * CONTENTS_FILE_DESCRIPTOR flag.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR makes Kotlin expose it as the static CREATOR field that
     * Android's Parcelable loading looks up by reflection.
     */
    companion object CREATOR : Parcelable.Creator<NagentMerchInfoRespBody> {
        /**
         * Rebuilds an instance by handing the parcel to the Parcel constructor, which consumes the
         * 69 strings starting at the parcel's current read position.
         */
        override fun createFromParcel(parcel: Parcel): NagentMerchInfoRespBody {
            return NagentMerchInfoRespBody(parcel)
        }

        /**
         * Gives the framework an empty array to fill when it unparcels arrays; for size 3 it
         * returns three null slots.
         */
        override fun newArray(size: Int): Array<NagentMerchInfoRespBody?> {
            return arrayOfNulls(size)
        }
    }

}
