package com.dralaren.warman.utils;

import android.app.Activity;
import android.os.Build;

public class StatusBarUtil {

    /**
     * Paints the status bar in the given RGB colour (opaque; any alpha bits are ignored).
     * Before Android 5.0 the status bar keeps its colour.
     */
    public static void setColor(Activity activity, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setStatusBarColor(0xff000000 | color);
        }
    }
}
