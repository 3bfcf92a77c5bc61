/*
 * Builds the navigation actions that leave the payment code screen. Each companion function
 * returns a NavDirections that holds a destination action id. The two routes that carry data wrap
 * their nullable strings in a private data class, which fills a fresh arguments Bundle on every
 * getArguments call. The other routes use ActionOnlyNavDirections, so they pass no arguments.
 */
package com.alberix.huilaidian.merchant.fragments.qrcode

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.alberix.huilaidian.merchant.R

class PaymentCodeFragmentDirections private constructor() {
  companion object {
    fun actionPaymentCodeFragmentToMerchantListFragment(selectMerNo: String? = null):
        NavDirections = ActionPaymentCodeFragmentToMerchantListFragment(selectMerNo)

    fun actionPaymentCodeFragmentToVoiceAndMessageSettingsFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_paymentCodeFragment_to_voiceAndMessageSettingsFragment)

    fun actionPaymentCodeFragmentToPayB2CInputFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_paymentCodeFragment_to_payB2CInputFragment)

    fun actionPaymentCodeFragmentToTransRefundFragment(orderNo: String? = null, payNo: String? =
        null): NavDirections = ActionPaymentCodeFragmentToTransRefundFragment(orderNo, payNo)
  }

  private data class ActionPaymentCodeFragmentToMerchantListFragment(
    val selectMerNo: String? = null,
  ) : NavDirections {
    override fun getArguments(): Bundle {
      val result = Bundle()
      // The key "select_mer_no" must match the argument name that the merchant list destination
      // reads. A null selectMerNo is still stored under this key, so the receiver sees the key as
      // present with a null value.
      result.putString("select_mer_no", this.selectMerNo)
      return result
    }

    override fun getActionId(): Int = R.id.action_paymentCodeFragment_to_merchantListFragment
  }

  private data class ActionPaymentCodeFragmentToTransRefundFragment(
    val orderNo: String? = null,
    val payNo: String? = null,
  ) : NavDirections {
    override fun getArguments(): Bundle {
      val result = Bundle()
      result.putString("orderNo", this.orderNo)
      result.putString("payNo", this.payNo)
      return result
    }

    override fun getActionId(): Int = R.id.action_paymentCodeFragment_to_transRefundFragment
  }
}
