/*
 * Home card for the user's devices. It shows text from `MainViewModel.homeDevice` and has a frame
 * that opens the equipment-list mini-program. The view model is fetched in `onCreate` and used
 * from `onViewCreated`. The device query is re-run each time the view is created. Pressing back
 * goes to the home screen through `launchHome`.
 */
package com.alberix.huilaidian.merchant.fragments.home

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.Observer
import com.alberix.huilaidian.merchant.R
import com.alberix.huilaidian.merchant.contract.onClick
import com.alberix.huilaidian.merchant.fragments.BaseFragment
import com.alberix.huilaidian.merchant.uni.module.UniUrl
import com.alberix.huilaidian.merchant.utils.launchHome
import com.alberix.huilaidian.merchant.viewmodels.MainViewModel
import com.alberix.huilaidian.merchant.viewmodels.queryHomeDevice

//首页我的设备
class HomeDeviceFragment : BaseFragment() {
    override fun layoutResId(): Int {
        return R.layout.fragment_home_my_device
    }

    override fun useStatusBarUtil(): Boolean {
        return false
    }

    /**
     * Unlike the other home fragments, this one returns a handler, which sends back presses to
     * home.
     */
    override fun onBackPressed(): ((OnBackPressedCallback) -> Unit)? {
        return { _ ->
            launchHome(requireFragManager = this)
        }
    }

    private lateinit var viewModel: MainViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must be set here, before `onViewCreated` reads it, or the `lateinit` access throws.
        viewModel = cacheMainViewModel()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(viewModel) {
            // The query runs on every view creation, not once per instance as the advert request
            // does.
            queryHomeDevice()
            homeDevice.observe(viewLifecycleOwner, Observer {
                // The text view is looked up on each update, and the safe call skips the update if
                // the layout lacks `tvHomeDevice`.
                val findViewById = requireView().findViewById<TextView>(R.id.tvHomeDevice)
                findViewById?.text = homeDevice.value
            })
        }
        val frDeviceNav = requireView().findViewById<FrameLayout>(R.id.frDeviceNav)
        // No click handler is attached if `frDeviceNav` isn't in the layout.
        frDeviceNav?.let {
            with(it) {
                onClick { UniUrl.EquipmentList().startUniMP() }
            }
        }
    }
}
