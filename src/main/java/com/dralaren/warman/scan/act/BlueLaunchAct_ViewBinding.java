/*
 * Binds BlueLaunchAct's flUser field to the fl_empty view and clears it again on unbind. The
 * one-argument constructor searches the window's decor view, which holds the activity's content.
 */
package com.dralaren.warman.scan.act;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralaren.warman.R;

public class BlueLaunchAct_ViewBinding implements Unbinder {
  private BlueLaunchAct target;

  @UiThread
  public BlueLaunchAct_ViewBinding(BlueLaunchAct target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BlueLaunchAct_ViewBinding(BlueLaunchAct target, View source) {
    this.target = target;

    // Throws at bind time if fl_empty is missing or is not a FrameLayout; the quoted string names
    // the field in that error.
    target.flUser = Utils.findRequiredViewAsType(source, R.id.fl_empty, "field 'flUser'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BlueLaunchAct target = this.target;
    // Unbind works only once; a second call throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flUser = null;
  }
}
