/*
 * Wires ConnectFrag's four view fields to their layout ids and routes clicks on the restart and
 * confirm buttons to its single onClick, which dispatches on the view id. The clickable views are
 * also kept in fields here, so unbind can remove their listeners after nulling the target's
 * fields. Every lookup throws at bind time, naming the field, when an id is absent or has another
 * type, so a layout change shows up at once instead of as a later null.
 */
package com.dralaren.warman.scan.frag;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dralaren.warman.R;

public class ConnectFrag_ViewBinding implements Unbinder {
  private ConnectFrag target;

  private View restartScanView;

  private View scanOkView;

  @UiThread
  public ConnectFrag_ViewBinding(final ConnectFrag target, View source) {
    this.target = target;

    View view;
    target.findLogo = Utils.findRequiredViewAsType(source, R.id.find_logo, "field 'findLogo'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.bt_restart_scan, "field 'btRestartScan' and method 'onClick'");
    target.btRestartScan = Utils.castView(view, R.id.bt_restart_scan, "field 'btRestartScan'", TextView.class);
    restartScanView = view;
    // A DebouncingOnClickListener drops a click that arrives before the main thread has re-enabled
    // clicks after the previous one, so a fast double tap produces one onClick and sends one
    // command.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Both buttons reach the same onClick; the switch on view id there picks the action.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_scan_ok, "field 'btScanOk' and method 'onClick'");
    target.btScanOk = Utils.castView(view, R.id.bt_scan_ok, "field 'btScanOk'", Button.class);
    scanOkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.bgConnect = Utils.findRequiredViewAsType(source, R.id.bg_connect, "field 'bgConnect'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConnectFrag target = this.target;
    // Unbind works only once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.findLogo = null;
    target.btRestartScan = null;
    target.btScanOk = null;
    target.bgConnect = null;

    // Detaching the listeners releases the anonymous classes, which capture target, so the views
    // stop referencing the fragment.
    restartScanView.setOnClickListener(null);
    restartScanView = null;
    scanOkView.setOnClickListener(null);
    scanOkView = null;
  }
}
