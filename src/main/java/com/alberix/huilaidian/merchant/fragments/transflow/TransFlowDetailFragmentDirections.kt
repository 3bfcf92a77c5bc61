/*
 * Builds the NavDirections for the three navigation actions that leave the transaction-flow detail
 * screen: reopening itself with another payNo, entering the refund graph with no arguments, and
 * opening the customer update screen with a CustomerInfo. The private constructor and private
 * action classes mean the companion factory functions are the only way to get these objects. Each
 * object pairs an action id with a Bundle that the destination reads.
 */
package com.alberix.huilaidian.merchant.fragments.transflow

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.alberix.huilaidian.merchant.R
import com.alberix.huilaidian.merchant.apiservice.customer.CustomerInfo
import java.io.Serializable

class TransFlowDetailFragmentDirections private constructor() {
    /**
     * Navigates back to the same destination with a new payNo. The keys match the ones
     * TransFlowDetailFragmentArgs.fromBundle reads.
     */
    private data class ActionTransFlowDetailFragmentSelf(
        val payNo: String,
        val showRelate: Boolean = true
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_transFlowDetailFragment_self

        override fun getArguments(): Bundle {
            val result = Bundle()
            result.putString("payNo", this.payNo)
            result.putBoolean("showRelate", this.showRelate)
            return result
        }
    }

    private data class ActionTransFlowDetailFragmentToUpdateCUserFragment(
        val customerInfo: CustomerInfo
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_transFlowDetailFragment_to_updateCUserFragment

        override fun getArguments(): Bundle {
            val result = Bundle()
            // The check runs against the class at runtime. Parcelable is used if CustomerInfo
            // implements both interfaces, and Serializable is the fallback. If it implements
            // neither, the exception is thrown only when the arguments are built, not when the
            // directions object is created.
            if (Parcelable::class.java.isAssignableFrom(CustomerInfo::class.java)) {
                result.putParcelable("customerInfo", this.customerInfo as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(CustomerInfo::class.java)) {
                result.putSerializable("customerInfo", this.customerInfo as Serializable)
            } else {
                throw UnsupportedOperationException(CustomerInfo::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
            }
            return result
        }
    }

    companion object {
        fun actionTransFlowDetailFragmentSelf(payNo: String, showRelate: Boolean = true): NavDirections =
                ActionTransFlowDetailFragmentSelf(payNo, showRelate)

        /**
         * This action carries an empty argument set.
         */
        fun actionTransRefundGraph(): NavDirections =
                ActionOnlyNavDirections(R.id.action_transRefundGraph)

        fun actionTransFlowDetailFragmentToUpdateCUserFragment(customerInfo: CustomerInfo): NavDirections =
                ActionTransFlowDetailFragmentToUpdateCUserFragment(customerInfo)
    }
}
