/*
 * Shows short toasts through the application context. init stores that context, and show fetches
 * it from MyApplication if init was never called. Every variant ends in show(CharSequence), which
 * drops empty text, so a null or empty message shows nothing. The two-part form joins title and
 * value with a line break and falls back to whichever part is present.
 */
package com.newland.satrpos.starposmanager.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.newland.satrpos.starposmanager.MyApplication;

/**
 * Short toasts of the older screens. The two-part form shows a title with a value under it (a
 * failure and its reason, or a reward and its amount).
 */
public class ToastUtils {
    /**
     * Only the application context is kept here, taken from whatever context init receives.
     */
    @SuppressLint("StaticFieldLeak")
    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static void show(CharSequence text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        if (sContext == null) {
            init(MyApplication.getInstance());
        }
        Toast.makeText(sContext, text, Toast.LENGTH_SHORT).show();
    }

    public static void show(String title, String value) {
        if (TextUtils.isEmpty(title)) {
            show(value);
        } else if (TextUtils.isEmpty(value)) {
            show(title);
        } else {
            // For example, title "Failed" and value "timeout" show as two lines: Failed, then
            // timeout.
            show(title + "\n" + value);
        }
    }

    public static void showToast(CharSequence text) {
        show(text);
    }

    public static void showToast(String title, String value) {
        show(title, value);
    }

    public static void showShort(CharSequence text) {
        show(text);
    }

    public static void showShortToast(CharSequence text) {
        show(text);
    }

    public static void showMessage(String title, String value) {
        show(title, value);
    }

    public static void showValue(String title, String value) {
        show(title, value);
    }

    public static void saveValue(String title, String value) {
        show(title, value);
    }
}
