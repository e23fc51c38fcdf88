/*
 * Butter Knife binding for BaseToolActivity: the constructors find the app bar layout and toolbar
 * in the window's decor view, or in a given view, and store them in the activity's fields, and
 * unbind sets those fields back to null.
 */
package com.dralaren.warman.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralaren.warman.R;

public class BaseToolActivity_ViewBinding implements Unbinder {
  private BaseToolActivity target;

  @UiThread
  public BaseToolActivity_ViewBinding(BaseToolActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaseToolActivity_ViewBinding(BaseToolActivity target, View source) {
    this.target = target;

    target.mAppBar = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'mAppBar'", AppBarLayout.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseToolActivity target = this.target;
    // target is cleared by the first unbind, so a second call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAppBar = null;
    target.mToolbar = null;
  }
}
