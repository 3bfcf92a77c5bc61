/*
 * Builds the navigation requests that leave the bind-card screen. Each companion factory wraps its
 * arguments in a private NavDirections data class. That class's getActionId names the action, and
 * its getArguments packs the fields into a Bundle under fixed string keys. A NavController reads
 * both when navigating, so the destination must read those same keys.
 */
package com.alberix.huilaidian.merchant.fragments.bindcard

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.alberix.huilaidian.merchant.R
import com.alberix.huilaidian.merchant.apiservice.beans.AreaInfo
import com.alberix.huilaidian.merchant.fragments.bankcard.SelectBankType
import java.io.Serializable

/**
 * The private constructor leaves the companion factories as the only entry point.
 */
class BindCardFragmentDirections private constructor() {
  private data class ActionToAreaInfoFragment(
    val defProvince: AreaInfo?,
    val defCity: AreaInfo?,
    val limitProvince: String? = null
  ) : NavDirections {
    override fun getActionId() = R.id.action_to_areaInfoFragment

    @Suppress("CAST_NEVER_SUCCEEDS")
    override fun getArguments(): Bundle {
      val result = Bundle()
      // The check is on the AreaInfo class, not on the value, so a null defProvince is still
      // written under its key.
      if (Parcelable::class.java.isAssignableFrom(AreaInfo::class.java)) {
        result.putParcelable("defProvince", this.defProvince as Parcelable?)
      } else if (Serializable::class.java.isAssignableFrom(AreaInfo::class.java)) {
        result.putSerializable("defProvince", this.defProvince as Serializable?)
      } else {
        // Reached only if AreaInfo is neither Parcelable nor Serializable; the exception then
        // surfaces when getArguments runs during navigation.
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
      // A null limitProvince is still written, so this key is always present.
      result.putString("limitProvince", this.limitProvince)
      return result
    }
  }

  /**
   * Every argument has a default, so a call with none yields BANK and four null strings.
   */
  private data class ActionBindCardFragmentToSelectBankFragment(
    val selectBankType: SelectBankType = SelectBankType.BANK,
    val bankId: String? = null,
    val bankName: String? = null,
    val provId: String? = null,
    val cityId: String? = null
  ) : NavDirections {
    override fun getActionId() = R.id.action_bindCardFragment_to_selectBankFragment

    @Suppress("CAST_NEVER_SUCCEEDS")
    override fun getArguments(): Bundle {
      val result = Bundle()
      // This action has no throwing branch: if SelectBankType were neither type, select_bank_type
      // would just be absent from the Bundle.
      if (Parcelable::class.java.isAssignableFrom(SelectBankType::class.java)) {
        result.putParcelable("select_bank_type", this.selectBankType as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(SelectBankType::class.java)) {
        result.putSerializable("select_bank_type", this.selectBankType as Serializable)
      }
      // These keys are snake_case and differ from the property names.
      result.putString("bank_id", this.bankId)
      result.putString("bank_name", this.bankName)
      result.putString("prov_id", this.provId)
      result.putString("city_id", this.cityId)
      return result
    }
  }

  companion object {
    /**
     * Both AreaInfo values must be passed, though either may be null; only limitProvince can be
     * omitted.
     */
    fun actionToAreaInfoFragment(
      defProvince: AreaInfo?,
      defCity: AreaInfo?,
      limitProvince: String? = null
    ): NavDirections = ActionToAreaInfoFragment(defProvince, defCity, limitProvince)

    fun actionBindCardFragmentToSelectBankFragment(
      selectBankType: SelectBankType = SelectBankType.BANK,
      bankId: String? = null,
      bankName: String? = null,
      provId: String? = null,
      cityId: String? = null
    ): NavDirections = ActionBindCardFragmentToSelectBankFragment(selectBankType, bankId, bankName,
        provId, cityId)
  }
}
