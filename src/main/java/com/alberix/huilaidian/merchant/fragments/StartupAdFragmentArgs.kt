/*
 * Holds the three navigation arguments of the startup ad screen and converts them to and from a
 * Bundle. toBundle writes every field under its own key, and fromBundle reads them back, throwing
 * IllegalArgumentException if the required imageUrl is missing or null. pageUrl and advertId come
 * back as null when absent, so a round trip preserves all values.
 */
package com.alberix.huilaidian.merchant.fragments

import android.os.Bundle
import androidx.navigation.NavArgs
import kotlin.jvm.JvmStatic

data class StartupAdFragmentArgs(
  val imageUrl: String,
  val pageUrl: String? = null,
  val advertId: String? = null
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    // All three keys are always written, even null ones, so fromBundle finds pageUrl and advertId
    // present with null values, which gives the same result as absent keys.
    result.putString("imageUrl", this.imageUrl)
    result.putString("pageUrl", this.pageUrl)
    result.putString("advertId", this.advertId)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): StartupAdFragmentArgs {
      // Sets the bundle's class loader to this class's loader before any value is read.
      bundle.classLoader = StartupAdFragmentArgs::class.java.classLoader
      val __imageUrl : String?
      if (bundle.containsKey("imageUrl")) {
        __imageUrl = bundle.getString("imageUrl")
        if (__imageUrl == null) {
          throw IllegalArgumentException("Argument \"imageUrl\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"imageUrl\" is missing and does not have an android:defaultValue")
      }
      // Optional keys fall back to null instead of throwing, matching the constructor defaults.
      val __pageUrl : String?
      if (bundle.containsKey("pageUrl")) {
        __pageUrl = bundle.getString("pageUrl")
      } else {
        __pageUrl = null
      }
      val __advertId : String?
      if (bundle.containsKey("advertId")) {
        __advertId = bundle.getString("advertId")
      } else {
        __advertId = null
      }
      return StartupAdFragmentArgs(__imageUrl, __pageUrl, __advertId)
    }
  }
}
