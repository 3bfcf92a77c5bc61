/*
 * Navigation directions out of the login screen. Each function wraps one action id in an
 * ActionOnlyNavDirections with no arguments, and the private constructor leaves the companion
 * functions as the only entry point.
 */
package com.alberix.huilaidian.merchant.fragments.login

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.alberix.huilaidian.merchant.R

class LoginFragmentDirections private constructor() {
  companion object {
    fun actionLoginFragmentToRegisterFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_loginFragment_to_registerFragment)

    fun actionLoginFragmentToForgetPwdFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_loginFragment_to_forgetPwdFragment)

    fun actionLoginFragmentToWeChatUnionLoginFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_loginFragment_to_weChatUnionLoginFragment)
  }
}
