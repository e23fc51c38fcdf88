/*
 * Binds ClipAct's two annotated view fields to the views with matching ids, searched in a given
 * root view or by default in the activity's decor view, and unbind nulls those fields again before
 * the base binding clears its own. Each lookup is required, so a layout lacking either id fails
 * during binding.
 */
package com.dralaren.warman.setting.act;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.internal.Utils;

import com.dralaren.warman.R;
import com.dralaren.warman.base.BaseToolActivity_ViewBinding;
import com.dralaren.warman.widget.crop.ClipImageLayout;

public class ClipAct_ViewBinding extends BaseToolActivity_ViewBinding {
  private ClipAct target;

  @UiThread
  public ClipAct_ViewBinding(ClipAct target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ClipAct_ViewBinding(ClipAct target, View source) {
    super(target, source);

    this.target = target;

    target.idClipImageLayout = Utils.findRequiredViewAsType(source, R.id.id_clipImageLayout, "field 'idClipImageLayout'", ClipImageLayout.class);
    target.idActionClip = Utils.findRequiredViewAsType(source, R.id.id_action_clip, "field 'idActionClip'", Button.class);
  }

  @Override
  public void unbind() {
    ClipAct target = this.target;
    // The target reference doubles as the bound flag: once it is cleared, a second unbind throws
    // instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.idClipImageLayout = null;
    target.idActionClip = null;

    super.unbind();
  }
}
