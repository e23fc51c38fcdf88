/*
 * Shows sleep statistics as a bar chart with a detail panel, acting as the view half of a
 * presenter pair. A gender flag read from the arguments picks one of two layouts, and ButterKnife
 * then binds the widgets. Once the host activity exists, the fragment sets up the toolbar,
 * forwards chart taps to the presenter and calls its onStart. The presenter then fills the screen
 * through setChartData and showSleepDetails. The day, week and month buttons update the stored
 * period and ask the presenter to reload, and later chart taps reuse that period.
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
import com.dralaren.warman.statistics.contract.SleepContract;
import com.dralaren.warman.widget.chart.BarLayout;

import java.util.List;
import java.util.Map;

public class StatisticsSleepFrag extends BaseFragment implements SleepContract.SleepView
{

    @BindView(R.id.tb_stat_sleep)
    Toolbar tbStatSleep;
    @BindView(R.id.bar_sleep)
    BarLayout barSleep;
    @BindView(R.id.tv_sleep_bedTime)
    TextView tvSleepBedTime;
    @BindView(R.id.tv_sleep_wakeupTime)
    TextView tvSleepWakeupTime;
    @BindView(R.id.tv_sleep_Time)
    TextView tvSleepTime;
    @BindView(R.id.tv_sleep_light)
    TextView tvSleepLight;
    @BindView(R.id.tv_sleep_deep)
    TextView tvSleepsDeepSleep;
    @BindView(R.id.tv_sleep_quality)
    TextView tvSleepQuality;
    @BindView(R.id.bt_statistics_sleep_day)
    RadioButton btStatisticsSleepDay;
    @BindView(R.id.bt_statistics_sleep_week)
    RadioButton btStatisticsSleepWeek;
    @BindView(R.id.bt_statistics_sleep_month)
    RadioButton btStatisticsSleepMonth;
    private SleepContract.SleepPresenter presenter;
    private Boolean male;
    /**
     * Current chart range: 0 for day, 1 for week, 2 for month, as set in onClick. The chart tap
     * listener reads it so a tapped bar is looked up in the range currently drawn.
     */
    private int period = 0;

    /**
     * The flag goes into the arguments bundle rather than a field, so it survives the system
     * recreating the fragment. onCreateView reads it back under the same "gender" key.
     */
    public static StatisticsSleepFrag newInstance(Boolean male)
    {
        StatisticsSleepFrag fragment = new StatisticsSleepFrag();
        Bundle args = new Bundle();
        args.putBoolean("gender", male);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // A missing key yields false, which selects the female layout. Both layouts must contain
        // every bound id, because binding fails on any id it cannot find.
        male = getArguments().getBoolean("gender");
        View view;
        if (male)
        {
            view = inflater.inflate(R.layout.statistics_male_sleep_frag, container, false);
        } else
        {
            view = inflater.inflate(R.layout.statistics_female_sleep_frag, container, false);
        }
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // The cast requires the host to be StatisticsAct. The toolbar is already bound here
        // because onCreateView runs first.
        StatisticsAct activity = (StatisticsAct) getActivity();
        activity.setSupportActionBar(tbStatSleep);
        activity.setTitle(null);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        barSleep.createStatistics(male, 1);
        // The lambda reads the period field at tap time, so a later range switch takes effect
        // without registering a new listener.
        barSleep.setOnSelectedDataListen(index -> presenter.showDetail(index, period));
        // The presenter must already be set through setPresenter, which the presenter constructors
        // do, or this throws NullPointerException. onStart loads records and shows the day range
        // with its first entry.
        presenter.onStart();
    }

    @Override
    public void setChartData(int period, List<String> labels, Map<String, List<Integer>> data)
    {
        barSleep.setData(period, labels, data);
    }

    @Override
    public void showSleepDetails(String sleepTime, String deepSleep, String light,
                                 String bedTime, String wakeupTime)
    {
        tvSleepBedTime.setText(bedTime);
        tvSleepWakeupTime.setText(wakeupTime);
        tvSleepTime.setText(sleepTime);
        tvSleepLight.setText(light);
        tvSleepsDeepSleep.setText(deepSleep);
    }

    @OnClick({R.id.bt_statistics_sleep_day, R.id.bt_statistics_sleep_week, R.id.bt_statistics_sleep_month})
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.bt_statistics_sleep_day:
                // The period is stored before reloading so later bar taps query the range just
                // loaded. loadPeriod also shows entry 0 of that range itself.
                period = 0;
                presenter.loadPeriod(0);
                break;
            case R.id.bt_statistics_sleep_week:
                period = 1;
                presenter.loadPeriod(1);
                break;
            case R.id.bt_statistics_sleep_month:
                period = 2;
                presenter.loadPeriod(2);
                break;
            default:
                break;
        }
    }

    @Override
    public void setPresenter(SleepContract.SleepPresenter presenter)
    {
        this.presenter = presenter;
    }

}
