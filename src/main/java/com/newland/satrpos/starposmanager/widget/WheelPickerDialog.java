/*
 * Shows a full-width dialog at the bottom of the screen, holding a NumberPicker whose positions
 * map one to one onto a copied item list. On confirm it closes and passes the item at the wheel's
 * value, with that index, to the listener.
 */
package com.newland.satrpos.starposmanager.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.NumberPicker;

import com.newland.satrpos.starposmanager.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A bottom sheet with a wheel of items; confirm hands the chosen item to the listener.
 */
public class WheelPickerDialog<T> extends Dialog {

    public interface OnItemSelectListener<T> {
        void selectItem(T item, int position);
    }

    private final NumberPicker mWheel;
    private final List<T> mItems = new ArrayList<>();

    public WheelPickerDialog(Context context, int theme, final OnItemSelectListener<T> listener) {
        super(context, theme);
        setContentView(R.layout.n_dialog_wheel_picker);
        // getWindow can return null, so gravity and width are set only when a window exists.
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        mWheel = findViewById(R.id.wheel);
        findViewById(R.id.btn_cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // With no items the wheel holds one blank label, so confirm just closes without
                // calling the listener.
                if (!mItems.isEmpty()) {
                    listener.selectItem(mItems.get(mWheel.getValue()), mWheel.getValue());
                }
            }
        });
    }

    public void setItems(List<T> items) {
        mItems.clear();
        mItems.addAll(items);
        // An empty list still gets one blank label so the range 0..0 stays valid; three items give
        // labels 0..2 and a max value of 2.
        String[] labels = new String[Math.max(1, items.size())];
        labels[0] = "";
        for (int i = 0; i < items.size(); i++) {
            labels[i] = String.valueOf(items.get(i));
        }
        // Displayed values are cleared before the range changes so the new range is never checked
        // against the old label array.
        mWheel.setDisplayedValues(null);
        mWheel.setMinValue(0);
        mWheel.setMaxValue(labels.length - 1);
        mWheel.setDisplayedValues(labels);
    }

    public void setData(List<T> items) {
        setItems(items);
    }
}
