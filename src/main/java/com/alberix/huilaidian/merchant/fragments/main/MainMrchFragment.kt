package com.alberix.huilaidian.merchant.fragments.main

import android.os.Bundle
import android.view.View
import androidx.viewpager2.widget.ViewPager2
import com.alberix.huilaidian.merchant.R
import com.alberix.huilaidian.merchant.contract.fragmentViewModels
import com.alberix.huilaidian.merchant.contract.navGraphViewModels
import com.alberix.huilaidian.merchant.dialogs.WxAuthApplyDialogFragment
import com.alberix.huilaidian.merchant.fragments.BaseFragment
import com.alberix.huilaidian.merchant.utils.init
import com.alberix.huilaidian.merchant.viewmodels.MainViewModel
import com.alberix.huilaidian.merchant.viewmodels.WxApplyShowViewModel

/**
 * 商户中心：a page per merchant of the user (MrchPageFragment), or the empty page with the bind
 * button. The page on show is MainViewModel.mrchPageIndex. refresh reloads the merchant list;
 * wxAuthOrigin 1 (from the home page's WeChat authorisation hint) shows the authorisation dialog.
 */
class MainMrchFragment : BaseFragment() {
    private val mainViewModel by navGraphViewModels<MainViewModel>(R.id.main_graph)
    private val wxApplyShowViewModel by fragmentViewModels<WxApplyShowViewModel>()
    // The authorisation dialog shows once per opening of the centre, not again on a return to it
    private var wxAuthAsked = false

    override fun layoutResId(): Int = R.layout.fragment_main_mrch

    // A new view on return: the pager's state is restored into a new adapter, never into the used one
    override fun enableCacheView() = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        toolbar?.init {
            title = getString(R.string.mrch_center)
        }
        val args = arguments?.let { MainMrchFragmentArgs.fromBundle(it) } ?: MainMrchFragmentArgs()
        val pager = view.findViewById<ViewPager2>(R.id.viewPager)
        pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                mainViewModel.mrchPageIndex.value = position
            }
        })
        mainViewModel.mrchInfoList.observe(viewLifecycleOwner) { list ->
            pager.adapter = PagerAdapter(list, this)
            val index = mainViewModel.mrchPageIndex.value ?: 0
            if (index in list.indices) pager.setCurrentItem(index, false)
        }
        mainViewModel.mrchInfoListRefresh.observe(viewLifecycleOwner) {
            if (it) mainViewModel.queryMrchList(true)
        }
        mainViewModel.queryMrchList(args.refresh)
        if (args.wxAuthOrigin == 1 && savedInstanceState == null && !wxAuthAsked) {
            wxAuthAsked = true
            wxApplyShowViewModel.queryApplyShow(args.wxAuthOrigin).observe(viewLifecycleOwner) { rsp ->
                if (!rsp.isNotShow() && childFragmentManager.findFragmentByTag("wxAuthApply") == null) {
                    WxAuthApplyDialogFragment().apply { applyShowRsp = rsp }.show(childFragmentManager, "wxAuthApply")
                }
            }
        }
    }
}
