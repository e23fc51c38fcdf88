package com.dralaren.warman.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Round avatar: the served de.hdodenhof CircleImageView under the name the layouts use.
 */
public class CircleImageView extends de.hdodenhof.circleimageview.CircleImageView {

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
