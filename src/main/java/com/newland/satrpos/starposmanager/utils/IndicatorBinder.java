package com.newland.satrpos.starposmanager.utils;

import androidx.viewpager.widget.ViewPager;

import com.newland.satrpos.starposmanager.widget.magicindicator.MagicIndicator;

import java.util.List;

/**
 * Ties a tab row to a pager: a tab click shows its page, a page change selects its tab.
 */
public class IndicatorBinder {

    public static void bind(List<String> titles, final ViewPager pager, final MagicIndicator indicator) {
        indicator.setTitles(titles, index -> {
            if (pager.getAdapter() != null && index < pager.getAdapter().getCount()) {
                pager.setCurrentItem(index);
            }
        });
        indicator.onPageSelected(pager.getCurrentItem());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                indicator.onPageSelected(position);
            }
        });
    }
}
