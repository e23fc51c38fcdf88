/*
 * Stores a NoRingFrag's button in its bgNoRing field and routes debounced clicks on it to
 * onClick(). unbind() clears the field and the listener, and throws if the bindings were already
 * cleared.
 */
package com.dralaren.warman.setting.frag;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dralaren.warman.R;

public class NoRingFrag_ViewBinding implements Unbinder {
  private NoRingFrag target;

  /**
   * Held separately so unbind() can detach the listener once the target reference is gone.
   */
  private View btNoRingView;

  @UiThread
  public NoRingFrag_ViewBinding(final NoRingFrag target, View source) {
    this.target = target;

    View view;
    // The message names both the field and the method, so a missing id reports both uses of it.
    view = Utils.findRequiredView(source, R.id.bt_noRing, "field 'bgNoRing' and method 'onClick'");
    target.bgNoRing = Utils.castView(view, R.id.bt_noRing, "field 'bgNoRing'", Button.class);
    btNoRingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NoRingFrag target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bgNoRing = null;

    btNoRingView.setOnClickListener(null);
    btNoRingView = null;
  }
}
