/*
 * Gives two argument-free navigation actions, each wrapping one fixed action id, ready to pass to
 * navigate; the private constructor leaves the companion functions as the only way in.
 */
package com.alberix.huilaidian.merchant.fragments.others

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import com.alberix.huilaidian.merchant.R

class AccountBindFragmentDirections private constructor() {
  companion object {
    fun actionAccountBindFragmentToUserPhoneModify1Fragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_accountBindFragment_to_userPhoneModify1Fragment)

    fun actionAccountBindFragmentToUnbindWxFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_accountBindFragment_to_unbindWxFragment)
  }
}
