/*
 * Shows a pie chart in a full-screen activity, filled from one of two sources. When started with a
 * timer bean in the "bean" extra, it charts that bean's four day-period percentages directly.
 * Otherwise it asks NetworkRepository for the user's top-ten common uses and charts them when the
 * response arrives on the main thread. The request's Subscription is kept so onDestroy can cancel
 * it.
 */
package com.dralaren.warman.main.act;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.WindowManager;

import butterknife.BindView;

import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.dralaren.warman.R;
import com.dralaren.warman.base.BaseToolActivity;
import com.dralaren.warman.data.NetworkRepository;
import com.dralaren.warman.data.UserPrefs;
import com.dralaren.warman.data.network.entity.TopTen;
import com.dralaren.warman.data.network.entity.WarmStatisticsRequest;

import java.util.ArrayList;

import rx.android.schedulers.AndroidSchedulers;
import rx.Subscriber;
import rx.Subscription;
import rx.schedulers.Schedulers;

public class FirePieAct extends BaseToolActivity {

    @BindView(R.id.pie_chart)
    PieChart mChart;

    private Subscription mSubscription;

    /**
     * Starts without the "bean" extra, which sends onCreate down the network path.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, FirePieAct.class);
        context.startActivity(starter);
    }

    /**
     * The bean travels as a Parcelable extra under the key "bean", which onCreate reads back with
     * getParcelableExtra.
     */
    public static void startWithTimer(Context context, WarmStatisticsRequest.UserTimerBean bean) {
        Intent starter = new Intent(context, FirePieAct.class);
        starter.putExtra("bean", bean);
        context.startActivity(starter);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.pie_act;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The full-screen flag is set on the window before super.onCreate runs; mChart is touched
        // only after super.onCreate returns.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);

        setBackEnabled(true);
        // In percent mode the chart shows each slice as a share of the sum of all entries;
        // PercentFormatter below adds the % sign.
        mChart.setUsePercentValues(true);
        mChart.getDescription().setEnabled(false);
        mChart.setExtraOffsets(5, 10, 5, 5);
        mChart.setDragDecelerationFrictionCoef(0.95f);
        mChart.setTransparentCircleColor(Color.WHITE);
        mChart.setTransparentCircleAlpha(110);
        mChart.setHoleRadius(40f);
        mChart.setTransparentCircleRadius(40f);
        mChart.setDrawCenterText(true);
        mChart.setRotationAngle(0);
        // enable rotation of the chart by touch
        mChart.setRotationEnabled(true);
        mChart.setHighlightPerTapEnabled(true);
        mChart.setCenterText("WARMAN");

        Legend l = mChart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(false);
        l.setEnabled(true);

        // A null bean means the activity was opened through start, so the data must be fetched.
        WarmStatisticsRequest.UserTimerBean timer = getIntent().getParcelableExtra("bean");
        if (timer == null) {
            loadCommonUse();
        } else {

            ArrayList<PieEntry> entries = new ArrayList<>();

            // Each period string has its "%" removed before parsing, so "25%" becomes 25f; a value
            // that is not a number makes Float.valueOf throw NumberFormatException.
            entries.add(new PieEntry(Float.valueOf(timer.getDayAfternoon().replace(
                    "%", "")), "下午"));
            entries.add(new PieEntry(Float.valueOf(timer.getDayForenoon().replace(
                    "%", "")), "上午"));
            entries.add(new PieEntry(Float.valueOf(timer.getDayMorning().replace(
                    "%", "")), "早晨"));

            entries.add(new PieEntry(Float.valueOf(timer.getDayNight().replace(
                    "%", "")), "晚上"));
            PieData data = new PieData();
            // An empty data-set label leaves the legend showing only the slice labels.
            PieDataSet dataSet = new PieDataSet(entries, "");
            dataSet.setColors(ColorTemplate.VORDIPLOM_COLORS);
            dataSet.setValueLinePart1OffsetPercentage(70f);
            dataSet.setValueLinePart1Length(0.2f);
            dataSet.setValueLinePart2Length(0.4f);
            // With values outside the slices, the three settings above shape the leader line from
            // each slice to its value.
            dataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
            data.setDataSet(dataSet);
            data.setValueFormatter(new PercentFormatter());
            data.setValueTextSize(11f);
            data.setValueTextColor(Color.BLACK);
            data.setDataSet(dataSet);
            mChart.setData(data);
            mChart.invalidate();
        }

    }

    @Override
    protected void onDestroy() {
        // Non-null only when loadCommonUse ran, meaning the activity was started without a timer
        // bean.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    private void loadCommonUse() {
        // The request runs on the io scheduler and delivers on the main thread, because onNext
        // writes to the chart.
        mSubscription = NetworkRepository.getInstance()
                .fetchTopTen(UserPrefs.getInstance().getConsumerId(), UserPrefs.getInstance().getAuthToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Object o) {
                        // The Subscriber is raw, so each emitted item is cast to TopTen; an item
                        // of another type throws ClassCastException.
                        showTopTen((TopTen) o);
                    }

                    public void showTopTen(TopTen topTen) {
                        ArrayList<PieEntry> entries = new ArrayList<>();
                        for (TopTen.CommonUseBean commonUseBean : topTen.getCommonUse()) {
                            // Each common use becomes one slice sized by its pattern scale with
                            // "%" removed, and labelled by temperature and time. For example, 45
                            // and 20 give the label "45℃/20min".
                            PieEntry pieEntry = new PieEntry(Float.valueOf(commonUseBean.getPatternScale().replace("%", "")));
                            pieEntry.setLabel(commonUseBean.getHotTemperature() + "℃/" +
                                    commonUseBean.getHotDurationTime() + "min");
                            entries.add(pieEntry);
                        }

                        PieData data = new PieData();
                        PieDataSet dataSet = new PieDataSet(entries, "");
                        dataSet.setColors(ColorTemplate.VORDIPLOM_COLORS);
                        dataSet.setValueLinePart1OffsetPercentage(70f);
                        dataSet.setValueLinePart1Length(0.2f);
                        dataSet.setValueLinePart2Length(0.4f);
                        dataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
                        data.setDataSet(dataSet);
                        data.setValueFormatter(new PercentFormatter());
                        data.setValueTextSize(11f);
                        data.setValueTextColor(Color.BLACK);
                        // setData replaces any earlier data, and invalidate redraws the chart with
                        // the new slices.
                        mChart.setData(data);
                        mChart.invalidate();
                    }
                });
    }
}
