/*
 * Shows one night's sleep figures and lets a pull-down gesture call checkBluetoothStatus on the
 * presenter. newInstance stores the gender flag, and onCreateView uses it to pick one of two
 * layouts and bind their views. The presenter given through setPresenter is started on resume or
 * show and stopped on hide. It answers through the show methods, and those that end a refresh wait
 * one second before hiding the spinner.
 */
package com.dralaren.warman.main.frag;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dralaren.warman.R;
import com.dralaren.warman.base.BaseFragment;
import com.dralaren.warman.main.contract.MenstruationContract;
import com.dralaren.warman.widget.SleepCircle;

/**
 * Description: 睡眠子版面
 */
public class SleepFrag extends BaseFragment implements MenstruationContract.MenstruationPresenter {
    /**
     * Each lookup is required, so both layouts must contain every bound id.
     */
    @BindView(R.id.sleep_circle)
    SleepCircle sleepCircle;
    @BindView(R.id.tv_sleepTotalTime)
    TextView tvSleepTotalTime;
    @BindView(R.id.tv_deepSleep)
    TextView tvDeepSleep;
    @BindView(R.id.tv_startTime)
    TextView tvStartTime;
    @BindView(R.id.tv_wakeup)
    TextView tvWakeup;
    @BindView(R.id.tv_quality)
    TextView tvQuality;
    @BindView(R.id.swipe_container_sleep)
    SwipeRefreshLayout swipeContainerSleep;

    /**
     * Dereferenced without a null check, so setPresenter must run before onActivityCreated.
     */
    private MenstruationContract.MenstruationView presenter;

    /**
     * A null gender throws on unboxing. Arguments survive re-creation; a fragment built by its
     * constructor has null getArguments().
     */
    public static SleepFrag newInstance(Boolean gender) {
        SleepFrag sleepFrag = new SleepFrag();
        Bundle bundle = new Bundle();
        bundle.putBoolean("gender", gender);
        sleepFrag.setArguments(bundle);
        return sleepFrag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;
        // True selects the male layout, false the female one.
        if (getArguments().getBoolean("gender")) {
            view = inflater.inflate(R.layout.main_male_sleep_frag, container, false);
        } else {
            view = inflater.inflate(R.layout.main_female_sleep_frag, container, false);
        }
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //set swipe refresh
        swipeContainerSleep.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        // The spinner keeps turning until a show method below clears it.
        swipeContainerSleep.setOnRefreshListener(() -> presenter.checkBluetoothStatus());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Covers returning from another activity; show and hide switches within the activity
        // arrive through onHiddenChanged.
        presenter.onStart();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            presenter.onStop2();
        } else {
            presenter.onStart();
        }
    }

    @Override
    public void showSleepData(int totalTime, int deepTime, String startTime, String wakeUpTime, String quality) {
        //set sleep circle
        if (totalTime != 0) {
            float wakePercent = (float) deepTime / (float) totalTime;
            sleepCircle.startAnimation((int) (100 * wakePercent));
        }
        tvStartTime.setText(startTime);
        // Each time is split by 60 into quotient and remainder for the two timeUnit placeholders,
        // so 485 gives 8 and 5.
        tvDeepSleep.setText(String.format("%s%s", getString(R.string.deepSleepTime),
                String.format(getString(R.string.timeUnit),
                        (deepTime / 60),
                        (deepTime % 60))));
        tvSleepTotalTime.setText(String.format(getString(R.string.timeUnit),
                (totalTime / 60),
                (totalTime % 60)));
        tvQuality.setText(quality);
        tvWakeup.setText(wakeUpTime);
    }

    @Override
    public void showSyncing() {
        Toast.makeText(getActivity(), R.string.synchronization, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showNoRing() {
        // Acts only while a pull-to-refresh runs. new Handler() binds to the calling thread's
        // looper, so this must run on the main thread.
        if (swipeContainerSleep.isRefreshing()) {
            new Handler().postDelayed(() -> {
                if (getActivity() == null) return; // left within the second: nothing to tell
                swipeContainerSleep.setRefreshing(false);
                Toast.makeText(getActivity(), getString(R.string.text_noRing), Toast.LENGTH_SHORT).show();
            }, 1000);
        }
    }

    @Override
    public void showDisconnected() {
        if (swipeContainerSleep.isRefreshing()) {
            new Handler().postDelayed(() -> {
                if (getActivity() == null) return; // left within the second: nothing to tell
                swipeContainerSleep.setRefreshing(false);
                Toast.makeText(getActivity(), getString(R.string.warning_disconnect), Toast.LENGTH_SHORT).show();
            }, 1000);
        }
    }

    @Override
    public void showSyncFinished() {
        // Unlike the other endings, this hides the spinner at once and toasts even when no refresh
        // was running.
        if (swipeContainerSleep.isRefreshing()) {
            swipeContainerSleep.setRefreshing(false);
        }
        Toast.makeText(getActivity(), R.string.synchronization_finish, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showSyncDelayed() {
        if (swipeContainerSleep.isRefreshing()) {
            new Handler().postDelayed(() -> {
                if (getActivity() == null) return; // left within the second: nothing to tell
                swipeContainerSleep.setRefreshing(false);
                Toast.makeText(getActivity(), getString(R.string.synchronization), Toast.LENGTH_SHORT).show();
            }, 1000);
        }
    }

    @Override
    public void setPresenter(MenstruationContract.MenstruationView presenter) {
        this.presenter = presenter;
    }
}
