/*
 * Connects SplashAct's timer and ivStartup fields to views from a layout and releases them again.
 * The one-argument constructor searches the activity window's decor view. unbind nulls both fields
 * and the stored target, so a second call throws IllegalStateException.
 */
package com.dralaren.warman.splash;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralaren.warman.R;

public class SplashAct_ViewBinding implements Unbinder {
    private SplashAct target;

    @UiThread
    public SplashAct_ViewBinding(SplashAct target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SplashAct_ViewBinding(SplashAct target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent from source or the view is not of the
        // given class.
        target.timer = Utils.findRequiredViewAsType(source, R.id.timer, "field 'timer'", Button.class);
        target.ivStartup = Utils.findRequiredViewAsType(source, R.id.iv_startup, "field 'ivStartup'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SplashAct target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.timer = null;
        target.ivStartup = null;
    }
}
