/*
 * Hosts two child fragments, a SportFrag and a SleepFrag, in the tab_healthy_male container and
 * switches between them in one child-manager transaction that hides one child and shows or adds
 * the other. onActivityCreated reuses any children the child manager restored under the tags
 * "sport" and "sleep", builds new presenters for them, and then opens the sleep tab. The two tab
 * buttons call showTab. The note button opens StatisticsAct with the type that matches currentTab.
 * Each child and its presenter is created only when its tab is first shown or restored.
 */
package com.dralaren.warman.main.frag.male;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dralaren.warman.R;
import com.dralaren.warman.base.BaseFragment;
import com.dralaren.warman.main.presenter.DevicePresenter;
import com.dralaren.warman.main.presenter.SleepPresenter;
import com.dralaren.warman.main.repository.StepRepository;
import com.dralaren.warman.main.frag.SleepFrag;
import com.dralaren.warman.main.frag.SportFrag;
import com.dralaren.warman.statistics.act.StatisticsAct;

public class HealthyMaleFrag extends BaseFragment {
    /**
     * These are the values of currentTab and the accepted arguments to showTab. Any other index
     * hides both children and shows nothing.
     */
    public static final int SPORT_TAB = 0;                //运动Fragment标识
    public static final int SLEEP_TAB = 1;                //睡眠Fragment标识

    @BindView(R.id.bt_sleep_male)
    RadioButton btSleepMale;
    @BindView(R.id.bt_sport_male)
    RadioButton btSportMale;
    @BindView(R.id.radio_male_healthy)
    RadioGroup radioMaleHealthy;
    @BindView(R.id.bt_note_male)
    Button btNoteMale;
    @BindView(R.id.tab_healthy_male)
    FrameLayout tabHealthyMale;             //睡眠或运动详细信息Fragment容器
    private SleepFrag sleepFrag;
    private SportFrag sportFrag;

    /**
     * Holds the last index passed to showTab, and the note button reads it to pick the statistics
     * type. It starts at 0 (SPORT_TAB) until onActivityCreated calls showTab(SLEEP_TAB).
     */
    private int currentTab;
    /**
     * Set in onActivityCreated. showTab uses it to begin a transaction, so showTab must not run
     * before that.
     */
    private FragmentManager childFragmentManager; //子Fragment管理器

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.main_male_healthy_frag, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        childFragmentManager = getChildFragmentManager();
        // Children restored by the child manager after recreation are reused rather than added again.
        sportFrag = (SportFrag) childFragmentManager.findFragmentByTag("sport");
        if (sportFrag != null) {
            // The new presenter is not stored in this class; it is only constructed with the
            // restored fragment, as showTab does for a fragment it creates itself.
            new SleepPresenter(sportFrag, StepRepository.getInstance());
        }
        sleepFrag = (SleepFrag) childFragmentManager.findFragmentByTag("sleep");
        if (sleepFrag != null) {
            new DevicePresenter(sleepFrag, StepRepository.getInstance());
        }
        // Opens the sleep tab on every creation or recreation, whichever tab was current before.
        showTab(SLEEP_TAB);
    }

    /**
     * radio_male_healthy is bound here but has no case in the switch below, so a click on the
     * group itself does nothing.
     */
    @OnClick({R.id.bt_sport_male, R.id.bt_sleep_male, R.id.radio_male_healthy, R.id.bt_note_male})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_sport_male:
                showTab(SPORT_TAB);
                break;
            case R.id.bt_sleep_male:
                showTab(SLEEP_TAB);
                break;
            case R.id.bt_note_male:
                // Both branches pass "gender" as true, and only the "type" extra differs. A
                // currentTab that matches neither constant starts nothing.
                switch (currentTab) {
                    case SPORT_TAB:
                        Intent statsSportIntent = new Intent(getActivity(), StatisticsAct.class);
                        statsSportIntent.putExtra("gender", true);                    //传递用户性别
                        statsSportIntent.putExtra("type", StatisticsAct.TYPE_SPORT);
                        startActivity(statsSportIntent);
                        break;
                    case SLEEP_TAB:
                        Intent statsIndexIntent = new Intent(getActivity(), StatisticsAct.class);
                        statsIndexIntent.putExtra("gender", true);              //传递用户性别
                        statsIndexIntent.putExtra("type", StatisticsAct.TYPE_SLEEP);
                        startActivity(statsIndexIntent);
                        break;
                }
                break;
        }
    }

    /**
     * Example: after the initial SLEEP_TAB, showTab(SPORT_TAB) hides sleepFrag, creates sportFrag
     * with its presenter and adds it under the tag "sport". A later showTab(SLEEP_TAB) hides
     * sportFrag and shows the existing sleepFrag without adding it again.
     */
    public void showTab(int index) {
        this.currentTab = index;
        FragmentTransaction transaction = childFragmentManager.beginTransaction();
        // Hiding everything first keeps at most one child visible. The hide on the fragment about
        // to be shown is undone by the show later in the same transaction.
        hideFragments(transaction);                     //隐藏Fragment
        switch (index) {
            case SPORT_TAB:
                if (sportFrag == null) {
                    sportFrag = SportFrag.newInstance(Boolean.TRUE);
                    //运动
                    SleepPresenter sportPresenter = new SleepPresenter(sportFrag, StepRepository.getInstance());
                    // This tag must match the findFragmentByTag lookup in onActivityCreated, so
                    // the child can be reused after recreation.
                    transaction.add(R.id.tab_healthy_male, sportFrag, "sport");
                } else {
                    transaction.show(sportFrag);
                }
                break;
            case SLEEP_TAB:
                if (sleepFrag == null) {
                    sleepFrag = SleepFrag.newInstance(true);
                    //睡眠
                    DevicePresenter sleepPresenter = new DevicePresenter(sleepFrag, StepRepository.getInstance());
                    transaction.add(R.id.tab_healthy_male, sleepFrag, "sleep");
                } else {
                    transaction.show(sleepFrag);
                }
                break;
        }
        // Lets the tab switch commit even after the host's state has been saved. The cost is that
        // this change can be lost if the activity is later restored.
        transaction.commitAllowingStateLoss();
    }

    /**
     * The null checks skip any child that has not been created yet.
     */
    private void hideFragments(FragmentTransaction transaction) {
        if (sleepFrag != null) {
            transaction.hide(sleepFrag);
        }
        if (sportFrag != null) {
            transaction.hide(sportFrag);
        }
    }

}
