/*
 * Binds MPNGActivity's recycler view after the base tool activity's bindings and clears it again
 * on unbind. A second unbind throws.
 */
package com.dralaren.warman.main.act;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import com.dralaren.warman.R;
import com.dralaren.warman.base.BaseToolActivity_ViewBinding;

public class MPNGActivity_ViewBinding extends BaseToolActivity_ViewBinding {
  private MPNGActivity target;

  @UiThread
  public MPNGActivity_ViewBinding(MPNGActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MPNGActivity_ViewBinding(MPNGActivity target, View source) {
    super(target, source);

    this.target = target;

    // Throws if recycler_view is absent from the layout or is not a RecyclerView.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    MPNGActivity target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;

    super.unbind();
  }
}
