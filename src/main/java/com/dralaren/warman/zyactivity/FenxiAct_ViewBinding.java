/*
 * Wires FenxiAct's annotated fields and click handler in the Butter Knife style. The constructor
 * finds each view by id under a root view, casts it, assigns it to the activity, and gives the two
 * clickable views a debouncing listener that forwards to FenxiAct.onClick. unbind undoes this
 * once, clearing the activity fields and detaching those two listeners.
 */
package com.dralaren.warman.zyactivity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dralaren.warman.R;
import com.dralaren.warman.view.WaveView;

public class FenxiAct_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private FenxiAct target;

  /**
   * Kept only so that unbind can detach the click listener.
   */
  private View viewFenxiBack;

  private View viewFenxiBenciLayout;

  @UiThread
  public FenxiAct_ViewBinding(FenxiAct target) {
    // Uses the window decor view as the root, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FenxiAct_ViewBinding(final FenxiAct target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with this description if the id is not in the layout, so every bound
    // field must exist in zy_fenxi.
    view = Utils.findRequiredView(source, R.id.fenxi_back, "field 'fenxi_back' and method 'onClick'");
    target.fenxi_back = Utils.castView(view, R.id.fenxi_back, "field 'fenxi_back'", ImageButton.class);
    viewFenxiBack = view;
    // The debouncing wrapper ignores a click that arrives while an earlier one is still being
    // handled, then calls the activity's onClick with the clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fenxi_benci_layout, "field 'fenxi_benci_layout' and method 'onClick'");
    target.fenxi_benci_layout = Utils.castView(view, R.id.fenxi_benci_layout, "field 'fenxi_benci_layout'", LinearLayout.class);
    viewFenxiBenciLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Views with no click handling are found and cast in a single step.
    target.tv_date = Utils.findRequiredViewAsType(source, R.id.fenxi_date, "field 'tv_date'", TextView.class);
    target.tv_yichang = Utils.findRequiredViewAsType(source, R.id.fenxi_yichang, "field 'tv_yichang'", TextView.class);
    target.tv_p_liuliang = Utils.findRequiredViewAsType(source, R.id.fenxi_p_liuliang, "field 'tv_p_liuliang'", TextView.class);
    target.tv_p_tongjing = Utils.findRequiredViewAsType(source, R.id.fenxi_p_tongjing, "field 'tv_p_tongjing'", TextView.class);
    target.tv_p_zhouqi = Utils.findRequiredViewAsType(source, R.id.fenxi_p_zhouqi, "field 'tv_p_zhouqi'", TextView.class);
    target.iv_z_liuliang = Utils.findRequiredViewAsType(source, R.id.fenxi_z_liuliang, "field 'iv_z_liuliang'", ImageView.class);
    target.iv_z_tongjing = Utils.findRequiredViewAsType(source, R.id.fenxi_z_tongjing, "field 'iv_z_tongjing'", ImageView.class);
    target.iv_z_zhouqi = Utils.findRequiredViewAsType(source, R.id.fenxi_z_zhouqi, "field 'iv_z_zhouqi'", ImageView.class);
    target.waveView = Utils.findRequiredViewAsType(source, R.id.fenxi_wv, "field 'waveView'", WaveView.class);
    target.iv_ll_t = Utils.findRequiredViewAsType(source, R.id.fenxi_ll_t, "field 'iv_ll_t'", ImageView.class);
    target.iv_tj_t = Utils.findRequiredViewAsType(source, R.id.fenxi_tj_t, "field 'iv_tj_t'", ImageView.class);
    target.iv_zq_t = Utils.findRequiredViewAsType(source, R.id.fenxi_zq_t, "field 'iv_zq_t'", ImageView.class);
    target.tvDur = Utils.findRequiredViewAsType(source, R.id.tv_dur, "field 'tvDur'", TextView.class);
    target.ivDur = Utils.findRequiredViewAsType(source, R.id.iv_dur, "field 'ivDur'", ImageView.class);
    target.llDur = Utils.findRequiredViewAsType(source, R.id.ll_dur, "field 'llDur'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FenxiAct target = this.target;
    // A second unbind throws rather than silently doing nothing.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.fenxi_back = null;
    target.fenxi_benci_layout = null;
    target.tv_date = null;
    target.tv_yichang = null;
    target.tv_p_liuliang = null;
    target.tv_p_tongjing = null;
    target.tv_p_zhouqi = null;
    target.iv_z_liuliang = null;
    target.iv_z_tongjing = null;
    target.iv_z_zhouqi = null;
    target.waveView = null;
    target.iv_ll_t = null;
    target.iv_tj_t = null;
    target.iv_zq_t = null;
    target.tvDur = null;
    target.ivDur = null;
    target.llDur = null;

    // Listeners are removed before the references are dropped, so these views no longer call back
    // into the activity.
    viewFenxiBack.setOnClickListener(null);
    viewFenxiBack = null;
    viewFenxiBenciLayout.setOnClickListener(null);
    viewFenxiBenciLayout = null;
  }
}
