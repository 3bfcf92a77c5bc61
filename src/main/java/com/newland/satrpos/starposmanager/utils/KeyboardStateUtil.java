/*
 * Watches the window's decor view for layout changes and reports keyboard open and close through a
 * listener. The constructor registers at once, setKeyboardStateListener chooses who hears changes,
 * and unregister, release or destroy detaches it.
 */
package com.newland.satrpos.starposmanager.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Tells when the soft keyboard opens or closes, judged from how much of the window is left
 * visible.
 */
public class KeyboardStateUtil {

    public interface KeyboardStateListener {
        void onSoftKeyBoardShow(int keyboardHeight);

        void onSoftKeyBoardHide();
    }

    private final View mRoot;
    private KeyboardStateListener mListener;
    private boolean mShown;
    private final ViewTreeObserver.OnGlobalLayoutListener mLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect visible = new Rect();
                mRoot.getWindowVisibleDisplayFrame(visible);
                // Hidden height is the root height minus the visible bottom: a root of 2000 with
                // bottom 1200 gives 800, above the quarter mark of 500, so the keyboard counts as
                // shown with height 800; a bottom of 1900 gives 100, not shown.
                int hidden = mRoot.getRootView().getHeight() - visible.bottom;
                boolean shown = hidden > mRoot.getRootView().getHeight() / 4;
                // Only changes are reported, and mShown updates even with no listener, so a
                // listener set later hears just the next change.
                if (shown != mShown && mListener != null) {
                    if (shown) {
                        mListener.onSoftKeyBoardShow(hidden);
                    } else {
                        mListener.onSoftKeyBoardHide();
                    }
                }
                mShown = shown;
            }
        };

    public KeyboardStateUtil(Activity activity) {
        mRoot = activity.getWindow().getDecorView();
        // The listener stays on the decor view, and keeps a reference to it, until unregister is
        // called.
        mRoot.getViewTreeObserver().addOnGlobalLayoutListener(mLayoutListener);
    }

    public void setKeyboardStateListener(KeyboardStateListener listener) {
        mListener = listener;
    }

    public void setOnKeyboardStateListener(KeyboardStateListener listener) {
        setKeyboardStateListener(listener);
    }

    /** Stops listening (the screen closes). */
    public void unregister() {
        mRoot.getViewTreeObserver().removeOnGlobalLayoutListener(mLayoutListener);
        mListener = null;
    }

    public void release() {
        unregister();
    }

    public void destroy() {
        unregister();
    }
}
