/*
 * Hosts the female "healthy" screen, which switches between three child fragments (calendar,
 * sport, sleep) inside one container. onCreateView chooses whether the tab bar or a plain calendar
 * title is shown, based on the stored Bluetooth address and device id. onActivityCreated takes
 * back any child fragments the child manager restored, gives each one a presenter, and opens the
 * calendar tab. From then on onClick drives switchTab, which hides every child and then shows or
 * lazily adds the chosen one in a single transaction. The note button and the record and analysis
 * links depend on currentTab, which switchTab keeps up to date.
 */
package com.dralaren.warman.main.frag.female;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dralaren.warman.R;
import com.dralaren.warman.base.BaseFragment;
import com.dralaren.warman.data.UserPrefs;
import com.dralaren.warman.main.presenter.CalendarPresenter;
import com.dralaren.warman.main.presenter.DevicePresenter;
import com.dralaren.warman.main.presenter.SleepPresenter;
import com.dralaren.warman.main.repository.StepRepository;
import com.dralaren.warman.main.repository.UserRepository;
import com.dralaren.warman.main.frag.SleepFrag;
import com.dralaren.warman.main.frag.SportFrag;
import com.dralaren.warman.statistics.act.StatisticsAct;
import com.dralaren.warman.zyactivity.FenxiAct;
import com.dralaren.warman.zyactivity.HealthRecordAct;

public class HealthyFemaleFrag extends BaseFragment {
    @BindView(R.id.bt_calendar)
    RadioButton btCalendar;
    @BindView(R.id.bt_sleep)
    RadioButton btSleep;
    @BindView(R.id.bt_sport)
    RadioButton btSport;
    @BindView(R.id.tab_healthy_radio)
    RadioGroup tabHealthyRadio;
    @BindView(R.id.bt_note)
    ImageButton btNote;
    @BindView(R.id.tab_healthy)
    FrameLayout tabHealthy;
    @BindView(R.id.health_record)
    TextView health_record;
    @BindView(R.id.health_fenxi)
    TextView health_fenxi;
    @BindView(R.id.calendarIDB)
    TextView calendarTitle;

    /**
     * Set in onActivityCreated, so switchTab must not run before that callback or it will
     * dereference null.
     */
    private FragmentManager childFragmentManager;
    /**
     * Each child stays null until its tab is first opened or until it is found again by tag after
     * recreation; hideFragments and switchTab both rely on null meaning "not yet added".
     */
    private CalendarFemaleFrag calendarFrag;
    private SportFrag sportFrag;
    private SleepFrag sleepFrag;

