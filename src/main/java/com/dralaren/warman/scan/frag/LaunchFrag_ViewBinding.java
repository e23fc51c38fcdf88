/*
 * Binds LaunchFrag's two buttons and sends clicks on either of them to its single onClick, which
 * dispatches on the view id. The views are also kept here, so unbind can detach the listeners and
 * null the target's fields. Unbind can run only once.
 */
package com.dralaren.warman.scan.frag;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dralaren.warman.R;

public class LaunchFrag_ViewBinding implements Unbinder {
  private LaunchFrag target;

  private View jumpMainView;

  private View jumpConnectView;

  @UiThread
  public LaunchFrag_ViewBinding(final LaunchFrag target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with the quoted description if bt_jumpMain is absent. castView then
    // checks that the view is a Button.
    view = Utils.findRequiredView(source, R.id.bt_jumpMain, "field 'btJumpMain' and method 'onClick'");
    target.btJumpMain = Utils.castView(view, R.id.bt_jumpMain, "field 'btJumpMain'", Button.class);
    jumpMainView = view;
    // Debounced: a second click before the main thread clears the debounce flag is dropped, so one
    // fast double tap cannot open the main screen twice or start two enable requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_jumpConnect, "field 'btJumpConnect' and method 'onClick'");
    target.btJumpConnect = Utils.castView(view, R.id.bt_jumpConnect, "field 'btJumpConnect'", Button.class);
    jumpConnectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LaunchFrag target = this.target;
    // This guard makes unbind single-use; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btJumpMain = null;
    target.btJumpConnect = null;

    // Removing the listeners releases the anonymous classes that capture target.
    jumpMainView.setOnClickListener(null);
    jumpMainView = null;
    jumpConnectView.setOnClickListener(null);
    jumpConnectView = null;
  }
}
