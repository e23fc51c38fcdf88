/*
 * Connects ConfigFrag's annotated fields to the views of an inflated layout and later disconnects
 * them. The constructor finds each view by id in source, casts it to the field's type and assigns
 * it into the fragment. The seven row containers also get a click listener that forwards to
 * target.onClick, and each of those views is kept in a field of its own. unbind nulls the fragment
 * fields, uses the kept views to remove the listeners, and can succeed only once per binding.
 */
package com.dralaren.warman.setting.frag;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dralaren.warman.R;
import com.dralaren.warman.widget.CircleImageView;

public class ConfigFrag_ViewBinding implements Unbinder {
  /**
   * unbind nulls this first, so a null target marks the binding as already cleared.
   */
  private ConfigFrag target;

  /**
   * Kept only so unbind can detach the listener; the fragment's own field is cleared separately.
   */
  private View headerView;

  private View nicknameView;

  private View ageView;

  private View heightView;

  private View weightView;

  private View menstrualView;

  private View cycleView;

  @UiThread
  public ConfigFrag_ViewBinding(final ConfigFrag target, View source) {
    this.target = target;

    View view;
    // The required-view lookups fail with the quoted description when the layout has no such id,
    // so every listed id must exist in setting_config.
    target.ivConfigHead = Utils.findRequiredViewAsType(source, R.id.iv_config_head, "field 'ivConfigHead'", CircleImageView.class);
    // The view is found once and used three ways: cast into the fragment field, stored for unbind,
    // and given a listener.
    view = Utils.findRequiredView(source, R.id.bt_config_header, "field 'btConfigHeader' and method 'onClick'");
    target.btConfigHeader = Utils.castView(view, R.id.bt_config_header, "field 'btConfigHeader'", LinearLayout.class);
    headerView = view;
    // The debouncing listener drops a click that follows too closely on an earlier one. It passes
    // the rest on with the clicked view, so onClick can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvConfigName = Utils.findRequiredViewAsType(source, R.id.tv_config_name, "field 'tvConfigName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bt_config_nickname, "field 'btConfigNickname' and method 'onClick'");
    target.btConfigNickname = Utils.castView(view, R.id.bt_config_nickname, "field 'btConfigNickname'", LinearLayout.class);
    nicknameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvMyInfoAge = Utils.findRequiredViewAsType(source, R.id.tv_my_info_age, "field 'tvMyInfoAge'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bt_config_age, "field 'btConfigAge' and method 'onClick'");
    target.btConfigAge = Utils.castView(view, R.id.bt_config_age, "field 'btConfigAge'", LinearLayout.class);
    ageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvConfigHeight = Utils.findRequiredViewAsType(source, R.id.tv_config_height, "field 'tvConfigHeight'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bt_config_height, "field 'btConfigHeight' and method 'onClick'");
    target.btConfigHeight = Utils.castView(view, R.id.bt_config_height, "field 'btConfigHeight'", LinearLayout.class);
    heightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvInfoWeight = Utils.findRequiredViewAsType(source, R.id.tv_info_weight, "field 'tvInfoWeight'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bt_config_weight, "field 'btConfigWeight' and method 'onClick'");
    target.btConfigWeight = Utils.castView(view, R.id.bt_config_weight, "field 'btConfigWeight'", LinearLayout.class);
    weightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvMyconfigMenstrual = Utils.findRequiredViewAsType(source, R.id.tv_myconfig_menstrual, "field 'tvMyconfigMenstrual'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bt_config_menstrual, "field 'btConfigMenstrual' and method 'onClick'");
    target.btConfigMenstrual = Utils.castView(view, R.id.bt_config_menstrual, "field 'btConfigMenstrual'", LinearLayout.class);
    menstrualView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvConfigCycle = Utils.findRequiredViewAsType(source, R.id.tv_config_cycle, "field 'tvConfigCycle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bt_config_cycle, "field 'btConfigCycle' and method 'onClick'");
    target.btConfigCycle = Utils.castView(view, R.id.bt_config_cycle, "field 'btConfigCycle'", LinearLayout.class);
    cycleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // llOnlyFemale is shown or hidden but never clicked, so it needs only a field reference.
    target.llOnlyFemale = Utils.findRequiredViewAsType(source, R.id.ll_only_female, "field 'llOnlyFemale'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConfigFrag target = this.target;
    // A second unbind throws here instead of touching views that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivConfigHead = null;
    target.btConfigHeader = null;
    target.tvConfigName = null;
    target.btConfigNickname = null;
    target.tvMyInfoAge = null;
    target.btConfigAge = null;
    target.tvConfigHeight = null;
    target.btConfigHeight = null;
    target.tvInfoWeight = null;
    target.btConfigWeight = null;
    target.tvMyconfigMenstrual = null;
    target.btConfigMenstrual = null;
    target.tvConfigCycle = null;
    target.btConfigCycle = null;
    target.llOnlyFemale = null;

    // Removing the listeners stops the views from holding the fragment through the anonymous
    // listener classes, which capture target.
    headerView.setOnClickListener(null);
    headerView = null;
    nicknameView.setOnClickListener(null);
    nicknameView = null;
    ageView.setOnClickListener(null);
    ageView = null;
    heightView.setOnClickListener(null);
    heightView = null;
    weightView.setOnClickListener(null);
    weightView = null;
    menstrualView.setOnClickListener(null);
    menstrualView = null;
    cycleView.setOnClickListener(null);
    cycleView = null;
  }
}
