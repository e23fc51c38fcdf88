/*
 * Connects a SetUserMaleFrag to its inflated layout. It looks up the age, height and weight labels
 * and rows and the two navigation buttons, and assigns them to the fragment. It attaches a
 * debounced listener to each of the five clickable views, forwarding every click to the fragment's
 * onClick(View). The five clickable views are stored here as well so that unbind() can remove
 * their listeners. One instance belongs to one view hierarchy, and unbind() may run only once.
 */
package com.dralaren.warman.userInfo.frag;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dralaren.warman.R;

public class SetUserMaleFrag_ViewBinding implements Unbinder {
  /**
   * Held from construction until unbind() replaces it with null. That null is what marks a binding
   * as released.
   */
  private SetUserMaleFrag target;

  /**
   * Kept for listener removal in unbind(). It is the same object as the fragment's rlSetUserAge.
   */
  private View ageView;

  private View heightView;

  private View weightView;

  private View previousView;

  private View nextView;

  /**
   * UI-thread only. If the layout lacks any of the eight ids or has the wrong widget type for one,
   * the constructor throws at that lookup.
   */
  @UiThread
  public SetUserMaleFrag_ViewBinding(final SetUserMaleFrag target, View source) {
    this.target = target;

    View view;
    target.tvSetUserAge = Utils.findRequiredViewAsType(source, R.id.tv_setUser_age, "field 'tvSetUserAge'", TextView.class);
    // The row is found as an untyped View and cast separately. The uncast reference is the one
    // that carries the listener and is saved for unbind().
    view = Utils.findRequiredView(source, R.id.rl_setUser_age, "field 'rlSetUserAge' and method 'onClick'");
    target.rlSetUserAge = Utils.castView(view, R.id.rl_setUser_age, "field 'rlSetUserAge'", LinearLayout.class);
    ageView = view;
    // Rapid repeat clicks are swallowed until the current one has been handled. All five sources
    // share one onClick that switches on the id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvSetUserHeight = Utils.findRequiredViewAsType(source, R.id.tv_setUser_height, "field 'tvSetUserHeight'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_setUser_height, "field 'rlSetUserHeight' and method 'onClick'");
    target.rlSetUserHeight = Utils.castView(view, R.id.rl_setUser_height, "field 'rlSetUserHeight'", LinearLayout.class);
    heightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvSetUserWeight = Utils.findRequiredViewAsType(source, R.id.tv_setUser_weight, "field 'tvSetUserWeight'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_setUser_weight, "field 'rlSetUserWeight' and method 'onClick'");
    target.rlSetUserWeight = Utils.castView(view, R.id.rl_setUser_weight, "field 'rlSetUserWeight'", LinearLayout.class);
    weightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The previous and next buttons follow the same pattern as the rows, but with no label.
    view = Utils.findRequiredView(source, R.id.bt_setInfo_previous, "field 'btSetInfoPrevious' and method 'onClick'");
    target.btSetInfoPrevious = Utils.castView(view, R.id.bt_setInfo_previous, "field 'btSetInfoPrevious'", Button.class);
    previousView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_setInfo_next, "field 'btSetInfoNext' and method 'onClick'");
    target.btSetInfoNext = Utils.castView(view, R.id.bt_setInfo_next, "field 'btSetInfoNext'", Button.class);
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * A repeated call throws IllegalStateException because target was nulled the first time.
   */
  @Override
  @CallSuper
  public void unbind() {
    SetUserMaleFrag target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every view field on the fragment, so it keeps no reference to the released layout.
    target.tvSetUserAge = null;
    target.rlSetUserAge = null;
    target.tvSetUserHeight = null;
    target.rlSetUserHeight = null;
    target.tvSetUserWeight = null;
    target.rlSetUserWeight = null;
    target.btSetInfoPrevious = null;
    target.btSetInfoNext = null;

    // Clearing each listener drops the anonymous listener's hold on the fragment.
    ageView.setOnClickListener(null);
    ageView = null;
    heightView.setOnClickListener(null);
    heightView = null;
    weightView.setOnClickListener(null);
    weightView = null;
    previousView.setOnClickListener(null);
    previousView = null;
    nextView.setOnClickListener(null);
    nextView = null;
  }
}
