/*
 * Converts dp to pixels by scaling with the display density and rounding; the two other methods
 * only delegate to dpToPx.
 */
package com.dralaren.warman.utils;

import android.content.Context;

/**
 * Turns dp values into pixels for the screen's density.
 */
public class DensityUtils {

    public static int dpToPx(float dp, Context context) {
        // Adding 0.5 before the cast rounds: 3dp at density 1.5 gives 4.5 + 0.5, so 5 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(float dp, Context context) {
        return dpToPx(dp, context);
    }

    public static int toPx(int dp, Context context) {
        return dpToPx(dp, context);
    }
}
