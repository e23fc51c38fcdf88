/*
 * Binds ClipActivity's three annotated views, the clip layout, the clip button and the rl_bottom
 * bar, by id from a root view that defaults to the window's decor view, and unbind nulls them
 * before the base binding unbinds. Every lookup is required, so a layout missing any of these ids
 * fails while binding.
 */
package com.dralaren.warman.setting.act;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.internal.Utils;

import com.dralaren.warman.R;
import com.dralaren.warman.base.BaseToolActivity_ViewBinding;
import com.dralaren.warman.widget.crop.ClipImageLayout;

public class ClipActivity_ViewBinding extends BaseToolActivity_ViewBinding {
  private ClipActivity target;

  @UiThread
  public ClipActivity_ViewBinding(ClipActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ClipActivity_ViewBinding(ClipActivity target, View source) {
    super(target, source);

    this.target = target;

    target.idClipImageLayout = Utils.findRequiredViewAsType(source, R.id.id_clipImageLayout, "field 'idClipImageLayout'", ClipImageLayout.class);
    target.idActionClip = Utils.findRequiredViewAsType(source, R.id.id_action_clip, "field 'idActionClip'", Button.class);
    target.rlBottom = Utils.findRequiredViewAsType(source, R.id.rl_bottom, "field 'rlBottom'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ClipActivity target = this.target;
    // The target reference serves as the bound flag: after it is cleared, a repeat unbind throws
    // instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.idClipImageLayout = null;
    target.idActionClip = null;
    target.rlBottom = null;

    super.unbind();
  }
}
