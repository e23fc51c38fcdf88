/*
 * Shows one statistics screen, either sport or sleep, picked by the int extra "type", with sport
 * as the default. The layout is the male or female variant. The fragment already in fl_statistics
 * is reused, or a new one is created. Either way a presenter is built around it with the shared
 * model singleton and the "isMy" flag, which defaults to true. Any other type value leaves the
 * container empty.
 */
package com.dralaren.warman.statistics.act;

import android.app.FragmentManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.MenuItem;

import com.dralaren.warman.R;
import com.dralaren.warman.base.BaseAct;
import com.dralaren.warman.statistics.frag.StatisticsSleepFrag;
import com.dralaren.warman.statistics.frag.StatisticsSportFrag;
import com.dralaren.warman.statistics.model.SleepDataModel;
import com.dralaren.warman.statistics.model.SportDataModel;
import com.dralaren.warman.statistics.presenter.SleepStatisticsPresenter;
import com.dralaren.warman.statistics.presenter.SportStatisticsPresenter;
import com.dralaren.warman.utils.FragmentUtils;

/**
 * 统计
 * <p>
 */
public class StatisticsAct extends BaseAct {

    public static final int TYPE_SPORT = 0;
    public static final int TYPE_SLEEP = 1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int type = getIntent().getIntExtra("type", TYPE_SPORT);
        boolean isMy = getIntent().getBooleanExtra("isMy", true);

        FragmentManager manager = getFragmentManager();
        // isMale is inherited from BaseAct and is read after super.onCreate, which is the only
        // point where the base class can set it.
        if (isMale) {
            setContentView(R.layout.statistics_male_act);
        } else {
            setContentView(R.layout.statistics_female_act);
        }

        switch (type) {
            case TYPE_SPORT:
                // When the activity is recreated, the container already holds the fragment added
                // earlier, so it is cast back instead of being added again.
                StatisticsSportFrag sportFrag = (StatisticsSportFrag) manager.findFragmentById(R.id.fl_statistics);
                boolean addSport = sportFrag == null;
                if (addSport) {
                    sportFrag = StatisticsSportFrag.newInstance(isMale);
                }
                // A new presenter is built on every onCreate, including for a reused fragment.
                // Only a newly created fragment is then added to the container.
                new SportStatisticsPresenter(sportFrag, SportDataModel.getInstance(), isMy);
                if (addSport) {
                    FragmentUtils.addFragment(manager, sportFrag, R.id.fl_statistics);
                }
                break;
            case TYPE_SLEEP:
                StatisticsSleepFrag sleepFrag = (StatisticsSleepFrag) manager.findFragmentById(R.id.fl_statistics);
                boolean addSleep = sleepFrag == null;
                if (addSleep) {
                    sleepFrag = StatisticsSleepFrag.newInstance(isMale);
                }
                new SleepStatisticsPresenter(sleepFrag, SleepDataModel.getInstance(), isMy);
                if (addSleep) {
                    FragmentUtils.addFragment(manager, sleepFrag, R.id.fl_statistics);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The action bar's home button behaves exactly like the back key.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
