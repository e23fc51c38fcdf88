/*
 * Binds HealthRecordAct's back button in the Butter Knife style. The constructor finds and casts
 * the view, stores it in the activity, and attaches a debouncing listener that forwards clicks to
 * onClick. unbind clears the field and the listener, and may only be called once.
 */
package com.dralaren.warman.zyactivity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dralaren.warman.R;

public class HealthRecordAct_ViewBinding implements Unbinder {
  private HealthRecordAct target;

  private View viewHealthRecordBack;

  @UiThread
  public HealthRecordAct_ViewBinding(HealthRecordAct target) {
    // Uses the window decor view as the root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HealthRecordAct_ViewBinding(final HealthRecordAct target, View source) {
    this.target = target;

    View view;
    // Throws with this description if health_record_back is missing from the layout.
    view = Utils.findRequiredView(source, R.id.health_record_back, "field 'back' and method 'onClick'");
    target.back = Utils.castView(view, R.id.health_record_back, "field 'back'", ImageButton.class);
    viewHealthRecordBack = view;
    // The debouncing wrapper ignores a click that arrives while an earlier one is still being
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HealthRecordAct target = this.target;
    // A second unbind throws.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.back = null;

    // Detaches the listener so the button no longer calls back into the activity.
    viewHealthRecordBack.setOnClickListener(null);
    viewHealthRecordBack = null;
  }
}
