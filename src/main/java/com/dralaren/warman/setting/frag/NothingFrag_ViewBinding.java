/*
 * Stores a NothingFrag's scan button in its btScanQr field and sends debounced clicks on it to
 * onClick(). unbind() releases both the field and the listener, and a second unbind() throws
 * IllegalStateException.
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

public class NothingFrag_ViewBinding implements Unbinder {
  private NothingFrag target;

  /**
   * Kept so unbind() can remove the listener without going through the target.
   */
  private View btScanQrView;

  @UiThread
  public NothingFrag_ViewBinding(final NothingFrag target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.bt_scan_qr, "field 'btScanQr' and method 'onClick'");
    target.btScanQr = Utils.castView(view, R.id.bt_scan_qr, "field 'btScanQr'", Button.class);
    btScanQrView = view;
    // The listener captures the final target, so unbind() must detach it to stop the button from
    // referencing the fragment.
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
    NothingFrag target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btScanQr = null;

    btScanQrView.setOnClickListener(null);
    btScanQrView = null;
  }
}
