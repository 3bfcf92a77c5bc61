/*
 * Builds the NavDirections the merchant screen uses to move to other screens. Moves without
 * arguments wrap one R.id action in ActionOnlyNavDirections. The two moves that carry data use
 * private data classes whose arguments getter packs a new Bundle on every read. The global modify
 * move comes from MrchModifyAltNavDirections, and callers only ever see plain NavDirections.
 */
package com.alberix.huilaidian.merchant.fragments.main

import android.os.Bundle
import android.os.Parcelable

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import com.alberix.huilaidian.merchant.MrchModifyAltNavDirections
import com.alberix.huilaidian.merchant.R
import com.alberix.huilaidian.merchant.apiservice.beans.MrchInfo
import com.alberix.huilaidian.merchant.apiservice.mrch.MrchStatusBody

import java.io.Serializable

class MainMrchFragmentDirections private constructor() {
  private data class ActionToMrchSettingsFragment(
    val mrchStatus: MrchStatusBody? = null,
    val mrchInfo: MrchInfo
  ) : NavDirections {
    override val actionId: Int = R.id.action_to_mrchSettingsFragment

    override val arguments: Bundle
      @Suppress("CAST_NEVER_SUCCEEDS")
      get() {
        val result = Bundle()
        // The branch depends on the declared type, checked at runtime. A Parcelable MrchStatusBody
        // goes in with putParcelable, otherwise a Serializable one with putSerializable. If it is
        // neither, mrchStatus is left out of the Bundle.
        if (Parcelable::class.java.isAssignableFrom(MrchStatusBody::class.java)) {
          result.putParcelable("mrchStatus", this.mrchStatus as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(MrchStatusBody::class.java)) {
          result.putSerializable("mrchStatus", this.mrchStatus as Serializable?)
        }
        // mrchInfo is required, so when its type is neither kind, UnsupportedOperationException is
        // thrown as arguments is read, not when the object is built.
        if (Parcelable::class.java.isAssignableFrom(MrchInfo::class.java)) {
          result.putParcelable("mrchInfo", this.mrchInfo as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(MrchInfo::class.java)) {
          result.putSerializable("mrchInfo", this.mrchInfo as Serializable)
        } else {
          throw UnsupportedOperationException(MrchInfo::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  /**
   * mrchNo defaults to an empty string but may also be null, and either value goes into the Bundle
   * under "mrchNo" unchanged.
   */
  private data class ActionMainMrchFragmentToMrchStarInfo(
    val mrchNo: String? = ""
  ) : NavDirections {
    override val actionId: Int = R.id.action_mainMrchFragment_to_mrch_star_info

    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("mrchNo", this.mrchNo)
        return result
      }
  }

  companion object {
    fun actionToMrchDetailFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_to_mrchDetailFragment)

    /**
     * mrchStatus comes first and has a default, so a caller passing only mrchInfo must name it, as
     * in actionToMrchSettingsFragment(mrchInfo = info).
     */
    fun actionToMrchSettingsFragment(mrchStatus: MrchStatusBody? = null, mrchInfo: MrchInfo):
        NavDirections = ActionToMrchSettingsFragment(mrchStatus, mrchInfo)

    fun actionToMrchBindFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_to_mrchBindFragment)

    fun actionToDeviceGraph(): NavDirections = ActionOnlyNavDirections(R.id.action_to_device_graph)

    fun actionToBillsGraph(): NavDirections = ActionOnlyNavDirections(R.id.action_to_bills_graph)

    fun actionToTransFlowGraph(): NavDirections =
        ActionOnlyNavDirections(R.id.action_to_trans_flow_graph)

    fun actionToTradeSumGraph(): NavDirections =
        ActionOnlyNavDirections(R.id.action_to_trade_sum_graph)

    fun actionMainMrchFragmentToDeviceManageGraph(): NavDirections =
        ActionOnlyNavDirections(R.id.action_mainMrchFragment_to_device_manage_graph)

    fun actionMainMrchFragmentToSubsidiesRiskAppealGraph(): NavDirections =
        ActionOnlyNavDirections(R.id.action_mainMrchFragment_to_subsidies_risk_appeal_graph)

    fun actionMainMrchFragmentToMrchStarInfo(mrchNo: String? = ""): NavDirections =
        ActionMainMrchFragmentToMrchStarInfo(mrchNo)

    fun actionGlobalMrchModifyFragment(): NavDirections =
        MrchModifyAltNavDirections.toMrchModifyFragment()
  }
}
