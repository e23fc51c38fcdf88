/*
 * Drives the activity view from a SportDataModel. onStart loads records and shows the day range.
 * loadPeriod sends a range's labels and per-series values to the chart and then details its first
 * entry. showDetail turns one entry's numbers into unit-labelled strings, or zeros when the model
 * has none. Constructing the presenter registers it with the view.
 */
package com.dralaren.warman.statistics.presenter;

import android.support.annotation.NonNull;

import com.dralaren.warman.statistics.contract.SportContract;
import com.dralaren.warman.statistics.model.SportDataModel;

import java.util.List;
import java.util.Map;

import rx.subscriptions.CompositeSubscription;

public class SportStatisticsPresenter implements SportContract.SportPresenter
{

    private final SportContract.SportView view;
    private final SportDataModel model;
    private final CompositeSubscription subscriptions;
    /**
     * With the two-argument constructor this stays true, whereas the sleep presenter defaults to
     * false.
     */
    private boolean male = true;

    public SportStatisticsPresenter(@NonNull SportContract.SportView view, SportDataModel model)
    {
        this.view = view;
        this.model = model;
        this.view.setPresenter(this);
        this.subscriptions = new CompositeSubscription();
    }

    public SportStatisticsPresenter(@NonNull SportContract.SportView view, SportDataModel model, boolean male)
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
        // Detailing entry 0 keeps the panel in step with the range just drawn.
        showDetail(0, period);
    }

    @Override
    public void showDetail(int index, int period)
    {
        // Here the model takes index before period, the reverse order of the sleep model's
        // getDayDetail. The raw list holds steps at 0, calories at 1, distance at 2 and time at 3.
        List data = model.getDayStats(index, period);
        if (data != null)
        {
            // Each value is joined to a unit suffix. The time at index 3 is cast to int and
            // divided by 60 with truncation, so 150 gives 2 and 59 gives 0.
            String steps = data.get(0) + " 步";
            String distance = data.get(2) + "米";
            // activity time is shown in minutes
            String sportTime = ((int) data.get(3) / 60) + "分";
            String calories = data.get(1) + " 卡";
            view.showSportDetails(steps, distance, sportTime, calories);
        } else
        {
            // With no stats the panel shows zeros rather than keeping the previous entry's values.
            view.showSportDetails("0 步", "0 米", "0 分", "0 卡");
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
        // clear unsubscribes any held subscriptions while leaving the composite usable for a later
        // start.
        subscriptions.clear();
    }

}
