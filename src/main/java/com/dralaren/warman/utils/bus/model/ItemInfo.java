/*
 * Holds a title, a subtitle and a pair of drawables, one for the normal state and one for the
 * selected state, behind getters. The fields are package-private and not final.
 */
package com.dralaren.warman.utils.bus.model;

import android.graphics.drawable.Drawable;

public class ItemInfo {

    String title;
    String subtitle;
    Drawable icon;
    Drawable selectedIcon;

    public ItemInfo(String title, String subtitle, Drawable icon, Drawable selectedIcon) {
        this.title = title;
        this.subtitle = subtitle;
        this.icon = icon;
        this.selectedIcon = selectedIcon;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public Drawable getIcon() {
        return icon;
    }

    public Drawable getSelectedIcon() {
        return selectedIcon;
    }
}
