/*
 * Builds one detail row by inflating its own layout into itself and keeping the title, value and
 * modify views it finds there. The constructor reads the sdTitle attribute once, and each setter
 * afterwards writes straight to one of those three views or to the row itself.
 */
package com.newland.satrpos.starposmanager.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.newland.satrpos.starposmanager.R;

/**
 * One row of a detail page: a title (attribute sdTitle or setTitle), its value, and an optional
 * "modify" control; a click on the row goes to setOnClick's listener.
 */
public class StoreDetailLayout extends LinearLayout {
    private final TextView mTitle;
    private final TextView mText;
    private final View mModify;

    public StoreDetailLayout(Context context) {
        this(context, null);
    }

    public StoreDetailLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.n_view_store_detail, this, true);
        mTitle = findViewById(R.id.sd_title);
        mText = findViewById(R.id.sd_text);
        mModify = findViewById(R.id.sd_modify);
        // With the one-argument constructor attrs is null, so getString yields null and the title
        // starts empty. The TypedArray is recycled right after its single read.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.StoreDetailLayout);
        mTitle.setText(a.getString(R.styleable.StoreDetailLayout_sdTitle));
        a.recycle();
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void setText(String text) {
        mText.setText(text);
    }

    public void setTextColor(int color) {
        mText.setTextColor(color);
    }

    public void setModifyVisibility(int visibility) {
        mModify.setVisibility(visibility);
    }

    /**
     * The listener is set on the whole row, not on the modify view alone.
     */
    public void setOnClick(OnClickListener listener) {
        setOnClickListener(listener);
    }
}
