/*
 * Builds one TextView tab of equal width per title in a horizontal row, each reporting its index
 * to the click listener. onPageSelected then colours the tab at the given position apart from the
 * rest.
 */
package com.newland.satrpos.starposmanager.widget.magicindicator;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * A row of tab titles above a pager; the selected one is shown in blue.
 */
public class MagicIndicator extends LinearLayout {
    public interface OnTabClickListener {
        void onTabClick(int index);
    }

    public MagicIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * Replaces all existing tabs. A tap calls listener with no null check, so a listener must be
     * supplied.
     */
    public void setTitles(List<String> titles, final OnTabClickListener listener) {
        removeAllViews();
        for (int i = 0; i < titles.size(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(titles.get(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            final int index = i;
            tab.setOnClickListener(v -> listener.onTabClick(index));
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
    }

    /**
     * Casts every child to TextView, which holds for tabs made by setTitles. A position out of
     * range leaves every tab in the unselected colour.
     */
    public void onPageSelected(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i == position ? Color.parseColor("#5691F5") : Color.parseColor("#666666"));
        }
    }
}
