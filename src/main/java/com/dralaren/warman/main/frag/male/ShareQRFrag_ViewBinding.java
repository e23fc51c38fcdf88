/*
 * Binds the single ImageView of ShareQRFrag's layout to its ivShareQr field and clears it again in
 * unbind(), which throws if called a second time.
 */
package com.dralaren.warman.main.frag.male;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralaren.warman.R;

public class ShareQRFrag_ViewBinding implements Unbinder {
  private ShareQRFrag target;

  @UiThread
  public ShareQRFrag_ViewBinding(ShareQRFrag target, View source) {
    this.target = target;

    // Fails if iv_shareQr is missing from source or is not an ImageView.
    target.ivShareQr = Utils.findRequiredViewAsType(source, R.id.iv_shareQr, "field 'ivShareQr'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareQRFrag target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivShareQr = null;
  }
}
