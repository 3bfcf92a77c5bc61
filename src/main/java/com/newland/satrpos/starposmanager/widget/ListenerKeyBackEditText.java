/*
 * An edit field that swaps its background between a normal and a focused drawable as focus
 * changes, and reports the back key to a listener before the input method handles it. The
 * drawables come from XML attributes with built-in defaults.
 */
package com.newland.satrpos.starposmanager.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;

import com.newland.satrpos.starposmanager.R;

public class ListenerKeyBackEditText extends ClearableEditText {

    private KeyBackListener keyBackListener;
    private int normalBackgroundRes;
    private int focusedBackgroundRes;
    public static int keyBackCount = 0;

    public ListenerKeyBackEditText(Context context) {
        super(context);
    }

    public ListenerKeyBackEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.EditTextFocus_Style);

        // Index 0 of the styleable is the normal background and index 1 the focused one; each
        // falls back to a bundled shape when absent.
        normalBackgroundRes = ta.getResourceId(0, R.drawable.shape_edit_bg);
        focusedBackgroundRes = ta.getResourceId(1, R.drawable.shape_edit_choose_bg);
        ta.recycle();
        // Applies the normal background at once so the field looks unfocused before any focus
        // change.
        initClearIcon();
    }

    private void initClearIcon() {
        setBackgroundResource(normalBackgroundRes);
    }

    private void applyFocusedBackground() {
        setBackgroundResource(focusedBackgroundRes);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);

        if (focused) {
            applyFocusedBackground();
        } else {
            initClearIcon();
        }
    }


    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        Log.i("mydata", "keyCode=" + keyCode + "-event--" + event.getAction());
        // Fires only on key release, so one back press calls the listener once rather than on both
        // down and up.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                if (keyBackListener != null) {
                    keyBackListener.onKeyBack();
                }
            }
        }
        // The event is still passed on, so the default back handling, such as closing the
        // keyboard, goes ahead after the listener.
        return super.onKeyPreIme(keyCode, event);
    }

    public void setKeyBackListener(KeyBackListener backListener) {
        keyBackListener = backListener;
    }

    public interface KeyBackListener {
        void onKeyBack();
    }
}
