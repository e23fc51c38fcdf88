/*
 * Binds a RingFrag's ring-screen widgets from an inflated view tree, sends clicks on four buttons
 * to its onClick, and undoes both in unbind. The constructor looks up each view by id, casts it to
 * the field's type and assigns it straight onto the fragment, so those fields cannot be private.
 * The four clickable views are also kept here so that unbind can detach their listeners. Unbind
 * can run only once: it clears target first and throws on a second call.
 */
package com.dralaren.warman.setting.frag;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dralaren.warman.R;
import com.dralaren.warman.widget.wheel.WaveLoadingView;

public class RingFrag_ViewBinding implements Unbinder {
  /**
   * Held until unbind and null afterwards; that null is how a repeated unbind is detected.
   */
  private RingFrag target;

  /**
   * Clickable views are kept only so unbind can remove their listeners; the fragment's own button
   * fields are cleared separately.
   */
  private View reScanView;

  private View restartView;

  private View upRingView;

  private View disconnectView;

  @UiThread
  public RingFrag_ViewBinding(final RingFrag target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing from source or the view is not of the given
    // class; the string names the field in that error message.
    target.maleWaveLoadingViewA = Utils.findRequiredViewAsType(source, R.id.male_waveLoadingViewA, "field 'maleWaveLoadingViewA'", WaveLoadingView.class);
    target.tvMyInfoSex = Utils.findRequiredViewAsType(source, R.id.tv_my_info_sex, "field 'tvMyInfoSex'", TextView.class);
    target.tvMaleMyRingVersion = Utils.findRequiredViewAsType(source, R.id.tv_male_my_ring_version, "field 'tvMaleMyRingVersion'", TextView.class);
    target.tvMaleMyRingMac = Utils.findRequiredViewAsType(source, R.id.tv_male_my_ring_mac, "field 'tvMaleMyRingMac'", TextView.class);
    // For views with a click handler the raw view is fetched first, so the same reference can be
    // cast into the field, stored for unbinding and given a listener.
    view = Utils.findRequiredView(source, R.id.bt_male_reScan, "field 'btMaleReScan' and method 'onClick'");
    target.btMaleReScan = Utils.castView(view, R.id.bt_male_reScan, "field 'btMaleReScan'", Button.class);
    reScanView = view;
    // The debouncing listener drops further clicks until the main thread re-enables it, so a
    // double tap reaches onClick once; all four buttons share that onClick, which tells them apart
    // by p0.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_male_restart, "field 'btMaleRestart' and method 'onClick'");
    target.btMaleRestart = Utils.castView(view, R.id.bt_male_restart, "field 'btMaleRestart'", Button.class);
    restartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_male_upRing, "field 'btMaleUpRing' and method 'onClick'");
    target.btMaleUpRing = Utils.castView(view, R.id.bt_male_upRing, "field 'btMaleUpRing'", Button.class);
    upRingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_male_disconnect, "field 'btMaleDisconnect' and method 'onClick'");
    target.btMaleDisconnect = Utils.castView(view, R.id.bt_male_disconnect, "field 'btMaleDisconnect'", Button.class);
    disconnectView = view;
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
    RingFrag target = this.target;
    // Copying target into a local lets the field be nulled before the fragment's views are
    // cleared, so a later call fails the check above.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.maleWaveLoadingViewA = null;
    target.tvMyInfoSex = null;
    target.tvMaleMyRingVersion = null;
    target.tvMaleMyRingMac = null;
    target.btMaleReScan = null;
    target.btMaleRestart = null;
    target.btMaleUpRing = null;
    target.btMaleDisconnect = null;

    // Each anonymous listener captured the fragment, so removing it stops these views from
    // referencing the fragment after unbind.
    reScanView.setOnClickListener(null);
    reScanView = null;
    restartView.setOnClickListener(null);
    restartView = null;
    upRingView.setOnClickListener(null);
    upRingView = null;
    disconnectView.setOnClickListener(null);
    disconnectView = null;
  }
}
