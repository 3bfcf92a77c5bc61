/*
 * Builds the NavDirections used to leave the merchant settings screen. Argument-free actions come
 * back as ActionOnlyNavDirections holding only an action id. Actions that carry a merchant number,
 * or a merchant number plus the old phone, come back as private data classes that pack those
 * strings into a Bundle under fixed keys. The global modify action is taken from
 * MrchModifyAltNavDirections instead of an id of its own.
 */
package com.alberix.huilaidian.merchant.fragments.mrchcenter

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.alberix.huilaidian.merchant.MrchModifyAltNavDirections
import com.alberix.huilaidian.merchant.R

/**
 * The private constructor means callers only use the companion factories.
 */
class MrchSettingsFragmentDirections private constructor() {
  private data class ActionSettingsFragmentToMrchPhoneModify1Fragment(
    public val mrchNo: String,
    public val oldPhone: String
  ) : NavDirections {
    /**
     * The action id is fixed per class, so data-class equality depends only on the argument
     * values.
     */
    public override val actionId: Int = R.id.action_settingsFragment_to_mrchPhoneModify1Fragment

    /**
     * A new Bundle is built on every read; the keys must match the argument names the destination
     * reads.
     */
    public override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("mrchNo", this.mrchNo)
        result.putString("oldPhone", this.oldPhone)
        return result
      }
  }

  private data class ActionMrchSettingsFragmentToMrchUnbindFragment(
    public val mrchNo: String
  ) : NavDirections {
    public override val actionId: Int = R.id.action_mrchSettingsFragment_to_mrchUnbindFragment

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("mrchNo", this.mrchNo)
        return result
      }
  }

  public companion object {
    public fun actionSettingsToSettleModifyFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_settings_to_settleModifyFragment)

    public fun actionSettingsFragmentToMrchPhoneModify1Fragment(mrchNo: String, oldPhone: String):
        NavDirections = ActionSettingsFragmentToMrchPhoneModify1Fragment(mrchNo, oldPhone)

    public fun actionMrchSettingsFragmentToMrchUnbindFragment(mrchNo: String): NavDirections =
        ActionMrchSettingsFragmentToMrchUnbindFragment(mrchNo)

    public fun actionSettingsToSettleSettingsFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_settings_to_settleSettingsFragment)

    /**
     * This reuses the direction built by MrchModifyAltNavDirections rather than declaring an
     * action id here.
     */
    public fun actionGlobalMrchModifyFragment(): NavDirections =
        MrchModifyAltNavDirections.toMrchModifyFragment()
  }
}
