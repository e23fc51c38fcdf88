/*
 * Connects the views of a FolkFrag layout to that fragment's fields and later releases them. The
 * constructor looks up each required view in source, casts it and stores it in target, and routes
 * the delete button's clicks to target.onClick(). unbind() clears those fields and detaches the
 * listener, and may run only once per binding.
 */
package com.dralaren.warman.setting.frag;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dralaren.warman.R;
import com.dralaren.warman.widget.toggleButton.ToggleButton;

public class FolkFrag_ViewBinding implements Unbinder {
  private FolkFrag target;

  /**
   * Kept apart from target.btFolkDelete so that unbind() can still reach the button to remove its
   * listener after the target reference is dropped.
   */
  private View btFolkDeleteView;

  @UiThread
  public FolkFrag_ViewBinding(final FolkFrag target, View source) {
    this.target = target;

    View view;
    target.ivBoyfriendHeader = Utils.findRequiredViewAsType(source, R.id.iv_boyfriend_header, "field 'ivBoyfriendHeader'", ImageView.class);
    target.tvBoyfriendName = Utils.findRequiredViewAsType(source, R.id.tv_boyfriend_name, "field 'tvBoyfriendName'", TextView.class);
    target.switchStep = Utils.findRequiredViewAsType(source, R.id.switch_step, "field 'switchStep'", ToggleButton.class);
    target.switchSleep = Utils.findRequiredViewAsType(source, R.id.switch_sleep, "field 'switchSleep'", ToggleButton.class);
    view = Utils.findRequiredView(source, R.id.bt_folk_delete, "field 'btFolkDelete' and method 'onClick'");
    target.btFolkDelete = Utils.castView(view, R.id.bt_folk_delete, "field 'btFolkDelete'", Button.class);
    btFolkDeleteView = view;
    // DebouncingOnClickListener drops clicks that come too close together, so a quick double tap
    // runs onClick() once.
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
    FolkFrag target = this.target;
    // A second unbind() fails here instead of writing to a fragment this binding no longer holds.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBoyfriendHeader = null;
    target.tvBoyfriendName = null;
    target.switchStep = null;
    target.switchSleep = null;
    target.btFolkDelete = null;

    btFolkDeleteView.setOnClickListener(null);
    btFolkDeleteView = null;
  }
}
