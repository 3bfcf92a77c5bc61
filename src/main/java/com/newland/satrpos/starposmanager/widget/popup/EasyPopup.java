/*
 * Collects a layout, an animation style and a focus flag through chained setters; build then
 * inflates the layout and wraps it in a wrap-content PopupWindow. findView and showAtAnchorView
 * read the inflated content, so build must run first. showAtAnchorView measures the content and
 * turns the two position codes into offsets for showAsDropDown.
 */
package com.newland.satrpos.starposmanager.widget.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A small popup menu shown next to a view (the "+" menu), built with a chain of setters.
 */
public class EasyPopup {
    private final Context mContext;
    private PopupWindow mPopup;
    private View mContent;
    private int mLayoutId;
    /**
     * -1 marks that no style was set, so build keeps the PopupWindow's default animation.
     */
    private int mAnimationStyle = -1;
    private boolean mFocusable = true;

    public EasyPopup(Context context) {
        mContext = context;
    }

    public EasyPopup setLayoutRes(int layoutId) {
        mLayoutId = layoutId;
        return this;
    }

    public EasyPopup setAnimationStyle(int style) {
        mAnimationStyle = style;
        return this;
    }

    /** Focusable: a tap outside closes it. */
    public EasyPopup setFocusable(boolean focusable) {
        mFocusable = focusable;
        return this;
    }

    public EasyPopup build() {
        mContent = LayoutInflater.from(mContext).inflate(mLayoutId, null);
        // The focus flag sets the window as focusable here and as outside-touchable just below.
        mPopup = new PopupWindow(mContent, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, mFocusable);
        mPopup.setBackgroundDrawable(new ColorDrawable(0));
        mPopup.setOutsideTouchable(mFocusable);
        if (mAnimationStyle != -1) {
            mPopup.setAnimationStyle(mAnimationStyle);
        }
        return this;
    }

    public <T extends View> T findView(int id) {
        return mContent.findViewById(id);
    }

    /**
     * Shows the popup by the anchor: vertical 0 above, 1 centre, 2 below; horizontal 0 centre,
     * 1 left-aligned, 2 right-aligned, 3 before, 4 after; then moved by x and y (px).
     */
    public void showAtAnchorView(View anchor, int vertical, int horizontal, int x, int y) {
        mContent.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int w = mContent.getMeasuredWidth();
        int h = mContent.getMeasuredHeight();
        // showAsDropDown places the popup under the anchor, so a dy of 0 means below. Above shifts
        // it up by both heights, and centre by half of them. For an anchor 100px high and content
        // 60px high, centre gives -80, which puts the popup 20px below the anchor's top.
        int dy = vertical == 0 ? -(anchor.getHeight() + h) : vertical == 1 ? -(anchor.getHeight() + h) / 2 : 0;
        int dx;
        switch (horizontal) {
            case 1:
                dx = 0;
                break;
            case 2:
                dx = anchor.getWidth() - w;
                break;
            case 3:
                dx = -w;
                break;
            case 4:
                dx = anchor.getWidth();
                break;
            // Any other horizontal code centres the popup on the anchor; integer division rounds
            // an odd difference toward zero.
            default:
                dx = (anchor.getWidth() - w) / 2;
                break;
        }
        mPopup.showAsDropDown(anchor, dx + x, dy + y);
    }

    public void dismiss() {
        if (mPopup != null) {
            mPopup.dismiss();
        }
    }
}
