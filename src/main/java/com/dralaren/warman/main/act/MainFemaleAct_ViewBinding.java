/*
 * Binds MainFemaleAct's frame, radio group and three tab radio buttons, and sends clicks on the
 * three buttons to its onClick. Unlike the tool activity bindings, it has no parent binding to
 * call. unbind nulls the target's fields and removes the listeners, and throws on a second call.
 */
package com.dralaren.warman.main.act;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dralaren.warman.R;

public class MainFemaleAct_ViewBinding implements Unbinder {
  /**
   * Non-null between construction and unbind.
   */
  private MainFemaleAct target;

  /**
   * Each view that has a listener is kept here so that unbind can detach the listener after the
   * target's fields are cleared.
   */
  private View tabRb2View;

  private View tabRb1View;

  private View tabRb3View;

  @UiThread
  public MainFemaleAct_ViewBinding(MainFemaleAct target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainFemaleAct_ViewBinding(final MainFemaleAct target, View source) {
    this.target = target;

    target.frameTabMain = Utils.findRequiredViewAsType(source, R.id.frame_tab_main, "field 'frameTabMain'", FrameLayout.class);
    View view;
    // The error text names both the field and the method, because this one view feeds tabRb2 and
    // onClick.
    view = Utils.findRequiredView(source, R.id.tab_female_healthy, "field 'tabRb2' and method 'onClick'");
    target.tabRb2 = Utils.castView(view, R.id.tab_female_healthy, "field 'tabRb2'", RadioButton.class);
    tabRb2View = view;
    // The debouncing listener ignores repeat clicks until it re-enables itself, so fast taps give
    // one onClick call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_female_fire, "field 'tabRb1' and method 'onClick'");
    target.tabRb1 = Utils.castView(view, R.id.tab_female_fire, "field 'tabRb1'", RadioButton.class);
    tabRb1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_female_my, "field 'tabRb3' and method 'onClick'");
    target.tabRb3 = Utils.castView(view, R.id.tab_female_my, "field 'tabRb3'", RadioButton.class);
    tabRb3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.tabRgMenu = Utils.findRequiredViewAsType(source, R.id.tab_rg_menu, "field 'tabRgMenu'", RadioGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainFemaleAct target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.frameTabMain = null;
    target.tabRb2 = null;
    target.tabRb1 = null;
    target.tabRb3 = null;
    target.tabRgMenu = null;

    // Removing the listeners drops the anonymous classes' references to the activity.
    tabRb2View.setOnClickListener(null);
    tabRb2View = null;
    tabRb1View.setOnClickListener(null);
    tabRb1View = null;
    tabRb3View.setOnClickListener(null);
    tabRb3View = null;
  }
}
