/*
 * A bank card as the API returns it, with its merchants; a flag counts as set only when it equals
 * "1", so null or any other value reads as false.
 */
package com.alberix.huilaidian.merchant.apiservice.user

import android.os.Parcelable
import com.alberix.huilaidian.merchant.apiservice.beans.MrchInfo
import kotlinx.android.parcel.Parcelize

@Parcelize
data class BankCard(
    var bankCardId: String? = null,
    var bankId: String? = null,
    var bankName: String? = null,
    var bankCardNo: String? = null,
    var cashFlag: String? = null,
    var mrchFlag: String? = null,
    var mercList: List<MrchInfo>? = null
) : Parcelable {
    /** 提现卡 */
    fun isCashCard(): Boolean = cashFlag == "1"

    /** 商户结算卡 */
    fun isMrchCard(): Boolean = mrchFlag == "1"
}
