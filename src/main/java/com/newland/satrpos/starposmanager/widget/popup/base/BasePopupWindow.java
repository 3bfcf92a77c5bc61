/*
 * Wraps a view supplied by a subclass in a full-screen, focusable PopupWindow over the activity's
 * decor view. The constructor asks the subclass for its content and for the view that dismisses
 * it. showPopupWindow shows the window at the bottom, then starts an animation if the subclass
 * gives both a view and an animation.
 */
package com.newland.satrpos.starposmanager.widget.popup.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.PopupWindow;

/**
 * A full-screen popup over an activity: its content comes from onCreatePopupView(), a tap on
 * getClickToDismissView() closes it, and initAnimaView() enters with initShowAnimation().
 */
public abstract class BasePopupWindow {
    private final Activity mActivity;
    private final PopupWindow mPopup;
    private final View mContent;

    public BasePopupWindow(Activity context) {
        mActivity = context;
        // These abstract methods run inside this constructor, before the body of a subclass
        // constructor, so they cannot rely on fields that the subclass sets there.
        mContent = onCreatePopupView();
        mPopup = new PopupWindow(mContent, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPopup.setBackgroundDrawable(new ColorDrawable(0x80000000));
        View dismiss = getClickToDismissView();
        if (dismiss != null) {
            dismiss.setOnClickListener(v -> dismiss());
        }
    }

    public abstract View onCreatePopupView();

    public abstract View initAnimaView();

    public abstract View getClickToDismissView();

    /**
     * Returns null by default, so showPopupWindow starts no animation unless a subclass overrides
     * this.
     */
    protected Animation initShowAnimation() {
        return null;
    }

    public Context getContext() {
        return mActivity;
    }

    public View findViewById(int id) {
        return mContent.findViewById(id);
    }

    /** Slides in from fromY to toY (px) in the given time (ms). */
    protected Animation getTranslateAnimation(int fromY, int toY, int duration) {
        // The offsets are relative to the view's own position: fromY 300 and toY 0 slide it up
        // 300px into place.
        Animation animation = new TranslateAnimation(0, 0, fromY, toY);
        animation.setDuration(duration);
        return animation;
    }

    public void showPopupWindow() {
        mPopup.showAtLocation(mActivity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        View anima = initAnimaView();
        Animation show = initShowAnimation();
        if (anima != null && show != null) {
            anima.startAnimation(show);
        }
    }

    public boolean isShowing() {
        return mPopup.isShowing();
    }

    public void dismiss() {
        mPopup.dismiss();
    }
}
