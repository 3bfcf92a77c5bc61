/*
 * Shows fragments as pages, with the titles taken by the same index, so the two lists must be in
 * the same order.
 */
package com.newland.satrpos.starposmanager.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of fragments with a title each (the same order in both lists).
 */
public class FragmentTabPagerAdapter extends FragmentPagerAdapter {
    private final List<Fragment> mFragments;
    private final List<String> mTitles;

    /**
     * Both lists are kept by reference, not copied.
     */
    public FragmentTabPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        mFragments = fragments;
        mTitles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The title list needs at least as many entries as there are fragments, or this throws for
        // the later pages.
        return mTitles.get(position);
    }
}
