/*
 * Binds ConnectAct's QR image view and web view by id from a root view, or from the decor view by
 * default, and unbind nulls both fields before the base binding unbinds; a second unbind throws.
 */
package com.dralaren.warman.setting.act;

import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import butterknife.internal.Utils;

import com.dralaren.warman.R;
import com.dralaren.warman.base.BaseToolActivity_ViewBinding;

public class ConnectAct_ViewBinding extends BaseToolActivity_ViewBinding {
  private ConnectAct target;

  @UiThread
  public ConnectAct_ViewBinding(ConnectAct target) {
    // Using the whole window decor view as the search root lets ids anywhere in the activity's
    // layout be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ConnectAct_ViewBinding(ConnectAct target, View source) {
    super(target, source);

    this.target = target;

    target.tvShareWechat = Utils.findRequiredViewAsType(source, R.id.tv_share_wechat, "field 'tvShareWechat'", ImageView.class);
    target.wvConnect = Utils.findRequiredViewAsType(source, R.id.wv_connect, "field 'wvConnect'", WebView.class);
  }

  @Override
  public void unbind() {
    ConnectAct target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvShareWechat = null;
    target.wvConnect = null;

    super.unbind();
  }
}
