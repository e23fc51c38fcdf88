package com.dralaren.warman.utils;

import android.os.Build;

public class AppUtils {

    /**
     * True on phones made by OPPO.
     */
    public static boolean isOppo() {
        return "OPPO".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
