/*
 * Builds a small dialog in code: a centred vertical layout with 20 dp padding that holds a spinner
 * and one line of text. An empty or null message falls back to a fixed default text. The caller
 * decides whether back cancels the dialog, and a touch outside never closes it.
 */
package com.newland.satrpos.starposmanager.utils;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The spinner shown while a request runs, with a line of text under it.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context, boolean cancelable, String message) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        int padding = DensityUtils.dp2px(20);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setText(TextUtils.isEmpty(message) ? "加载中..." : message);
        layout.addView(text);
        setContentView(layout);
        setCancelable(cancelable);
        setCanceledOnTouchOutside(false);
    }
}
