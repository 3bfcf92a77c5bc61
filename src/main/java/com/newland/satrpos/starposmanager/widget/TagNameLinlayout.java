/*
 * Wraps a single TextView, created in code and added as the only child, whose text setTitile sets.
 */
package com.newland.satrpos.starposmanager.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The name tag above a form field.
 */
public class TagNameLinlayout extends LinearLayout {
    private final TextView mTitle;

    /**
     * Only the two-argument constructor exists, so code cannot build it from a context alone.
     */
    public TagNameLinlayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTitle = new TextView(context);
        addView(mTitle);
    }

    public void setTitile(String title) {
        mTitle.setText(title);
    }
}
