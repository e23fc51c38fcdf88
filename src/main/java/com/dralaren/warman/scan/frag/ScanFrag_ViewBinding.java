/*
 * Binds ScanFrag's logo, stop button and background views, and wires the stop button to its
 * no-argument onClick. Unbind nulls those fields and detaches the listener. Each lookup throws at
 * bind time, naming the field, when an id is missing or has another type.
 */
package com.dralaren.warman.scan.frag;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dralaren.warman.R;

public class ScanFrag_ViewBinding implements Unbinder {
  private ScanFrag target;

  private View stopScanView;

  @UiThread
  public ScanFrag_ViewBinding(final ScanFrag target, View source) {
    this.target = target;

    View view;
    target.scanIvLogo = Utils.findRequiredViewAsType(source, R.id.scan_iv_logo, "field 'scanIvLogo'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.bt_stopScan, "field 'btStopScan' and method 'onClick'");
    target.btStopScan = Utils.castView(view, R.id.bt_stopScan, "field 'btStopScan'", Button.class);
    stopScanView = view;
    // Debounced, so a fast double tap on stop calls stopScan and resetDevice only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // onClick takes no argument, so the clicked view p0 is not passed on.
        target.onClick();
      }
    });
    target.bgScan = Utils.findRequiredViewAsType(source, R.id.bg_scan, "field 'bgScan'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ScanFrag target = this.target;
    // Unbind works only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scanIvLogo = null;
    target.btStopScan = null;
    target.bgScan = null;

    stopScanView.setOnClickListener(null);
    stopScanView = null;
  }
}
