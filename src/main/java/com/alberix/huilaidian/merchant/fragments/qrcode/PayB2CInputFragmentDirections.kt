/*
 * Builds the NavDirections for the two actions that leave the payB2C input screen. One goes to the
 * merchant list with an optional "select_mer_no" string argument. The other goes to the loading
 * screen with no arguments. The private constructor and private data class leave the companion
 * factory functions as the only way to get these directions.
 */
package com.alberix.huilaidian.merchant.fragments.qrcode

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.alberix.huilaidian.merchant.R

class PayB2CInputFragmentDirections private constructor() {
  private data class ActionPayB2CInputFragmentToMerchantListFragment(
    val selectMerNo: String? = null
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_payB2CInputFragment_to_merchantListFragment

    override fun getArguments(): Bundle {
        val result = Bundle()
        // A null selectMerNo is still put into the Bundle, as a null value under the key.
        result.putString("select_mer_no", this.selectMerNo)
        return result
      }
  }

  companion object {
    public fun actionPayB2CInputFragmentToMerchantListFragment(selectMerNo: String? = null):
        NavDirections = ActionPayB2CInputFragmentToMerchantListFragment(selectMerNo)

    public fun actionPayB2CInputFragmentToPayB2CLoadingFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_payB2CInputFragment_to_payB2CLoadingFragment)
  }
}
