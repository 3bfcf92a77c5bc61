/*
 * Builds the navigation action from the bill detail screen to the device bill list. The companion
 * factory wraps its three arguments in a private NavDirections whose bundle uses the keys mrchNo,
 * billType and billDate, so the receiving screen must read those same keys. The private
 * constructor leaves the factory as the only way in.
 */
package com.alberix.huilaidian.merchant.fragments.bills

import android.os.Bundle
import androidx.navigation.NavDirections
import com.alberix.huilaidian.merchant.R

class BillDetailFragmentDirections private constructor() {
    private data class ActionBillDetailFragmentToDeviceBillsListFragment(
        val mrchNo: String? = null,
        val billType: String,
        val billDate: Long
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_billDetailFragment_to_deviceBillsListFragment

        override fun getArguments(): Bundle {
                val result = Bundle()
                // The mrchNo key is written even when its value is null.
                result.putString("mrchNo", this.mrchNo)
                result.putString("billType", this.billType)
                // billDate is stored as a primitive long, so the receiver must read it with
                // getLong.
                result.putLong("billDate", this.billDate)
                return result
            }
    }

    companion object {
        fun actionBillDetailFragmentToDeviceBillsListFragment(
            mrchNo: String? = null,
            billType: String,
            billDate: Long
        ): NavDirections = ActionBillDetailFragmentToDeviceBillsListFragment(mrchNo, billType, billDate)
    }
}
