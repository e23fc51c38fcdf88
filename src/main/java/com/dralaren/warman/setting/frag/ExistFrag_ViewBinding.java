/*
 * Finds bt_folk_setting in the given layout, stores it in ExistFrag.btFolkSetting and forwards its
 * debounced clicks to the fragment's no-argument onClick. unbind clears the field and, through the
 * kept folkSettingView, the listener. It throws if the binding was already cleared.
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

public class ExistFrag_ViewBinding implements Unbinder {
  private ExistFrag target;

  private View folkSettingView;

  @UiThread
  public ExistFrag_ViewBinding(final ExistFrag target, View source) {
    this.target = target;

    View view;
    // The lookup fails with the quoted description if setting_folk_exist_frag has no view with
    // this id.
    view = Utils.findRequiredView(source, R.id.bt_folk_setting, "field 'btFolkSetting' and method 'onClick'");
    target.btFolkSetting = Utils.castView(view, R.id.bt_folk_setting, "field 'btFolkSetting'", Button.class);
    folkSettingView = view;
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
    ExistFrag target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btFolkSetting = null;

    folkSettingView.setOnClickListener(null);
    folkSettingView = null;
  }
}
