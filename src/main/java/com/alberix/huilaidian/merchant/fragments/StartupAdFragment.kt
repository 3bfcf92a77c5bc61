/*
 * Shows a full-screen startup ad for a fixed countdown and then returns to the previous screen.
 * Its arguments come from StartupAdFragmentArgs: imageUrl is loaded into the image view, pageUrl
 * is the click target and advertId tags every tracking event. Tapping the image, tapping skip or
 * letting the countdown end each pop this fragment off the back stack. The companion flag
 * isShowStartAd is set when the layout is requested and cleared in onDestroy, so other code can
 * read it while the ad is alive.
 */
package com.alberix.huilaidian.merchant.fragments

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import androidx.navigation.fragment.findNavController
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.alberix.huilaidian.merchant.clickTrack
import com.alberix.huilaidian.merchant.R
import com.alberix.huilaidian.merchant.contract.onClick
import com.alberix.huilaidian.merchant.entities.AppOpenAds
import com.alberix.huilaidian.merchant.utils.mmkv
import com.alberix.huilaidian.merchant.utils.navigateFromUrl
import com.alberix.huilaidian.merchant.utils.timeDown
import com.alberix.huilaidian.merchant.utils.trackEvent

class StartupAdFragment : BaseFragment() {
  
  companion object {
    
    /**
     * Countdown length passed to timeDown; the ad closes itself when it finishes.
     */
    const val TIME_DOWN_TOTAL = 5
    /**
     * Shared across instances because it lives in the companion object; a second ad fragment
     * destroyed first would clear it while another is still showing.
     */
    var isShowStartAd = false

  }
  /**
   * Holds how much of the countdown has elapsed, so a 5-step countdown reporting 3 left sets it to
   * 2.
   */
  var viewTimeCount = 0
  
  // Marks the startup ad as showing once its layout is requested
  override fun layoutResId() = R.layout.fragment_startup_ad.also {
    isShowStartAd = true
  }
  
  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // fromBundle throws IllegalArgumentException if imageUrl is missing or null, so this screen
    // cannot open without it.
    val start = StartupAdFragmentArgs.fromBundle(requireArguments())
    
    trackEvent("loadingAdView") {
      put("advertId", start.advertId)
    }
    
    Glide.with(this)
            .load(start.imageUrl)
            .into(requireView().findViewById<ImageView>(R.id.imageView))
    requireView().findViewById<ImageView>(R.id.imageView)
            ?.onClick {
              // The ad is popped before any navigation, so the target page opens from the screen
              // beneath the ad rather than on top of it.
              findNavController().popBackStack()
              
              trackEvent("loadingAdClick") {
                put("advertId", start.advertId)
              }
              val pageUrl = start.pageUrl
              // With no pageUrl the tap only closes the ad and records the click event; the stored
              // ad click tracking is skipped.
              if (pageUrl.isNullOrEmpty()) return@onClick
              // Reads the cached ad JSON; if MMKV is unavailable, the key is absent or Gson fails
              // to parse it, the chain yields null and clickTrack is never called, but navigation
              // still happens.
              mmkv()?.getString("appOpenAds", null)
                      ?.let {
                        try {
                          Gson().fromJson(it, AppOpenAds::class.java)
                        } catch(e: Exception) {
                          null
                        }
                      }
                      ?.let {
                        it.clickTrack()
                      }
              findNavController().navigateFromUrl(pageUrl)
            }
    
    val timeDownTotal = TIME_DOWN_TOTAL
    
    
    requireView().findViewById<Button>(R.id.btnSkip)
            ?.let {
              it.onClick {
                trackEvent("loadingAdSkip") {
                  put("advertId", start.advertId)
                }
                findNavController().popBackStack()
              }
            }
    // Each tick updates viewTimeCount from the value the timer reports; when it finishes the ad is
    // popped just as the skip button does.
    timeDown(
            count = timeDownTotal,
            processListener = {
              viewTimeCount = timeDownTotal - it
            },
            finishedListener = {
              findNavController().popBackStack()
            }
    )
    
  }

  override fun onDestroy() {
    super.onDestroy()
    // Reset in onDestroy, not onDestroyView, so the flag stays true until the fragment itself is
    // destroyed.
    isShowStartAd = false
  }
  
  override fun useStatusBarUtil(): Boolean {
    // Returning false keeps the status bar handling out of this full-screen ad.
    return false
  }
}
