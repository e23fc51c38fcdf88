/*
 * Wires StatisticsSportFrag's annotated views and its onClick handler to an inflated layout, and
 * reverses that in unbind. ButterKnife.bind(this, view) in the fragment creates it. The
 * constructor resolves each id under the source view, checks the type, and assigns the result to
 * the fragment's field. It also installs one shared click path for the day, week and month
 * buttons. Those three buttons are remembered here because unbind must remove their listeners once
 * the fragment fields are cleared. An instance can be unbound only once.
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

public class StatisticsSportFrag_ViewBinding implements Unbinder
{
  private StatisticsSportFrag target;

  /**
   * Kept only so unbind can detach its listener; weekView and monthView are held for the same
   * reason.
   */
  private View dayView;

  private View weekView;

  private View monthView;

  @UiThread
  public StatisticsSportFrag_ViewBinding(final StatisticsSportFrag target, View source)
  {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException when the id is missing or the view has
    // another type. The quoted field name appears in that message, which helps trace a layout
    // lacking an id.
    target.barSport = Utils.findRequiredViewAsType(source, R.id.bar_sport, "field 'barSport'", BarLayout.class);
    target.tvTitleStep = Utils.findRequiredViewAsType(source, R.id.tv_title_step, "field 'tvTitleStep'", TextView.class);
    target.tvTitleDisdance = Utils.findRequiredViewAsType(source, R.id.tv_title_distance, "field 'tvTitleDisdance'", TextView.class);
    target.tvStatisticsSportStep = Utils.findRequiredViewAsType(source, R.id.tv_statistics_sport_step, "field 'tvStatisticsSportStep'", TextView.class);
    target.tvStatisticsSportDistance = Utils.findRequiredViewAsType(source, R.id.tv_statistics_sport_distance, "field 'tvStatisticsSportDistance'", TextView.class);
    target.tvTitleEnergy = Utils.findRequiredViewAsType(source, R.id.tv_title_energy, "field 'tvTitleEnergy'", TextView.class);
    target.tvTitleSporttime = Utils.findRequiredViewAsType(source, R.id.tv_title_sporttime, "field 'tvTitleSporttime'", TextView.class);
    target.tvStatisticsSportEnergy = Utils.findRequiredViewAsType(source, R.id.tv_statistics_sport_energy, "field 'tvStatisticsSportEnergy'", TextView.class);
    target.tvStatisticsSportActivity = Utils.findRequiredViewAsType(source, R.id.tv_statistics_sport_activity, "field 'tvStatisticsSportActivity'", TextView.class);
    // Found once as a View so one reference serves the field cast, the stored dayView and the
    // listener.
    view = Utils.findRequiredView(source, R.id.bt_statistics_sport_day, "field 'btStatisticsSportDay' and method 'onClick'");
    target.btStatisticsSportDay = Utils.castView(view, R.id.bt_statistics_sport_day, "field 'btStatisticsSportDay'", RadioButton.class);
    dayView = view;
    // The debouncing listener drops clicks arriving before the main thread re-enables clicking
    // after the last one, so rapid taps call onClick once.
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View p0)
      {
        // All three buttons call the same method; the fragment tells them apart by view id.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_statistics_sport_week, "field 'btStatisticsSportWeek' and method 'onClick'");
    target.btStatisticsSportWeek = Utils.castView(view, R.id.bt_statistics_sport_week, "field 'btStatisticsSportWeek'", RadioButton.class);
    weekView = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View p0)
      {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_statistics_sport_month, "field 'btStatisticsSportMonth' and method 'onClick'");
    target.btStatisticsSportMonth = Utils.castView(view, R.id.bt_statistics_sport_month, "field 'btStatisticsSportMonth'", RadioButton.class);
    monthView = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View p0)
      {
        target.onClick(p0);
      }
    });
    target.tbStatSport = Utils.findRequiredViewAsType(source, R.id.tb_stat_sport, "field 'tbStatSport'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind()
  {
    StatisticsSportFrag target = this.target;
    // target is cleared first, so calling unbind a second time throws here instead of acting on
    // fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fragment's view fields are null, so fragment code running after unbind must
    // not touch them.
    target.barSport = null;
    target.tvTitleStep = null;
    target.tvTitleDisdance = null;
    target.tvStatisticsSportStep = null;
    target.tvStatisticsSportDistance = null;
    target.tvTitleEnergy = null;
    target.tvTitleSporttime = null;
    target.tvStatisticsSportEnergy = null;
    target.tvStatisticsSportActivity = null;
    target.btStatisticsSportDay = null;
    target.btStatisticsSportWeek = null;
    target.btStatisticsSportMonth = null;
    target.tbStatSport = null;

    // The listeners are anonymous classes holding the fragment, so detaching them drops the
    // buttons' references to it.
    dayView.setOnClickListener(null);
    dayView = null;
    weekView.setOnClickListener(null);
    weekView = null;
    monthView.setOnClickListener(null);
    monthView = null;
  }
}
