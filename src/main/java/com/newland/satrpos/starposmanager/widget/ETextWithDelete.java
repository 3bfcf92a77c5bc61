package com.newland.satrpos.starposmanager.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A text field whose clear icon empties it (the login fields).
 */
public class ETextWithDelete extends ClearableEditText {

    public ETextWithDelete(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
