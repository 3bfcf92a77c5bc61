package com.newland.satrpos.starposmanager.utils;

import android.app.Activity;
import android.content.Context;

/**
 * The one request spinner of the older screens (a LoadingDialog).
 */
public class LoadingUtils {
    /**
     * Set to 1 by a screen before its first load: that spinner cannot be cancelled with back.
     * It applies to the next spinner only.
     */
    public static int loadingType;
    private static LoadingDialog sDialog;

    public static void show(Context context) {
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        if (sDialog != null && sDialog.isShowing()) {
            try {
                sDialog.dismiss();
            } catch (IllegalArgumentException ignored) {
                // the window's activity is already gone
            }
        }
        sDialog = new LoadingDialog(context, loadingType != 1, "加载中...");
        sDialog.show();
    }

    public static void showLoading(Context context) {
        show(context);
    }

    public static void dismiss() {
        if (sDialog != null) {
            if (sDialog.isShowing()) {
                try {
                    sDialog.dismiss();
                } catch (IllegalArgumentException ignored) {
                    // the window's activity is already gone
                }
            }
            sDialog = null;
        }
        loadingType = 0;
    }

    public static void dismissLoading() {
        dismiss();
    }

    public static void hide() {
        dismiss();
    }

    public static void hideLoading() {
        dismiss();
    }

    public static void close() {
        dismiss();
    }
}
