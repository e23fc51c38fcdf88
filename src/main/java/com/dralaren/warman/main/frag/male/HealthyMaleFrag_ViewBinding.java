/*
 * Connects the views of HealthyMaleFrag's inflated layout to its fields and sends clicks on the
 * two radio buttons, the radio group and the note button to its onClick. The constructor looks up
 * each required view by id, casts it to the field's type, and keeps each clickable view so that
 * unbind can detach its listener. unbind clears the fragment's fields and the listeners, and it
 * may run only once.
 */
package com.dralaren.warman.main.frag.male;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dralaren.warman.R;

public class HealthyMaleFrag_ViewBinding implements Unbinder {
  private HealthyMaleFrag target;

  /**
   * These references let unbind remove the listeners even after the target's own fields have been
   * set to null.
   */
  private View viewBtSleepMale;
  private View viewBtSportMale;
  private View viewRadioMaleHealthy;
  private View viewBtNoteMale;

  @UiThread
  public HealthyMaleFrag_ViewBinding(final HealthyMaleFrag target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if source lacks this id. The description string names the field and
    // the method for that error message.
    view = Utils.findRequiredView(source, R.id.bt_sleep_male, "field 'btSleepMale' and method 'onClick'");
    target.btSleepMale = Utils.castView(view, R.id.bt_sleep_male, "field 'btSleepMale'", RadioButton.class);
    viewBtSleepMale = view;
    // ButterKnife's DebouncingOnClickListener ignores further clicks until the main thread posts
    // its re-enable, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_sport_male, "field 'btSportMale' and method 'onClick'");
    target.btSportMale = Utils.castView(view, R.id.bt_sport_male, "field 'btSportMale'", RadioButton.class);
    viewBtSportMale = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.radio_male_healthy, "field 'radioMaleHealthy' and method 'onClick'");
    target.radioMaleHealthy = Utils.castView(view, R.id.radio_male_healthy, "field 'radioMaleHealthy'", RadioGroup.class);
    viewRadioMaleHealthy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_note_male, "field 'btNoteMale' and method 'onClick'");
    target.btNoteMale = Utils.castView(view, R.id.bt_note_male, "field 'btNoteMale'", Button.class);
    viewBtNoteMale = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The container gets a field but no listener, so unbind has no listener to detach for it.
    target.tabHealthyMale = Utils.findRequiredViewAsType(source, R.id.tab_healthy_male, "field 'tabHealthyMale'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HealthyMaleFrag target = this.target;
    // A second unbind finds target null and throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btSleepMale = null;
    target.btSportMale = null;
    target.radioMaleHealthy = null;
    target.btNoteMale = null;
    target.tabHealthyMale = null;

    // Removing the listeners drops the views' references to the fragment through the anonymous
    // listeners.
    viewBtSleepMale.setOnClickListener(null);
    viewBtSleepMale = null;
    viewBtSportMale.setOnClickListener(null);
    viewBtSportMale = null;
    viewRadioMaleHealthy.setOnClickListener(null);
    viewRadioMaleHealthy = null;
    viewBtNoteMale.setOnClickListener(null);
    viewBtNoteMale = null;
  }
}
