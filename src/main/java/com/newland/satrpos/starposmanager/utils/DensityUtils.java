/*
 * Converts dp and sp to pixels with Resources.getSystem metrics, which are the device's and not
 * any app context's.
 */
package com.newland.satrpos.starposmanager.utils;

import android.content.res.Resources;
import android.util.TypedValue;

/**
 * dp and sp to pixels with the system's display metrics.
 */
public class DensityUtils {

    public static int dp2px(float dp) {
        // Adding 0.5 before the cast rounds to nearest: at density 1.5, 3dp gives 4.5, then 5.0,
        // then 5 pixels.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics()) + 0.5f);
    }

    public static int dpToPx(float dp) {
        return dp2px(dp);
    }

    /** Exact (unrounded) pixels, or rounded like dp2px. */
    public static float dpToPxScaled(float dp, boolean exact) {
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
        // Math.round returns an int that is widened back to float, so 4.5 becomes 5.0 and exact
        // keeps 4.5.
        return exact ? px : Math.round(px);
    }

    public static int sp2px(float sp) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, Resources.getSystem().getDisplayMetrics()) + 0.5f);
    }

    public static int spToPx(float sp) {
        return sp2px(sp);
    }
}
