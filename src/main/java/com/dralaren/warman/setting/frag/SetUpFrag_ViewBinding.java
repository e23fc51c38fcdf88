/*
 * Looks up SetUpFrag's settings widgets in an inflated view, assigns them to the fragment's
 * @BindView fields and sends clicks on the update, comment, about and exit buttons to its onClick;
 * unbind reverses this. The toggle and version label are only assigned, since no click method is
 * bound to them. Unbind can run once per instance: target is nulled first and a second call
 * throws.
 */
package com.dralaren.warman.setting.frag;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dralaren.warman.R;
import com.dralaren.warman.widget.toggleButton.ToggleButton;

public class SetUpFrag_ViewBinding implements Unbinder {
  private SetUpFrag target;

  /**
   * The four click targets are retained only so unbind can detach their listeners.
   */
  private View settingUpdataView;

  private View settingCommentView;

  private View btSettingAboutView;

  private View btSettingCleckoutView;

  @UiThread
  public SetUpFrag_ViewBinding(final SetUpFrag target, View source) {
    this.target = target;

    View view;
    // Binding throws if bt_set_up_call is absent or is not a ToggleButton, so the layout must
    // contain it.
    target.btSetUpCall = Utils.findRequiredViewAsType(source, R.id.bt_set_up_call, "field 'btSetUpCall'", ToggleButton.class);
    view = Utils.findRequiredView(source, R.id.setting_updata, "field 'settingUpdata' and method 'onClick'");
    target.settingUpdata = Utils.castView(view, R.id.setting_updata, "field 'settingUpdata'", Button.class);
    settingUpdataView = view;
    // After one click, further clicks are dropped until the main thread re-enables the listener,
    // so SetUpFrag.onClick runs once per burst and dispatches by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_Comment, "field 'settingComment' and method 'onClick'");
    target.settingComment = Utils.castView(view, R.id.setting_Comment, "field 'settingComment'", Button.class);
    settingCommentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_setting_about, "field 'btSettingAbout' and method 'onClick'");
    target.btSettingAbout = Utils.castView(view, R.id.bt_setting_about, "field 'btSettingAbout'", Button.class);
    btSettingAboutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_setting_cleckout, "field 'btSettingCleckout' and method 'onClick'");
    target.btSettingCleckout = Utils.castView(view, R.id.bt_setting_cleckout, "field 'btSettingCleckout'", Button.class);
    btSettingCleckoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Each lookup is independent, so binding this label last has no effect on the others.
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SetUpFrag target = this.target;
    // A second unbind fails fast here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btSetUpCall = null;
    target.settingUpdata = null;
    target.settingComment = null;
    target.btSettingAbout = null;
    target.btSettingCleckout = null;
    target.tvVersion = null;

    // Removing each listener drops the captured fragment reference held by its anonymous class.
    settingUpdataView.setOnClickListener(null);
    settingUpdataView = null;
    settingCommentView.setOnClickListener(null);
    settingCommentView = null;
    btSettingAboutView.setOnClickListener(null);
    btSettingAboutView = null;
    btSettingCleckoutView.setOnClickListener(null);
    btSettingCleckoutView = null;
  }
}
