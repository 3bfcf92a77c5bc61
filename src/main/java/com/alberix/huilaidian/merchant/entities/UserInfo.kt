/*
 * Holds the signed-in user's profile as a Room row in the user_info table and as a Parcelable for
 * passing between Android components. The role string ("1" or "2") and isMercBind together drive
 * the derived role flags and userTypeName. writeToParcel and CREATOR.createFromParcel work by
 * field position, so both must list the fields in the same order.
 */
package com.alberix.huilaidian.merchant.entities

import android.os.Parcel
import android.os.Parcelable
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.alberix.huilaidian.merchant.apiservice.annotation.OrganizationAnnotation
import com.alberix.huilaidian.merchant.apiservice.user.UserRole

/**
 * 用户信息
 */
@Entity(tableName = "user_info")
data class UserInfo(
    @PrimaryKey var id: Int = 0,
    var mobileNo: String = "",
    @UserRole var role: String = "",
    var tokenId: String = "",
    var usrNo: String = "",
    var usrName: String = "",
    var isFirst: Boolean = false,
    var password: String = "",
    var isCheckedIn: Boolean = false,

    var nickName: String? = null,
    var isMercBind: Boolean = false,
    var isSettle: Boolean = false,
    var regId: String? = null,
    var isCardBind: Boolean = false,
    var refundPermission: String = "0",// 查询退款权限

    var faceSdkLicenseData: String? = null,
    var isWxBind: Boolean = false,
    var isWxPubBind: Boolean = false,
    var merchantCount: String = "0",
    var storeCount: String = "0",
    var storeStatusMsg: String = "",

    @OrganizationAnnotation var orgNos: List<String>? = null,
    var merchantCode: String? = "0",
    var merchantName: String? = "0",
    var storeName: String? = "",
    var internalShopCode: String? = "",
    var shopListType: String? = ""
) : Parcelable {
    // role: "1" 用户, "2" 操作员
    val isUser
        get() = role == "1" && !isMercBind
    /**
     * Role "1" is split into isUser and isMrch by isMercBind alone, so exactly one of the two is
     * true for role "1".
     */
    val isMrch
        get() = role == "1" && isMercBind
    /**
     * Depends only on isSettle, whatever the role.
     */
    val isD0Mrch
        get() = isSettle
    val isOperator
        get() = role == "2"
    val isOperatorNoMrch
        get() = role == "2" && !isMercBind
    /**
     * Role "2" is likewise split into isOperatorNoMrch and isOperatorWithMrch by isMercBind, while
     * isOperator covers both.
     */
    val isOperatorWithMrch
        get() = role == "2" && isMercBind
    /**
     * Role "1" is always refundable, and other roles need refundPermission "1". For example, role
     * "2" with the default "0" gives false.
     */
    val isRefundable
        get() = role == "1" || refundPermission == "1"

    /**
     * Checks run in order. Role "1" maps to a label through isUser or isMrch, role "2" always maps
     * through isOperator, and any other role falls through to "".
     */
    fun userTypeName(): String {
        return when {
            isUser -> "游客"
            isMrch -> "普通用户"
            isOperator -> "操作员"
            else -> ""
        }
    }

    override fun describeContents() = 0

    /**
     * Booleans are written as 1 or 0. Fields are written in constructor order because
     * createFromParcel reads them back positionally.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.let {
        it.writeInt(id)
        it.writeString(mobileNo)
        it.writeString(role)
        it.writeString(tokenId)
        it.writeString(usrNo)
        it.writeString(usrName)
        it.writeInt(if (isFirst) 1 else 0)
        it.writeString(password)
        it.writeInt(if (isCheckedIn) 1 else 0)
        it.writeString(nickName)
        it.writeInt(if (isMercBind) 1 else 0)
        it.writeInt(if (isSettle) 1 else 0)
        it.writeString(regId)
        it.writeInt(if (isCardBind) 1 else 0)
        it.writeString(refundPermission)
        it.writeString(faceSdkLicenseData)
        it.writeInt(if (isWxBind) 1 else 0)
        it.writeInt(if (isWxPubBind) 1 else 0)
        it.writeString(merchantCount)
        it.writeString(storeCount)
        it.writeString(storeStatusMsg)
        // A null orgNos is written as a null list, and createStringArrayList reads it back as
        // null.
        it.writeStringList(orgNos)
        it.writeString(merchantCode)
        it.writeString(merchantName)
        it.writeString(storeName)
        it.writeString(internalShopCode)
        it.writeString(shopListType)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UserInfo> = object : Parcelable.Creator<UserInfo> {
            // The !! reads match the non-null String parameters, which writeToParcel always fills
            // with non-null values.
            override fun createFromParcel(source: Parcel) = UserInfo(
                source.readInt(),
                source.readString()!!,
                source.readString()!!,
                source.readString()!!,
                source.readString()!!,
                source.readString()!!,
                source.readInt() != 0,
                source.readString()!!,
                source.readInt() != 0,
                source.readString(),
                source.readInt() != 0,
                source.readInt() != 0,
                source.readString(),
                source.readInt() != 0,
                source.readString()!!,
                source.readString(),
                source.readInt() != 0,
                source.readInt() != 0,
                source.readString()!!,
                source.readString()!!,
                source.readString()!!,
                source.createStringArrayList(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString()
            )

            override fun newArray(size: Int) = arrayOfNulls<UserInfo>(size)
        }
    }
}
