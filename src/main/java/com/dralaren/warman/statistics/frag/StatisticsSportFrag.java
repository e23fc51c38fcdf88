/*
 * Shows activity statistics, meaning steps, distance, active time and energy, as a bar chart with
 * a detail panel, as the view side of a presenter pair. A gender flag from the arguments selects
 * one of two layouts, and ButterKnife binds the widgets. After the host activity is created, the
 * fragment configures the toolbar, sends chart taps to the presenter together with the current
 * period, and calls the presenter's onStart. The presenter answers through setChartData and
 * showSportDetails. The period buttons store a new range in the period field and ask the presenter
 * to reload it.
 */
package com.dralaren.warman.statistics.frag;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dralaren.warman.R;
import com.dralaren.warman.base.BaseFragment;
import com.dralaren.warman.statistics.act.StatisticsAct;
import com.dralaren.warman.statistics.contract.SportContract;
import com.dralaren.warman.widget.chart.BarLayout;

import java.util.List;
import java.util.Map;

public class StatisticsSportFrag extends BaseFragment implements SportContract.SportView
{

    @BindView(R.id.tb_stat_sport)
    Toolbar tbStatSport;
    @BindView(R.id.bar_sport)
    BarLayout barSport;
    @BindView(R.id.bt_statistics_sport_day)
    RadioButton btStatisticsSportDay;
    @BindView(R.id.bt_statistics_sport_week)
    RadioButton btStatisticsSportWeek;
    @BindView(R.id.bt_statistics_sport_month)
    RadioButton btStatisticsSportMonth;
    @BindView(R.id.tv_title_step)
    TextView tvTitleStep;
    @BindView(R.id.tv_title_distance)
    TextView tvTitleDisdance;
    @BindView(R.id.tv_statistics_sport_step)
    TextView tvStatisticsSportStep;
    @BindView(R.id.tv_statistics_sport_distance)
    TextView tvStatisticsSportDistance;
    @BindView(R.id.tv_title_energy)
    TextView tvTitleEnergy;
    @BindView(R.id.tv_title_sporttime)
    TextView tvTitleSporttime;
    @BindView(R.id.tv_statistics_sport_energy)
    TextView tvStatisticsSportEnergy;
    @BindView(R.id.tv_statistics_sport_activity)
    TextView tvStatisticsSportActivity;
    private SportContract.SportPresenter presenter;
    private Boolean male;
    /**
     * Period codes 0 for day, 1 for week and 2 for month. They fill the period field, which chart
     * taps pass to the presenter.
     */
    private static int DAY = 0;
    private static int WEEK = 1;
    private static int MONTH = 2;
    private int period = DAY;

    /**
     * The flag is kept in the arguments bundle, which persists across the system recreating the
     * fragment; onCreateView reads it back under "gender".
     */
    public static StatisticsSportFrag newInstance(Boolean male)
    {
        StatisticsSportFrag fragment = new StatisticsSportFrag();
        Bundle args = new Bundle();
        args.putBoolean("gender", male);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // An absent key gives false and so the female layout. Each layout must contain every bound
        // id, or binding throws.
        male = getArguments().getBoolean("gender");
        View view;
        if (male)
        {
            view = inflater.inflate(R.layout.statistics_male_sport_frag, container, false);
        } else
        {
            view = inflater.inflate(R.layout.statistics_female_sport_frag, container, false);
        }
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // The cast needs the host to be StatisticsAct. The toolbar field is set because
        // onCreateView, and with it the binding, has already run.
        StatisticsAct activity = (StatisticsAct) getActivity();
        activity.setSupportActionBar(tbStatSport);
        activity.setTitle(null);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The sport chart passes 0 as the second argument here, while the sleep screen passes 1.
        barSport.createStatistics(male, 0);
        // The period field is read when a bar is tapped, not when the listener is registered, so
        // range changes need no new listener.
        barSport.setOnSelectedDataListen(index -> presenter.showDetail(index,period));
        // Needs the presenter already injected through setPresenter, which its constructor does,
        // or this throws NullPointerException. onStart fills the chart with the day range.
        presenter.onStart();
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @OnClick({R.id.bt_statistics_sport_day, R.id.bt_statistics_sport_week, R.id.bt_statistics_sport_month})
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.bt_statistics_sport_day:
                // The field comes from the constants while loadPeriod gets the same number as a
                // literal. The two must stay equal, or bar taps would query a range other than the
                // one drawn.
                period=DAY ;
                presenter.loadPeriod(0);
                break;
            case R.id.bt_statistics_sport_week:
                period=WEEK ;
                presenter.loadPeriod(1);
                break;
            case R.id.bt_statistics_sport_month:
                period=MONTH ;
                presenter.loadPeriod(2);
                break;
            default:
                break;
        }
    }

    @Override
    public void showSportDetails(String step, String distance, String activity, String energy)
    {
        tvStatisticsSportStep.setText(step);
        tvStatisticsSportDistance.setText(distance);
        tvStatisticsSportActivity.setText(activity);
        tvStatisticsSportEnergy.setText(energy);
    }

    @Override
    public void setChartData(int period, List<String> labels, Map<String, List<Integer>> data)
    {
        barSport.setData(period, labels, data);
    }

    @Override
    public void setPresenter(SportContract.SportPresenter presenter)
    {
        this.presenter = presenter;
    }

}
