/*
 * Binds the tab container, the three tab radio buttons and the radio group from a view hierarchy
 * into the target activity's fields. Clicks on the three buttons all go to target.onClick. The
 * one-argument constructor uses the window's decor view as the source. unbind clears the target's
 * fields and removes the click listeners, and it may run only once: it nulls target first, so a
 * second call throws IllegalStateException. The three private view fields keep the clicked views
 * reachable so their listeners can still be removed after the target's fields are cleared.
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

public class MainMaleAct_ViewBinding implements Unbinder {
  private MainMaleAct target;

  /**
   * Holds the same view as target.tabMaleRbHealthy, so unbind can detach its listener even after
   * that field is nulled.
   */
  private View viewTabMaleRbHealthy;

  private View viewTabMaleRbHer;

  private View viewTabMaleRbMy;

  @UiThread
  public MainMaleAct_ViewBinding(MainMaleAct target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainMaleAct_ViewBinding(final MainMaleAct target, View source) {
    this.target = target;

    View view;
    target.flameTabMale = Utils.findRequiredViewAsType(source, R.id.flame_tab_male, "field 'flameTabMale'", FrameLayout.class);
    // A single lookup serves both the field and the click binding, and castView then checks that
    // the view is a RadioButton.
    view = Utils.findRequiredView(source, R.id.tab_male_rb_healthy, "field 'tabMaleRbHealthy' and method 'onClick'");
    target.tabMaleRbHealthy = Utils.castView(view, R.id.tab_male_rb_healthy, "field 'tabMaleRbHealthy'", RadioButton.class);
    viewTabMaleRbHealthy = view;
    // The debouncing listener drops a click that arrives while an earlier debounced click is still
    // pending, so fast taps on two tabs do not both reach onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_male_rb_her, "field 'tabMaleRbHer' and method 'onClick'");
    target.tabMaleRbHer = Utils.castView(view, R.id.tab_male_rb_her, "field 'tabMaleRbHer'", RadioButton.class);
    viewTabMaleRbHer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_male_rb_my, "field 'tabMaleRbMy' and method 'onClick'");
    target.tabMaleRbMy = Utils.castView(view, R.id.tab_male_rb_my, "field 'tabMaleRbMy'", RadioButton.class);
    viewTabMaleRbMy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tabRgMenuMale = Utils.findRequiredViewAsType(source, R.id.tab_rg_menu_male, "field 'tabRgMenuMale'", RadioGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainMaleAct target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flameTabMale = null;
    target.tabMaleRbHealthy = null;
    target.tabMaleRbHer = null;
    target.tabMaleRbMy = null;
    target.tabRgMenuMale = null;

    // Removing the listeners stops the views from keeping the cleared activity reachable through
    // the anonymous listener classes.
    viewTabMaleRbHealthy.setOnClickListener(null);
    viewTabMaleRbHealthy = null;
    viewTabMaleRbHer.setOnClickListener(null);
    viewTabMaleRbHer = null;
    viewTabMaleRbMy.setOnClickListener(null);
    viewTabMaleRbMy = null;
  }
}
