/*
 * Provides a factory for the About Us action that carries no arguments; AboutUsFragment instead
 * navigates by action ID with a bundle.
 */
package com.alberix.huilaidian.merchant.fragments.aboutus

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.alberix.huilaidian.merchant.R

class AboutUsFragmentDirections private constructor() {
  companion object {
    fun actionAboutUsFragmentToWebViewFragment3(): NavDirections =
        ActionOnlyNavDirections(R.id.action_about_us_fragment_to_webViewFragment3)
  }
}
