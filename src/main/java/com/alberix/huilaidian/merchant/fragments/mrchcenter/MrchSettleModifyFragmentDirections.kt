/*
 * Builds the NavDirections for three navigation actions: an area picker, a bank list and a settle
 * check dialog. Each private data class pairs a fixed action id with an arguments getter that
 * packs its fields into a fresh Bundle on every read. The private outer constructor and private
 * classes leave the companion factories as the only way to create these objects. The bundle keys
 * must match the names the destination screens read. Data class equality makes two directions with
 * equal fields compare equal.
 */
package com.alberix.huilaidian.merchant.fragments.mrchcenter

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.alberix.huilaidian.merchant.R
import com.alberix.huilaidian.merchant.apiservice.beans.AreaInfo
import com.alberix.huilaidian.merchant.apiservice.mrch.SettleCardChangeParams
import java.io.Serializable

class MrchSettleModifyFragmentDirections private constructor() {
    /**
     * Province and city may both be null; a null is still written under its key rather than left
     * out.
     */
    private data class ActionToAreaInfoFragment(
        val defProvince: AreaInfo?,
        val defCity: AreaInfo?,
        val limitProvince: String? = null
    ) : NavDirections {
        override val actionId: Int = R.id.action_to_areaInfoFragment

        override val arguments: Bundle
            @SuppressWarnings("CheckResult")
            get() {
                val result = Bundle()
                // The nullable casts let a null AreaInfo through. Parcelable is preferred when
                // AreaInfo implements both interfaces.
                if (Parcelable::class.java.isAssignableFrom(AreaInfo::class.java)) {
                    result.putParcelable("defProvince", this.defProvince as Parcelable?)
                } else if (Serializable::class.java.isAssignableFrom(AreaInfo::class.java)) {
                    result.putSerializable("defProvince", this.defProvince as Serializable?)
                } else {
                    throw UnsupportedOperationException(AreaInfo::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (Parcelable::class.java.isAssignableFrom(AreaInfo::class.java)) {
                    result.putParcelable("defCity", this.defCity as Parcelable?)
                } else if (Serializable::class.java.isAssignableFrom(AreaInfo::class.java)) {
                    result.putSerializable("defCity", this.defCity as Serializable?)
                } else {
                    throw UnsupportedOperationException(AreaInfo::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                // limitProvince defaults to null and is always written, so the key is present even
                // when no limit is given.
                result.putString("limitProvince", this.limitProvince)
                return result
            }
    }

    /**
     * Only provinceId and cityId are required. For example, actionToBankListFragment("p", "c")
     * yields a bundle with all six keys: bankName, bankId and mrchNo are null and isBranch is
     * false.
     */
    private data class ActionToBankListFragment(
        val provinceId: String,
        val cityId: String,
        val bankName: String? = null,
        val isBranch: Boolean = false,
        val bankId: String? = null,
        val mrchNo: String? = null
    ) : NavDirections {
        override val actionId: Int = R.id.action_to_bankListFragment

        override val arguments: Bundle
            @SuppressWarnings("CheckResult")
            get() {
                val result = Bundle()
                result.putString("provinceId", this.provinceId)
                result.putString("cityId", this.cityId)
                result.putString("bankName", this.bankName)
                // Stored as a primitive boolean, so the reader sees false when the caller did not
                // set it.
                result.putBoolean("isBranch", this.isBranch)
                result.putString("bankId", this.bankId)
                result.putString("mrchNo", this.mrchNo)
                return result
            }
    }

    /**
     * Both arguments are non-null. settleInfo is cast to a non-nullable Parcelable or
     * Serializable, unlike the AreaInfo casts above.
     */
    private data class ActionMrchSettleModifyFragmentToMrchSettleCheckDialogFragment(
        val settleInfo: SettleCardChangeParams,
        val branchName: String
    ) : NavDirections {
        override val actionId: Int =
            R.id.action_mrchSettleModifyFragment_to_mrchSettleCheckDialogFragment

        override val arguments: Bundle
            @SuppressWarnings("CheckResult")
            get() {
                val result = Bundle()
                if (Parcelable::class.java.isAssignableFrom(SettleCardChangeParams::class.java)) {
                    result.putParcelable("settleInfo", this.settleInfo as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(SettleCardChangeParams::class.java)) {
                    result.putSerializable("settleInfo", this.settleInfo as Serializable)
                } else {
                    // This branch is reached only if SettleCardChangeParams implements neither
                    // interface; the failure then surfaces when arguments is read, not when the
                    // object is built.
                    throw UnsupportedOperationException(SettleCardChangeParams::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                result.putString("branchName", this.branchName)
                return result
            }
    }

    /**
     * The factories return the NavDirections interface, so callers never depend on the private
     * classes and only pass values through.
     */
    companion object {
        fun actionToAreaInfoFragment(
            defProvince: AreaInfo?,
            defCity: AreaInfo?,
            limitProvince: String? = null
        ): NavDirections = ActionToAreaInfoFragment(defProvince, defCity, limitProvince)

        fun actionToBankListFragment(
            provinceId: String,
            cityId: String,
            bankName: String? = null,
            isBranch: Boolean = false,
            bankId: String? = null,
            mrchNo: String? = null
        ): NavDirections = ActionToBankListFragment(provinceId, cityId, bankName, isBranch,
                bankId, mrchNo)

        /**
         * Both parameters are required and have no defaults, so callers must supply a branch name
         * even if it is empty.
         */
        fun actionMrchSettleModifyFragmentToMrchSettleCheckDialogFragment(
            settleInfo: SettleCardChangeParams,
            branchName: String
        ): NavDirections =
                ActionMrchSettleModifyFragmentToMrchSettleCheckDialogFragment(settleInfo, branchName)
    }
}
