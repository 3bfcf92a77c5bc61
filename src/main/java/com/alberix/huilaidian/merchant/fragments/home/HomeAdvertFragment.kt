/*
 * Shows the home-screen advert banner. In `onCreate`, it takes a `HomeAdvertViewModel` and
 * requests banner-mode adverts for the home position, with loading shown off. In `onViewCreated`,
 * it sets up the banner and feeds it from `adsDetailList`. When that list comes back empty, a
 * divider in the host activity is hidden.
 */
package com.alberix.huilaidian.merchant.fragments.home

import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.Observer
import com.alberix.huilaidian.merchant.R
import com.alberix.huilaidian.merchant.apiservice.ads.AdsDetail
import com.alberix.huilaidian.merchant.apiservice.annotation.AdsMode
import com.alberix.huilaidian.merchant.apiservice.annotation.AdsPosition
import com.alberix.huilaidian.merchant.fragments.BaseFragment
import com.alberix.huilaidian.merchant.utils.AdAdapter
import com.alberix.huilaidian.merchant.utils.initAdvertBanner
import com.alberix.huilaidian.merchant.viewmodels.HomeAdvertViewModel
import com.youth.banner.Banner

class HomeAdvertFragment : BaseFragment() {

    private lateinit var homeAdvertViewModel: HomeAdvertViewModel

    override fun layoutResId(): Int {
        return R.layout.home_advert_fragment
    }

    override fun useStatusBarUtil(): Boolean {
        return false
    }

    /**
     * Returns null, so this fragment supplies no back-press handler of its own.
     */
    override fun onBackPressed(): ((OnBackPressedCallback) -> Unit)? {
        return null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        homeAdvertViewModel = cacheAdvViewModel()
        homeAdvertViewModel.let {
            it.showLoading = false
            it.loadingAllowIntercept = true
            // The request runs in `onCreate`, so it fires once per fragment instance rather than
            // each time the view is recreated.
            it.getDetailList(AdsMode.BANNER, AdsPosition.HOME)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(view) {
            val adBanner: Banner<AdsDetail, AdAdapter> = findViewById(R.id.ad_banner)
            initAdvertBanner(adBanner, this@HomeAdvertFragment)
            // Tying the observer to `viewLifecycleOwner` drops it when the view is destroyed, so a
            // recreated view doesn't stack a second observer.
            homeAdvertViewModel.adsDetailList.observe(viewLifecycleOwner, Observer {
                adBanner.setDatas(it)
                // On a null or empty list, `lineAdvert` in the activity's layout, not this
                // fragment's, is hidden. The nullable lookup does nothing if the activity lacks
                // that view. Nothing here makes it visible again.
                if (it.isNullOrEmpty()) {
                    requireActivity().findViewById<View?>(R.id.lineAdvert)?.visibility = View.GONE
                }
            })
        }
    }
}
