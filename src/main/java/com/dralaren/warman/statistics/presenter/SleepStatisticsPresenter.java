/*
 * Drives the sleep view from a SleepDataModel. onStart loads records and shows the day range.
 * loadPeriod pushes a range's labels and stats to the chart and then shows its first entry.
 * showDetail maps one entry's five strings onto the detail fields. The constructor registers the
 * presenter with its view, so constructing it wires the pair.
 */
package com.dralaren.warman.statistics.presenter;

import android.support.annotation.NonNull;

import com.dralaren.warman.statistics.contract.SleepContract;
import com.dralaren.warman.statistics.model.SleepDataModel;

import java.util.List;
import java.util.Map;

import rx.subscriptions.CompositeSubscription;

public class SleepStatisticsPresenter implements SleepContract.SleepPresenter
{

    private final SleepContract.SleepView view;
    private final SleepDataModel model;
    private final CompositeSubscription subscriptions;
    /**
     * Only the three-argument constructor sets this; otherwise it stays false.
     */
    private boolean male;

    public SleepStatisticsPresenter(@NonNull SleepContract.SleepView view, SleepDataModel model)
    {
        this.view = view;
        this.model = model;
        this.view.setPresenter(this);
        this.subscriptions = new CompositeSubscription();
    }

    public SleepStatisticsPresenter(@NonNull SleepContract.SleepView view, SleepDataModel model, boolean male)
    {
        this(view, model);
        this.male = male;
    }

    @Override
    public void loadPeriod(int period)
    {
        List<String> labels = model.getDayLabels(period, male);
        Map<String, List<Integer>> items = model.getPageStats(period);
        view.setChartData(period, labels, items);
        // Showing index 0 makes the panel follow the newly loaded range whenever the model has
        // data for that entry.
        showDetail(0, period);
    }

    @Override
    public void showDetail(int index, int period)
    {
        List<String> data = model.getDayDetail(period, index);
        // On null the panel keeps its previous text. A non-null list needs five entries, in the
        // order sleep time, deep, light, bed time, wake time, or get throws.
        if (data != null)
        {
            String sleepTime = data.get(0);
            String deepSleep = data.get(1);
            String light = data.get(2);
            String bedTime = data.get(3);
            String wakeupTime = data.get(4);
            view.showSleepDetails(sleepTime, deepSleep, light, bedTime, wakeupTime);
        }
    }

    @Override
    public void onStart()
    {
        model.loadRecords(model.getGoalText(male));
        loadPeriod(0);
    }

    @Override
    public void onStop2()
    {
        subscriptions.clear();
    }

}
