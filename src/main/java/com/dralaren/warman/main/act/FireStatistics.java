/*
 * Shows the user's heating statistics. onCreate configures the bar chart and starts two requests
 * on the io scheduler; both deliver on the main thread. The statistics response fills the summary
 * text views and one bar per month, and is kept for the timer pie. The top-three response labels
 * up to three mode radio buttons, tagging each with its bean. Click handlers save or clear the
 * checked mode through UserPrefs and open FirePieAct. All request subscriptions share one
 * CompositeSubscription that onDestroy cancels.
 */
package com.dralaren.warman.main.act;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.dralaren.warman.R;
import com.dralaren.warman.base.BaseToolActivity;
import com.dralaren.warman.data.NetworkRepository;
import com.dralaren.warman.data.UserPrefs;
import com.dralaren.warman.data.network.entity.UserCommonUse;
import com.dralaren.warman.data.network.entity.WarmStatisticsRequest;
import com.dralaren.warman.utils.MathUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;

import rx.android.schedulers.AndroidSchedulers;
import rx.Subscriber;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class FireStatistics extends BaseToolActivity {


  @BindView(R.id.bt_mode1)
  RadioButton btMode1;

  @BindView(R.id.bar_chart)
  BarChart mChart;
  @BindView(R.id.bt_mode2)
  RadioButton btMode2;
  @BindView(R.id.bt_mode3)
  RadioButton btMode3;
  @BindView(R.id.gp_mode)
  RadioGroup radioGroup;
  @BindView(R.id.bt_clear)
  Button btClear;
  @BindView(R.id.bt_set)
  Button btSet;
  @BindView(R.id.bt_time)
  Button btTime;
  @BindView(R.id.tv_beat)
  TextView tvBeat;
  @BindView(R.id.tv_used_count)
  TextView tvUsedCount;
  @BindView(R.id.tv_used_time)
  TextView tvUsedTime;
  /**
   * Filled in onCreate in display order; the top-three response writes to these buttons by index.
   */
  private RadioButton[] modeButtons;
  /**
   * Null until the statistics response arrives; the time button checks this before opening the pie
   * chart.
   */
  private WarmStatisticsRequest warmStatistics;
  /**
   * Once onDestroy unsubscribes it, RxJava unsubscribes any later add at once.
   */
  private final CompositeSubscription subscriptions = new CompositeSubscription();

  public static void start(Context context) {
    Intent starter = new Intent(context, FireStatistics.class);
    context.startActivity(starter);

  }

  @Override
  protected int getLayoutId() {
    return R.layout.fire_statistics_act;
  }
  private static final String TAG = "FireStatistics";
  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setBackEnabled(true);
    // Built after super.onCreate, because the bound button fields are read here and are used only
    // after that call.
    modeButtons = new RadioButton[]{btMode1, btMode2, btMode3};
    setTitle("热灸统计");

    // The axes and formatters are set before any data arrives, so the first setData draws with
    // them.
    setupBarChart();
    Log.e(TAG, "getWarmStatistics: "+ UserPrefs.getInstance().getConsumerId());
    subscriptions.add(NetworkRepository.getInstance()
        .fetchWarmStatistics(UserPrefs.getInstance().getConsumerId(), UserPrefs.getInstance().getAuthToken())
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
            showStatistics((WarmStatisticsRequest) o);
          }

          public void showStatistics(WarmStatisticsRequest warmStatistics) {
            // Stored on the activity so the time button can later pass its user timer to
            // FirePieAct.
            FireStatistics.this.warmStatistics = warmStatistics;
            tvBeat.setText(getString(R.string.over_man, warmStatistics.getBeatScale()));
            tvUsedCount.setText(getString(R.string.user_count, warmStatistics.getTotalCounts()));
            // Total time and 60.0 go through MathUtils.div; the result fills the
            // R.string.user_time text.
            double time = MathUtils.div(warmStatistics.getTotalTime(), 60.0);
            Log.e(TAG, "修改之后的数据: " + time);

            tvUsedTime.setText(getString(R.string.user_time, time));
            ArrayList<BarEntry> barEntries = new ArrayList<>();

            for (int i = 0; i < warmStatistics.getMonthDuration().size(); i++) {
              // The cast applies before the division, so this is float division: 90 gives 1.5, not
              // 1.
              float duration = (float) warmStatistics.getMonthDuration().get(i).duration / 60L;
              if(duration == 0 && warmStatistics.getMonthDuration().get(i).duration > 0) {
                duration = 1F;
              }
              // The bar's x is its list index and the month is attached as entry data;
              // BarLabelFormatter reads it back for the axis label.
              BarEntry barEntry = new BarEntry(i, duration, warmStatistics.getMonthDuration().get(i).getMonth());
              barEntries.add(barEntry);
            }
            BarDataSet barDataSet = new BarDataSet(barEntries, "");

            barDataSet.setDrawIcons(false);

            barDataSet.setColors(ColorTemplate.MATERIAL_COLORS);

            ArrayList<IBarDataSet> dataSets = new ArrayList<>();
            dataSets.add(barDataSet);

            BarData barData = new BarData(dataSets);
            barData.setValueTextSize(10f);
            // A width of 0.9 of one x unit leaves a gap between neighbouring bars.
            barData.setBarWidth(0.9f);
            mChart.setData(barData);
            mChart.invalidate();

          }
        }));

    subscriptions.add(NetworkRepository.getInstance()
        .fetchTopThree(UserPrefs.getInstance().getConsumerId(), UserPrefs.getInstance().getAuthToken())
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
            showCommonUse((UserCommonUse) o);
          }

          public void showCommonUse(UserCommonUse useCommonUse) {
            // With no common uses, the "unuse" view is shown and no mode button is changed.
            if (useCommonUse.getUserCommonUse().size() == 0) {
              findViewById(R.id.unuse).setVisibility(View.VISIBLE);
            }
            for (int i = 0; i < useCommonUse.getUserCommonUse().size(); i++) {
              UserCommonUse.UserCommonUseBean bean = useCommonUse.getUserCommonUse().get(i);
              // The tag carries the bean so the set button can read its temperature and duration
              // from the checked button.
              modeButtons[i].setTag(bean);
              modeButtons[i].setText(bean.getHottemperature() + "℃/" +
                  bean.getHotdurationtime() + "min");
              modeButtons[i].setVisibility(View.VISIBLE);
            }
          }
        }));


  }

  @Override
  protected void onDestroy() {
    subscriptions.unsubscribe();
    super.onDestroy();
  }

  /**
   * One handler serves all four buttons and branches on the clicked view id.
   */
  @OnClick({R.id.bt_mode, R.id.bt_set, R.id.bt_clear, R.id.bt_time})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.bt_mode:
        // Opened without a timer bean, so FirePieAct loads the top-ten data itself.
        FirePieAct.start(this);
        break;
      case R.id.bt_set:
        // With nothing checked, the group returns -1, findViewById returns null, and the "please
        // choose" toast shows.
        RadioButton checkedButton = (RadioButton) findViewById(radioGroup.getCheckedRadioButtonId());
        if (checkedButton != null) {
          UserCommonUse.UserCommonUseBean bean = (UserCommonUse.UserCommonUseBean) checkedButton.getTag();
          // Saves the checked mode's duration and temperature through UserPrefs.
          UserPrefs.getInstance().saveWarmMode(bean.getHotdurationtime(), bean.getHottemperature());

          Toast.makeText(this, "保存模式成功", Toast.LENGTH_SHORT).show();
        } else {
          Toast.makeText(this, "请选择模式", Toast.LENGTH_SHORT).show();
        }
        break;
      case R.id.bt_clear:
        radioGroup.clearCheck();
        // Clearing saves 0 for both duration and temperature.
        UserPrefs.getInstance().saveWarmMode(0, 0);
        Toast.makeText(this, "清除成功", Toast.LENGTH_SHORT).show();
        break;
      case R.id.bt_time:

        if (warmStatistics != null) {
          FirePieAct.startWithTimer(this, warmStatistics.getUserTimer());
        } else {
          Toast.makeText(this, "暂未获取到统计数据!", Toast.LENGTH_SHORT).show();
        }
        break;
    }
  }

  private void setupBarChart() {

    mChart.setDrawBarShadow(false);
    mChart.setDrawValueAboveBar(true);
    mChart.getDescription().setEnabled(false);
    XAxis xAxis = mChart.getXAxis();
    xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

    xAxis.setDrawGridLines(false);
    // A granularity of 1 keeps axis labels on whole x values, which match the entry indices
    // BarLabelFormatter expects.
    xAxis.setGranularity(1f);

    xAxis.setLabelCount(5);

    xAxis.setValueFormatter(new BarLabelFormatter());
    DecimalValueFormatter valueFormatter = new DecimalValueFormatter();
    YAxis axisLeft = mChart.getAxisLeft();
    // Asks for up to 8 labels without forcing exactly that many.
    axisLeft.setLabelCount(8, false);
    axisLeft.setValueFormatter(valueFormatter);
    axisLeft.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
    axisLeft.setSpaceTop(15);
    // The y axis starts at zero, so bar heights compare from a common base.
    axisLeft.setAxisMinimum(0f);

    mChart.getAxisRight().setEnabled(false);

    mChart.getLegend().setEnabled(false);

  }


  // Labels each bar with the data object stored on its entry
  class BarLabelFormatter implements IAxisValueFormatter {

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
      // The axis value is truncated to an entry index in the first data set. For example, 2.0
      // picks the third bar and shows its month's toString.
      return mChart.getBarData().getDataSetByIndex(0).getEntryForIndex((int) value).getData().toString();
    }

  }

  /**
   * Formats y-axis values with one decimal place and digit grouping.
   */
  class DecimalValueFormatter implements IAxisValueFormatter {
    private DecimalFormat decimalFormat;

    public DecimalValueFormatter() {
      // The pattern always shows one decimal and groups thousands with the default locale's
      // symbols: 1234.5 gives "1,234.5" and 0 gives "0.0".
      this.decimalFormat = new DecimalFormat("###,###,###,##0.0");
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
      return decimalFormat.format(value);
    }
  }


}
