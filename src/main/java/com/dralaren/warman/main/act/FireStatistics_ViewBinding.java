/*
 * Binds the views of a FireStatistics screen to its fields and sends clicks on four buttons to its
 * one onViewClicked handler, after the base tool activity binding has done its own work. The
 * constructor looks up each required view under the source view, casts it and stores it on the
 * target. It also keeps the clickable views in its own fields so that unbind can detach their
 * listeners later. unbind clears the target's fields, removes the listeners and then calls the
 * parent unbind; a second call throws.
 */
package com.dralaren.warman.main.act;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.BarChart;
import com.dralaren.warman.R;
import com.dralaren.warman.base.BaseToolActivity_ViewBinding;

public class FireStatistics_ViewBinding extends BaseToolActivity_ViewBinding {
  /**
   * Non-null from construction until unbind, which uses the null value to detect a second call.
   */
  private FireStatistics target;

  private View btTimeView;

  private View btSetView;

  private View btClearView;

  private View btModeView;

  @UiThread
  public FireStatistics_ViewBinding(FireStatistics target) {
    // Searches from the activity window's decor view, so the activity's content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FireStatistics_ViewBinding(final FireStatistics target, View source) {
    // The parent binding runs first, so base class views are bound before this class's own.
    super(target, source);

    this.target = target;

    target.tvBeat = Utils.findRequiredViewAsType(source, R.id.tv_beat, "field 'tvBeat'", TextView.class);
    target.tvUsedCount = Utils.findRequiredViewAsType(source, R.id.tv_used_count, "field 'tvUsedCount'", TextView.class);
    target.tvUsedTime = Utils.findRequiredViewAsType(source, R.id.tv_used_time, "field 'tvUsedTime'", TextView.class);
    View view;
    // findRequiredView throws if the id is missing from the layout, and the description string
    // names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.bt_time, "field 'btTime' and method 'onViewClicked'");
    target.btTime = Utils.castView(view, R.id.bt_time, "field 'btTime'", Button.class);
    btTimeView = view;
    // The debouncing listener ignores further clicks until it re-enables itself after the current
    // one, so rapid taps give a single onViewClicked call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.btMode1 = Utils.findRequiredViewAsType(source, R.id.bt_mode1, "field 'btMode1'", RadioButton.class);
    target.btMode2 = Utils.findRequiredViewAsType(source, R.id.bt_mode2, "field 'btMode2'", RadioButton.class);
    target.btMode3 = Utils.findRequiredViewAsType(source, R.id.bt_mode3, "field 'btMode3'", RadioButton.class);
    view = Utils.findRequiredView(source, R.id.bt_set, "field 'btSet' and method 'onViewClicked'");
    target.btSet = Utils.castView(view, R.id.bt_set, "field 'btSet'", Button.class);
    btSetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_clear, "field 'btClear' and method 'onViewClicked'");
    target.btClear = Utils.castView(view, R.id.bt_clear, "field 'btClear'", Button.class);
    btClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mChart = Utils.findRequiredViewAsType(source, R.id.bar_chart, "field 'mChart'", BarChart.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.gp_mode, "field 'radioGroup'", RadioGroup.class);
    // bt_mode gets only a click handler and no target field, so the view kept here is the one
    // reference used to detach it.
    view = Utils.findRequiredView(source, R.id.bt_mode, "method 'onViewClicked'");
    btModeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    FireStatistics target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvBeat = null;
    target.tvUsedCount = null;
    target.tvUsedTime = null;
    target.btTime = null;
    target.btMode1 = null;
    target.btMode2 = null;
    target.btMode3 = null;
    target.btSet = null;
    target.btClear = null;
    target.mChart = null;
    target.radioGroup = null;

    // Removing the listeners drops the anonymous classes' references to the target activity.
    btTimeView.setOnClickListener(null);
    btTimeView = null;
    btSetView.setOnClickListener(null);
    btSetView = null;
    btClearView.setOnClickListener(null);
    btClearView = null;
    btModeView.setOnClickListener(null);
    btModeView = null;

    // The parent unbind runs last, the reverse of the constructor order.
    super.unbind();
  }
}
