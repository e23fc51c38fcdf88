/*
 * Connects FireFemaleFrag to its inflated layout. The constructor finds each required view by id,
 * puts it into the matching fragment field, and gives seven clickable views a debouncing listener
 * that forwards to the fragment's onClick. unbind undoes this by clearing the fields and
 * listeners, and it can run only once per binding.
 */
package com.dralaren.warman.main.frag.female;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dralaren.warman.R;
import com.dralaren.warman.widget.velocimeter.SeekArc;
import com.dralaren.warman.widget.velocimeter.VelocimeterView;
import com.dralaren.warman.widget.wheel.TuneWheel;

public class FireFemaleFrag_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; null marks the binding as already released.
   */
  private FireFemaleFrag target;

  /**
   * These view references exist so that unbind can detach listeners, including from views with no
   * fragment field.
   */
  private View viewBtConsole;
  private View viewRejiuQiuanwei;
  private View viewBtStartFire;
  private View viewFireStatistics;
  private View viewRejiu1;
  private View viewRejiu2;
  private View viewRejiuXiaci;

  @UiThread
  public FireFemaleFrag_ViewBinding(FireFemaleFrag target, View source) {
    this.target = target;

    View view;
    target.ivConnect = Utils.findRequiredViewAsType(source, R.id.iv_connect, "field 'ivConnect'", ImageView.class);
    target.seekArc = Utils.findRequiredViewAsType(source, R.id.seekArc, "field 'seekArc'", SeekArc.class);
    target.seekArcProgress =
        Utils.findRequiredViewAsType(source, R.id.seekArcProgress, "field 'seekArcProgress'", TextView.class);
    target.velocimeterView =
        Utils.findRequiredViewAsType(source, R.id.velocimeter_view, "field 'velocimeterView'", VelocimeterView.class);
    view = Utils.findRequiredView(source, R.id.bt_console, "field 'btConsole' and method 'onClick'");
    target.btConsole = Utils.castView(view, R.id.bt_console, "field 'btConsole'", Button.class);
    viewBtConsole = view;
    // The debouncing listener drops clicks that come too fast after the first, so a double tap on
    // one of these views reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.fireWheel = Utils.findRequiredViewAsType(source, R.id.fire_wheel, "field 'fireWheel'", TuneWheel.class);
    view = Utils.findRequiredView(source, R.id.bt_start_fire, "field 'btStartFire' and method 'onClick'");
    target.btStartFire = Utils.castView(view, R.id.bt_start_fire, "field 'btStartFire'", Button.class);
    viewBtStartFire = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvWheelTime = Utils.findRequiredViewAsType(source, R.id.tv_wheel_time, "field 'tvWheelTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rejiu_qiuanwei, "field 'rejiu_qiuanwei' and method 'onClick'");
    target.rejiu_qiuanwei = Utils.castView(view, R.id.rejiu_qiuanwei, "field 'rejiu_qiuanwei'", ImageView.class);
    viewRejiuQiuanwei = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rejiudialog =
        Utils.findRequiredViewAsType(source, R.id.rejiu_dialog, "field 'rejiudialog'", RelativeLayout.class);
    // rejiu_1, rejiu_2, rejiu_xiaci and ib_fire_statistics have no field in the fragment, so only
    // their listener is set.
    view = Utils.findRequiredView(source, R.id.rejiu_1, "method 'onClick'");
    viewRejiu1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rejiu_2, "method 'onClick'");
    viewRejiu2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rejiu_xiaci, "method 'onClick'");
    viewRejiuXiaci = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_fire_statistics, "method 'onClick'");
    viewFireStatistics = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override @CallSuper public void unbind() {
    FireFemaleFrag target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding is marked released before any field is cleared.
    this.target = null;

    target.ivConnect = null;
    target.seekArc = null;
    target.seekArcProgress = null;
    target.velocimeterView = null;
    target.btConsole = null;
    target.fireWheel = null;
    target.btStartFire = null;
    target.tvWheelTime = null;
    target.rejiu_qiuanwei = null;
    target.rejiudialog = null;

    // Removing the listeners drops the views' references to the anonymous listeners, which point
    // back to the fragment.
    viewBtConsole.setOnClickListener(null);
    viewBtConsole = null;
    viewBtStartFire.setOnClickListener(null);
    viewBtStartFire = null;
    viewRejiuQiuanwei.setOnClickListener(null);
    viewRejiuQiuanwei = null;
    viewRejiu1.setOnClickListener(null);
    viewRejiu1 = null;
    viewRejiu2.setOnClickListener(null);
    viewRejiu2 = null;
    viewRejiuXiaci.setOnClickListener(null);
    viewRejiuXiaci = null;
    viewFireStatistics.setOnClickListener(null);
    viewFireStatistics = null;
  }
}
