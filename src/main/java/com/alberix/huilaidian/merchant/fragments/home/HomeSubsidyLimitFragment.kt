/*
 * Shows merchant subsidy-limit entries as a horizontal ViewPager2 carousel on the home screen. It
 * hides its whole view when the activity-scoped view model reports no entries. The fragment owns
 * the mutable list `data`, which is cleared and refilled on each LiveData emission before a fresh
 * SubsidyLimitPagerAdapter is attached. Page selection feeds back into initPageParams, which
 * recomputes the pager's side margins from the page count and selected index. The "more" link
 * opens the full list and is shown only when the total count exceeds three.
 */
package com.alberix.huilaidian.merchant.fragments.home

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.viewpager2.widget.CompositePageTransformer
import androidx.viewpager2.widget.MarginPageTransformer
import androidx.viewpager2.widget.ViewPager2
import com.alberix.huilaidian.merchant.R
import com.alberix.huilaidian.merchant.apiservice.SubsidyLimit
import com.alberix.huilaidian.merchant.contract.onClick
import com.alberix.huilaidian.merchant.fragments.BaseFragment
import com.alberix.huilaidian.merchant.utils.getDpInt
import com.alberix.huilaidian.merchant.viewmodels.SubsidyLimitViewModel

/**
 * @className:HomeSubsidyLimitFragment
 *
 * 首页补贴上限
 *
 */
class HomeSubsidyLimitFragment : BaseFragment() {
    /**
     * Scoped to the host activity, so it outlives this fragment's view and is shared with any
     * fragment of the same activity that asks for it.
     */
    private val viewModel: SubsidyLimitViewModel by activityViewModels()

    val data = mutableListOf<SubsidyLimit>()

    /**
     * Lazy, so the one instance registered in onViewCreated is the instance that receives page
     * events.
     */
    private val pageChangeCallback by lazy {
        PageChangeCallback(this)
    }

    private class PageChangeCallback(private val fragment: HomeSubsidyLimitFragment) : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            // With no adapter the page count falls back to 0. With 3 pages and position 1, both
            // sides get the wide 15dp margin.
            fragment.initPageParams(
                fragment.requireView().findViewById<ViewPager2>(R.id.viewPager)?.adapter?.itemCount ?: 0, position)
        }

        override fun onPageScrollStateChanged(state: Int) {
            super.onPageScrollStateChanged(state)
            if (state == ViewPager2.SCROLL_STATE_IDLE) {
                fragment.requireView().findViewById<ViewPager2>(R.id.viewPager).currentItem
            }
        }
    }

    companion object {
        /**
         * Computed once, when the companion is first used. It serves as the gap between pages and
         * is also added to each side margin in initPageParams.
         */
        val pageMargin = getDpInt(8)
    }

    override fun layoutResId() = R.layout.fragment_subsidy_limit

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        //配置ViewPage样式
        requireView().findViewById<LinearLayout>(R.id.ll_container).clipChildren = false
        // Disabling clipping lets neighbouring pages draw outside the pager's bounds, so they can
        // peek in beside the current page.
        requireView().findViewById<ViewPager2>(R.id.viewPager)?.clipChildren = false
        //左右各缓存两页
        requireView().findViewById<ViewPager2>(R.id.viewPager)?.offscreenPageLimit = 2
        requireView().findViewById<ViewPager2>(R.id.viewPager)?.registerOnPageChangeCallback(pageChangeCallback)
        val transformer = CompositePageTransformer()
        transformer.addTransformer(MarginPageTransformer(pageMargin))
        requireView().findViewById<ViewPager2>(R.id.viewPager)?.setPageTransformer(transformer)
        requireView().findViewById<ViewPager2>(R.id.viewPager)?.adapter = SubsidyLimitPagerAdapter(data, this)
        // At this point the list may still be empty. Then pageSize is 0, so the left margin is 7dp
        // and the right is 15dp, because index 0 is not pageSize - 1.
        initPageParams(data.size, 0)

        requireView().findViewById<TextView>(R.id.more).onClick {
            findNavController().navigate(R.id.action_to_subsidiesLimitListFragment)
        }

        // The query runs each time the view is created; its result arrives through the observer
        // below.
        viewModel.querySubsidyLimit()

        viewModel.subsidyLimitData.observe(viewLifecycleOwner, Observer {
            if (it.mercInfoList.isNullOrEmpty()) {
                // Hides this fragment's own root view, so an empty result takes up no space on the
                // home screen.
                view.isVisible = false
            } else {
                requireView().findViewById<TextView>(R.id.more)
                    .isVisible = (it.totalCount?.toInt() ?: 0) > 3
                view.isVisible = true
                data.clear()
                data.addAll(it.mercInfoList ?: emptyList())
                // The new adapter is given the same list object that was just refilled.
                requireView().findViewById<ViewPager2>(R.id.viewPager)?.adapter =
                    SubsidyLimitPagerAdapter(data, this)
            }
        })
    }

    /**
     * For 1 page, both sides get 7dp. For 4 pages, index 0 gives left 7dp and right 15dp, and
     * index 3 gives left 15dp and right 7dp. The 8dp pageMargin is then added to each side, giving
     * 15dp or 23dp.
     */
    fun initPageParams(pageSize: Int, index: Int) {
        val leftMargin = if (pageSize == 1 || index == 0) getDpInt(7) else getDpInt(15)
        val rightMargin = if (pageSize == 1|| index == pageSize - 1) getDpInt(7) else getDpInt(15)
        // The nullable cast means that if the pager is missing, params is null and no margin
        // changes.
        val params =
            requireView().findViewById<ViewPager2>(R.id.viewPager)?.layoutParams as ViewGroup.MarginLayoutParams?
        params?.leftMargin = leftMargin + pageMargin
        params?.rightMargin = rightMargin + pageMargin
        requireView().findViewById<ViewPager2>(R.id.viewPager)?.layoutParams = params
    }

    override fun onBackPressed(): ((OnBackPressedCallback) -> Unit)? {
        return null
    }

    override fun useStatusBarUtil() = false

}
