/*
 * Feeds ViewPager2 one SubsidiesLimitPageFragment per SubsidyLimit. The page count is the list
 * size, and each page receives its own entry as arguments when it is created.
 */
package com.alberix.huilaidian.merchant.fragments.home

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.alberix.huilaidian.merchant.apiservice.SubsidyLimit
import com.alberix.huilaidian.merchant.fragments.subsidieslimit.SubsidiesLimitPageFragment
import com.alberix.huilaidian.merchant.fragments.subsidieslimit.SubsidiesLimitPageFragmentArgs

/**
 * 补贴额度的pager adapter
 */
class SubsidyLimitPagerAdapter(
    private val subsidyList: List<SubsidyLimit>,
    fragment: Fragment
) : FragmentStateAdapter(fragment) {

    override fun getItemCount(): Int {
        return subsidyList.size
    }

    override fun createFragment(position: Int): Fragment {
        val pageFg = SubsidiesLimitPageFragment()
        // The arguments are attached before the fragment is returned, so the page can read its
        // SubsidyLimit when it is created. Position stays within 0 until getItemCount().
        pageFg.arguments = SubsidiesLimitPageFragmentArgs(subsidyList[position]).toBundle()
        return pageFg
    }
}
