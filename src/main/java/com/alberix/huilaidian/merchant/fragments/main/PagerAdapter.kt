/*
 * Supplies ViewPager2 with one page per merchant in mrchInfoList, or a single placeholder page
 * when the list is empty.
 */
package com.alberix.huilaidian.merchant.fragments.main

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.alberix.huilaidian.merchant.apiservice.beans.MrchInfo
import com.alberix.huilaidian.merchant.fragments.mrchcenter.MrchEmptyPageFragment
import com.alberix.huilaidian.merchant.fragments.mrchcenter.MrchPageFragment
import com.alberix.huilaidian.merchant.fragments.mrchcenter.MrchPageFragmentArgs

class PagerAdapter(private val mrchInfoList: List<MrchInfo>, fragment: Fragment) : FragmentStateAdapter(fragment) {

    // An empty list still shows one placeholder page
    override fun getItemCount(): Int {
        return if (mrchInfoList.size == 0) 1 else mrchInfoList.size
    }

    override fun createFragment(position: Int): Fragment {
        // This matches getItemCount: with an empty list the only position requested is 0, and it
        // gets the placeholder.
        if (mrchInfoList.isEmpty()) {
            return MrchEmptyPageFragment()
        }
        val fragment = MrchPageFragment()
        // Only the position goes into the page's arguments, not the MrchInfo, so with three
        // merchants the pages receive 0, 1 and 2.
        fragment.arguments = MrchPageFragmentArgs(position).toBundle()
        return fragment
    }
}
