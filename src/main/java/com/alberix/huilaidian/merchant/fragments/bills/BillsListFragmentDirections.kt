/*
 * Builds the navigation action from the bills list to the bill detail screen. The outer class
 * cannot be created. Callers instead get a NavDirections from the companion factory. Its private
 * data class packs the bill, the bill type, and the optional merchant number and name into a
 * Bundle tied to R.id.action_list_to_billDetailFragment.
 */
package com.alberix.huilaidian.merchant.fragments.bills

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.alberix.huilaidian.merchant.R
import com.alberix.huilaidian.merchant.apiservice.bills.TransBill
import java.io.Serializable

class BillsListFragmentDirections private constructor() {
  private data class ActionListToBillDetailFragment(
    val simpleBill: TransBill,
    val billType: String,
    val mrchNo: String? = null,
    val mrchName: String? = null
  ) : NavDirections {
    @Suppress("CAST_NEVER_SUCCEEDS")
    override fun getArguments(): Bundle {
      val result = Bundle()
      // Here an unsupported TransBill type throws rather than leaving the key out, because
      // simpleBill is non-null and must always be passed.
      if (Parcelable::class.java.isAssignableFrom(TransBill::class.java)) {
        result.putParcelable("simpleBill", this.simpleBill as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(TransBill::class.java)) {
        result.putSerializable("simpleBill", this.simpleBill as Serializable)
      } else {
        throw UnsupportedOperationException(TransBill::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      result.putString("billType", this.billType)
      // Null merchant values are stored as null entries, so all four keys are always present in
      // the Bundle.
      result.putString("mrchNo", this.mrchNo)
      result.putString("mrchName", this.mrchName)
      return result
    }

    override fun getActionId(): Int = R.id.action_list_to_billDetailFragment
  }

  companion object {
    fun actionListToBillDetailFragment(
      simpleBill: TransBill,
      billType: String,
      mrchNo: String? = null,
      mrchName: String? = null
    ): NavDirections = ActionListToBillDetailFragment(simpleBill, billType, mrchNo, mrchName)
  }
}
