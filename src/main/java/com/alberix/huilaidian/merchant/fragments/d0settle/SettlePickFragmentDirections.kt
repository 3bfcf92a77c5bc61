/*
 * Builds navigation requests that leave the pick screen. Each private data class pairs an action
 * id with a Bundle of its arguments. The companion functions are the only way to create them, and
 * they return only the NavDirections interface. The argument keys written here must match the ones
 * the target screens read. For example, "settleMrchInfo" and "isD0Loading" are read by
 * SettlePickDescriptionFragmentArgs.fromBundle. The private constructor stops anyone from creating
 * the outer class.
 */
package com.alberix.huilaidian.merchant.fragments.d0settle

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.alberix.huilaidian.merchant.R
import com.alberix.huilaidian.merchant.apiservice.d0settle.SettleCashBody
import com.alberix.huilaidian.merchant.apiservice.settle.SettleMrchInfoBody
import java.io.Serializable

class SettlePickFragmentDirections private constructor() {
  /**
   * Holds the cash settlement result for the result screen. As a data class, two requests with
   * equal bodies compare equal.
   */
  private data class ActionSettlePickToSettleResultFragment(
    val resultBody: SettleCashBody
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_settlePick_to_settleResultFragment

    override fun getArguments(): Bundle {
      val result = Bundle()
      // Parcelable is preferred over Serializable, as in the Args classes, and a type with neither
      // fails on every call.
      if (Parcelable::class.java.isAssignableFrom(SettleCashBody::class.java)) {
        result.putParcelable("resultBody", this.resultBody as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(SettleCashBody::class.java)) {
        result.putSerializable("resultBody", this.resultBody as Serializable)
      } else {
        throw UnsupportedOperationException(SettleCashBody::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      return result
    }
  }

  private data class ActionSettlePickToSettlePickDescriptionFragment(
    val settleMrchInfo: SettleMrchInfoBody,
    val isD0Loading: Boolean = false
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_settlePick_to_settlePickDescriptionFragment

    /**
     * Writes the same keys and storage choice as SettlePickDescriptionFragmentArgs.toBundle, so
     * the target's fromBundle accepts this Bundle.
     */
    override fun getArguments(): Bundle {
      val result = Bundle()
      if (Parcelable::class.java.isAssignableFrom(SettleMrchInfoBody::class.java)) {
        result.putParcelable("settleMrchInfo", this.settleMrchInfo as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(SettleMrchInfoBody::class.java)) {
        result.putSerializable("settleMrchInfo", this.settleMrchInfo as Serializable)
      } else {
        throw UnsupportedOperationException(SettleMrchInfoBody::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      // The flag is always written, even when it is false, so the target never falls back to its
      // default.
      result.putBoolean("isD0Loading", this.isD0Loading)
      return result
    }
  }

  /**
   * Both strings are optional and default to null.
   */
  private data class ActionSettleListToSettleDetailFragment(
    val mrchNo: String? = null,
    val mrchName: String? = null
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_settleList_to_settleDetailFragment

    override fun getArguments(): Bundle {
      val result = Bundle()
      // putString stores null as a present key with a null value, so the target sees the key even
      // when no merchant number was given.
      result.putString("mrchNo", this.mrchNo)
      result.putString("mrchName", this.mrchName)
      return result
    }
  }

  companion object {
    fun actionSettlePickToSettleResultFragment(resultBody: SettleCashBody): NavDirections =
        ActionSettlePickToSettleResultFragment(resultBody)

    /**
     * Leaving out isD0Loading sends false, which matches what the target assumes when the key is
     * missing.
     */
    fun actionSettlePickToSettlePickDescriptionFragment(settleMrchInfo: SettleMrchInfoBody,
        isD0Loading: Boolean = false): NavDirections =
        ActionSettlePickToSettlePickDescriptionFragment(settleMrchInfo, isD0Loading)

    /**
     * Calling this with no arguments still produces a Bundle that has both keys, each holding
     * null.
     */
    fun actionSettleListToSettleDetailFragment(mrchNo: String? = null, mrchName: String? = null):
        NavDirections = ActionSettleListToSettleDetailFragment(mrchNo, mrchName)
  }
}
