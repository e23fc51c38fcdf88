package com.dralaren.warman.utils;

import android.app.Fragment;
import android.app.FragmentManager;

public class FragmentUtils {

    /**
     * Adds the fragment into the container view with the given id.
     */
    public static void addFragment(FragmentManager manager, Fragment fragment, int containerId) {
        manager.beginTransaction().add(containerId, fragment).commit();
    }
}