    /**
     * Records the last tab passed to switchTab, even a value that matches no case, so bt_note can
     * tell which statistics screen to open.
     */
    private int currentTab;
    public static final int TAB_CALENDAR = 0;
    public static final int TAB_SPORT = 1;
    public static final int TAB_SLEEP = 2;
    /**
     * Shared arguments given to the sport fragment; built in onActivityCreated before the first
     * switchTab, which may create that fragment.
     */
    private Bundle args;
    /**
     * Tags attached when each child is added, so findFragmentByTag can recover the same instances
     * after the fragment is recreated.
     */
    private static final String TAG_CALENDAR = "healthy_calendar";
    private static final String TAG_SPORT = "healthy_sport";
    private static final String TAG_SLEEP = "healthy_sleep";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.main_female_healthy_frag, container, false);
        ButterKnife.bind(this, view);


        // With no stored Bluetooth address, only the calendar title is shown and the tab bar is
        // hidden, so the user cannot leave the calendar tab.
        if (TextUtils.isEmpty(UserPrefs.getInstance().getBluetoothAddress())) {
            calendarTitle.setVisibility(View.VISIBLE);
            tabHealthyRadio.setVisibility(View.GONE);
        } else {
            // A stored device id of 2 is handled the same way as having no address; any other id
            // shows the tab bar.
            if (UserPrefs.getInstance().getDeviceId()==2) {
                calendarTitle.setVisibility(View.VISIBLE);
                tabHealthyRadio.setVisibility(View.GONE);
            }else {
                calendarTitle.setVisibility(View.GONE);
                tabHealthyRadio.setVisibility(View.VISIBLE);
            }
        }
        return view;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        childFragmentManager = getChildFragmentManager();
        // After recreation the manager has already restored the child fragments; reuse them.
        calendarFrag = (CalendarFemaleFrag) childFragmentManager.findFragmentByTag(TAG_CALENDAR);
        // A restored child carries no presenter, so one is built for it here, just as switchTab
        // does for a new child.
        if (calendarFrag != null) new CalendarPresenter(calendarFrag, UserRepository.getInstance());
        sportFrag = (SportFrag) childFragmentManager.findFragmentByTag(TAG_SPORT);
        if (sportFrag != null) new SleepPresenter(sportFrag, StepRepository.getInstance());
        sleepFrag = (SleepFrag) childFragmentManager.findFragmentByTag(TAG_SLEEP);
        if (sleepFrag != null) new DevicePresenter(sleepFrag, StepRepository.getInstance());
        args = new Bundle();
        // "gender" false is the same flag MyFemaleFrag places in its intents.
        args.putBoolean("gender", false);
        // Runs on every activity creation, including recreation, so the calendar tab is always
        // shown first whatever tab was open before.
        switchTab(TAB_CALENDAR);
    }

    public void switchTab(int tab) {
        currentTab = tab;
        FragmentTransaction transaction = childFragmentManager.beginTransaction();
        // Hiding all existing children first means only the child chosen below is visible once the
        // transaction commits.
        hideFragments(transaction);
        switch (tab) {
            case TAB_CALENDAR:
                //隐藏笔记image
                btNote.setVisibility(View.INVISIBLE);
                //显示健康记录和体质分析
                health_fenxi.setVisibility(View.VISIBLE);
                health_record.setVisibility(View.VISIBLE);
                // On the first visit the calendar child is created, given a presenter and added
                // under its tag; later visits only show it again.
                if (calendarFrag == null) {
                    calendarFrag = new CalendarFemaleFrag();
                    new CalendarPresenter(calendarFrag, UserRepository.getInstance());
                    transaction.add(R.id.tab_healthy, calendarFrag, TAG_CALENDAR);
                } else {
                    transaction.show(calendarFrag);
                }
                break;
            case TAB_SPORT:
                //显示笔记image
                btNote.setVisibility(View.VISIBLE);
                //隐藏健康记录和体质分析
                health_fenxi.setVisibility(View.GONE);
                health_record.setVisibility(View.GONE);
                if (sportFrag == null) {
                    // Also receives the shared args bundle before it is added, which the other two
                    // children do not.
                    sportFrag = SportFrag.newInstance(false);
                    sportFrag.setArguments(args);
                    new SleepPresenter(sportFrag, StepRepository.getInstance());
                    transaction.add(R.id.tab_healthy, sportFrag, TAG_SPORT);
                } else {
                    transaction.show(sportFrag);
                }
                break;
            case TAB_SLEEP:
                // The note button is made visible on the sleep tab as well, so bt_note can open
                // the sleep statistics.
                btNote.setVisibility(View.VISIBLE);
                //隐藏健康记录和体质分析
                health_fenxi.setVisibility(View.GONE);
                health_record.setVisibility(View.GONE);
                if (sleepFrag == null) {
                    sleepFrag = SleepFrag.newInstance(false);
                    new DevicePresenter(sleepFrag, StepRepository.getInstance());
                    transaction.add(R.id.tab_healthy, sleepFrag, TAG_SLEEP);
                } else {
                    transaction.show(sleepFrag);
                }
                break;
            default:
                break;
        }
        // Commits even after the host has saved its state; in that case the switch can be lost on
        // restore instead of throwing IllegalStateException.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Null checks skip children that were never created; hiding one that is already hidden does no
     * harm.
     */
    private void hideFragments(FragmentTransaction transaction) {
        if (calendarFrag != null) transaction.hide(calendarFrag);
        if (sleepFrag != null) transaction.hide(sleepFrag);
        if (sportFrag != null) transaction.hide(sportFrag);
    }

    @OnClick({R.id.bt_calendar, R.id.bt_sleep, R.id.bt_sport, R.id.bt_note, R.id.health_record, R.id.health_fenxi})
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.bt_calendar:
                switchTab(TAB_CALENDAR);
                break;
            case R.id.bt_sleep:
                switchTab(TAB_SLEEP);
                break;
            case R.id.bt_sport:
                switchTab(TAB_SPORT);
                break;
            case R.id.bt_note:

                // On the calendar tab the note button is invisible, and this switch has no
                // calendar case, so nothing is started.
                switch (currentTab) {
                    case TAB_SPORT:
                        startActivity(new Intent(getActivity(), StatisticsAct.class).putExtra("type", StatisticsAct.TYPE_SPORT));
                        break;
                    case TAB_SLEEP:
                        startActivity(new Intent(getActivity(), StatisticsAct.class).putExtra("type", StatisticsAct.TYPE_SLEEP));
                        break;
                }

                break;
            // Both links are visible only while the calendar tab is active, because switchTab sets
            // them to GONE for sport and sleep.
            case R.id.health_record:
                startActivity(new Intent(getActivity(), HealthRecordAct.class));
                break;
            case R.id.health_fenxi:
                startActivity(new Intent(getActivity(), FenxiAct.class));
                break;


        }
    }

}
