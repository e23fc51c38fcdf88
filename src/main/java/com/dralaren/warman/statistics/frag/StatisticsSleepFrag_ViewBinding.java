/*
 * Connects StatisticsSleepFrag's annotated fields and click handler to the views of an inflated
 * layout, and undoes that on unbind. ButterKnife.bind(this, view) in the fragment builds one of
 * these. The constructor looks up each id under the source view, casts it, writes it into the
 * fragment, and routes the three period buttons to the fragment's onClick. The button views are
 * also kept here so unbind can detach their listeners after clearing the fragment's fields. Each
 * instance can be unbound once.
 */
package com.dralaren.warman.statistics.frag;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dralaren.warman.R;
import com.dralaren.warman.widget.chart.BarLayout;

public class StatisticsSleepFrag_ViewBinding implements Unbinder
{
  private StatisticsSleepFrag target;

  /**
   * Held only so unbind can remove the click listener installed on it; weekView and monthView
   * serve the same purpose.
   */
  private View dayView;

  private View weekView;

  private View monthView;

  @UiThread
  public StatisticsSleepFrag_ViewBinding(final StatisticsSleepFrag target, View source)
  {
    this.target = target;

    View view;
    // Throws IllegalStateException if the id is absent under source or the view is not a
    // BarLayout. The quoted text names the field in that error.
    target.barSleep = Utils.findRequiredViewAsType(source, R.id.bar_sleep, "field 'barSleep'", BarLayout.class);
    target.tvSleepBedTime = Utils.findRequiredViewAsType(source, R.id.tv_sleep_bedTime, "field 'tvSleepBedTime'", TextView.class);
    target.tvSleepWakeupTime = Utils.findRequiredViewAsType(source, R.id.tv_sleep_wakeupTime, "field 'tvSleepWakeupTime'", TextView.class);
    target.tvSleepTime = Utils.findRequiredViewAsType(source, R.id.tv_sleep_Time, "field 'tvSleepTime'", TextView.class);
    target.tvSleepLight = Utils.findRequiredViewAsType(source, R.id.tv_sleep_light, "field 'tvSleepLight'", TextView.class);
    target.tvSleepsDeepSleep = Utils.findRequiredViewAsType(source, R.id.tv_sleep_deep, "field 'tvSleepsDeepSleep'", TextView.class);
    target.tvSleepQuality = Utils.findRequiredViewAsType(source, R.id.tv_sleep_quality, "field 'tvSleepQuality'", TextView.class);
    // The button is found once as a plain View so the same reference can be cast into the field,
    // kept for unbind and given the listener.
    view = Utils.findRequiredView(source, R.id.bt_statistics_sleep_day, "field 'btStatisticsSleepDay' and method 'onClick'");
    target.btStatisticsSleepDay = Utils.castView(view, R.id.bt_statistics_sleep_day, "field 'btStatisticsSleepDay'", RadioButton.class);
    dayView = view;
    // The debouncing listener ignores further clicks until the main thread runs the re-enable
    // posted by the previous click, so a fast double tap triggers a single reload.
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View p0)
      {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_statistics_sleep_week, "field 'btStatisticsSleepWeek' and method 'onClick'");
    target.btStatisticsSleepWeek = Utils.castView(view, R.id.bt_statistics_sleep_week, "field 'btStatisticsSleepWeek'", RadioButton.class);
    weekView = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View p0)
      {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_statistics_sleep_month, "field 'btStatisticsSleepMonth' and method 'onClick'");
    target.btStatisticsSleepMonth = Utils.castView(view, R.id.bt_statistics_sleep_month, "field 'btStatisticsSleepMonth'", RadioButton.class);
    monthView = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View p0)
      {
        target.onClick(p0);
      }
    });
    target.tbStatSleep = Utils.findRequiredViewAsType(source, R.id.tb_stat_sleep, "field 'tbStatSleep'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind()
  {
    StatisticsSleepFrag target = this.target;
    // Clearing target before anything else makes a second unbind fail here rather than work on
    // already-nulled state.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the fragment from holding views of a discarded layout; fragment
    // code reading them afterwards sees null.
    target.barSleep = null;
    target.tvSleepBedTime = null;
    target.tvSleepWakeupTime = null;
    target.tvSleepTime = null;
    target.tvSleepLight = null;
    target.tvSleepsDeepSleep = null;
    target.tvSleepQuality = null;
    target.btStatisticsSleepDay = null;
    target.btStatisticsSleepWeek = null;
    target.btStatisticsSleepMonth = null;
    target.tbStatSleep = null;

    // The anonymous listeners capture the fragment, so removing them drops the buttons' references
    // to it.
    dayView.setOnClickListener(null);
    dayView = null;
    weekView.setOnClickListener(null);
    weekView = null;
    monthView.setOnClickListener(null);
    monthView = null;
  }
}
