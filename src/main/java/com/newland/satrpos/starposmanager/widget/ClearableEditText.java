/*
 * EditText with a tap-to-clear icon in the right compound-drawable slot. The icon shows only while
 * the field has focus and holds text, and both focus changes and text changes recompute it.
 * Touches inside the icon's horizontal band are consumed and clear the text when the finger lifts.
 * The view registers itself as its own focus and touch listener, so listeners set from outside are
 * stored and forwarded instead of replacing it.
 */
package com.newland.satrpos.starposmanager.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import androidx.appcompat.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.newland.satrpos.starposmanager.R;
import com.newland.satrpos.starposmanager.utils.DensityUtils;

public class ClearableEditText extends AppCompatEditText implements TextWatcher, View.OnFocusChangeListener, View.OnTouchListener {

    /**
     * 删除按钮的引用
     */
    private Drawable imgInable;
    private OnTouchListener onTouchListener;
    private OnFocusChangeListener onFocusChangeListener;

    public ClearableEditText(Context context) {
        super(context);
        init();
    }

    public ClearableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ClearableEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Uses a right drawable given in XML if there is one, otherwise the default delete icon.
        // Bounds must be set because setCompoundDrawables draws with whatever bounds the drawable
        // already has.
        imgInable = getCompoundDrawables()[2];
        if (imgInable == null) {
            imgInable =  getResources().getDrawable(R.mipmap.icon_delete);
        }
        imgInable.setBounds(0, 0, DensityUtils.dp2px(14.0F), DensityUtils.dp2px(14.0F));
        setCompoundDrawablePadding((int) getResources().getDimension(R.dimen.dp_6));
        // super is called because this class's overrides only store a listener; calling them here
        // would not attach this view.
        super.setOnFocusChangeListener(this);
        super.setOnTouchListener(this);
        addTextChangedListener(this);
    }

    /**
     * Keeps the left, top and bottom drawables and swaps only the right one, passing null to hide
     * the icon.
     */
    private void setClearIconVisible(boolean visible) {
        Drawable right = visible ? imgInable : null;
        Drawable[] x = getCompoundDrawables();
        setCompoundDrawables(x[0], x[1], right, x[3]);
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Text changes alone never show the icon on an unfocused field.
        setClearIconVisible(isFocused() && !TextUtils.isEmpty(s));
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        setClearIconVisible(hasFocus && !TextUtils.isEmpty(getText()));
        if (onFocusChangeListener != null) {
            onFocusChangeListener.onFocusChange(v, hasFocus);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        super.onTextChanged(s, start, before, count);

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        Drawable right = this.getCompoundDrawables()[2];
        // The hit test uses only the x coordinate: a touch counts when it lies right of width
        // minus right padding minus icon width. Example: width 300, padding 20 and an icon 42 wide
        // give a band from x 238. Requiring a right drawable means the area of a hidden icon acts
        // as normal text.
        if (right != null && event.getX() > getWidth() - getPaddingRight() - imgInable.getIntrinsicWidth()) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                this.setText("");
            }
            // Every event in the band is consumed, DOWN included, so the outside touch listener
            // never sees it.
            return true;
        }
        if (onTouchListener != null) {
            return onTouchListener.onTouch(v, event);
        }
        return false;
    }

    /**
     * Stores the listener rather than installing it, so the internal listener set in init stays
     * attached and forwards to this one.
     */
    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener onFocusChangeListener) {
        this.onFocusChangeListener = onFocusChangeListener;
    }

    @Override
    public void setOnTouchListener(OnTouchListener onTouchListener) {
        this.onTouchListener = onTouchListener;
    }
}
