/*
 * Shows a title, a read-only value line, an optional red marker and an optional trailing icon as
 * one inflated row. The title and the marker's visibility come from XML attributes at
 * construction. After that, the setters change the value and the title, and setImgStatus toggles
 * the icon together with the value's right margin.
 */
package com.newland.satrpos.starposmanager.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.newland.satrpos.starposmanager.R;

public class CustomTextClick extends FrameLayout {
    private TextView titleView;
    private TextView editView;
    private TextView redTag;
    private ImageView iconView;
    private String titleText;
    private boolean redVisible;

    public CustomTextClick(Context context) {
        this(context, null);
    }

    public CustomTextClick(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomTextClick(Context context, AttributeSet attrs,
                           int defStyle) {
        super(context, attrs, defStyle);

        LayoutInflater.from(context).inflate(R.layout.text_click_custom, this);
        TypedArray ta = getContext().obtainStyledAttributes(attrs,
                R.styleable.CustomTextClick);

        // Read by position, with the marker hidden by default; the values stay in fields until
        // initViews applies them.
        titleText = ta.getString(0);
        redVisible = ta.getBoolean(1, false);

        ta.recycle();

        initViews();
    }

    /**
     * 初始化 View
     */
    private void initViews() {
        titleView = (TextView) findViewById(R.id.tv_text);
        editView = (TextView) findViewById(R.id.ed_text);
        redTag = (TextView) findViewById(R.id.tv_red);
        iconView = (ImageView) findViewById(R.id.img);

        // Each view is null-checked because findViewById returns null when the inflated layout
        // lacks that id.
        if (titleView != null) {
            titleView.setText(titleText);
        }
        if (redTag != null) {
            redTag.setVisibility(redVisible ? View.VISIBLE : View.GONE);
        }
    }

    public TextView getEdText() {
        return editView;
    }

    public String getEd_text() {
        // Returns "" rather than null when the view is missing, and trims the shown text.
        if (editView == null) return "";
        return editView.getText().toString().trim();
    }

    public void setEd_text(String str) {
        if (editView != null) {
            editView.setText(str);
        }
    }

    public ImageView getImageView() {

        return iconView;
    }

    public void setImgStatus(boolean open) {
        if (iconView != null) {
            iconView.setVisibility(open == true ? View.VISIBLE : View.GONE);
        }
        // The cast needs the value view's parent in text_click_custom to be a RelativeLayout.
        // Margins are in pixels: a right margin of 60 when the icon shows, against 20 without it,
        // leaves room for the icon.
        RelativeLayout.LayoutParams lp
                = (RelativeLayout.LayoutParams) editView.getLayoutParams();

        if (open) {
            lp.setMargins(20, 0, 60, 0);
        } else {
            lp.setMargins(20, 0, 20, 0);
        }
        editView.setLayoutParams(lp);
    }

    public void setTv_text(String str) {
        if (titleView != null) {
            titleView.setText(str);
        }
    }
}
