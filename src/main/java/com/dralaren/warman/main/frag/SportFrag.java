/*
 * Shows the day's step chart and totals and holds the daily step goal. The user can pick a new
 * goal from a popup or pull down to call startSleepSync. The gender flag chooses the layout, and
 * the presenter starts in onActivityCreated and on show and stops on hide. Tapping the goal row
 * turns the shown goal into a picker index and opens a dimmed popup. Its OK and Cancel buttons
 * come back to the same onClick, where OK turns the index back into steps for saveSleepType.
 */
package com.dralaren.warman.main.frag;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dralaren.warman.R;
import com.dralaren.warman.base.BaseFragment;
import com.dralaren.warman.main.contract.SportContract;
import com.dralaren.warman.widget.chart.SportBar;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:运动子版面
 */
public class SportFrag extends BaseFragment implements View.OnClickListener, SportContract.SportPresenter {
    @BindView(R.id.tv_target_step)
    TextView tvTargetStep;
    @BindView(R.id.bt_target_step)
    LinearLayout btTargetStep;
    @BindView(R.id.tv_sport_standard)
    TextView tvSportStandard;
    @BindView(R.id.chart_sport)
    SportBar chartSport;
    @BindView(R.id.tv_sport_step)
    TextView tvSportStep;
    @BindView(R.id.tv_sport_distance)
    TextView tvSportDistance;
    @BindView(R.id.tv_sport_energy)
    TextView tvSportEnergy;
    @BindView(R.id.swipe_container_sport)
    SwipeRefreshLayout swipeContainerSport;

    private SportContract.SportView presenter;
    /**
     * Both are built on the first showStepPicker and then reused. The OK and Cancel branches of
     * onClick rely on that.
     */
    private PopupWindow stepPopup;
    private NumberPicker stepPicker;

    public static SportFrag newInstance(Boolean gender) {
        SportFrag sportFrag = new SportFrag();
        Bundle bundle = new Bundle();
        bundle.putBoolean("gender", gender);
        sportFrag.setArguments(bundle);
        return sportFrag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;
        if (getArguments().getBoolean("gender")) {
            view = inflater.inflate(R.layout.main_male_sport_frag, container, false);
        } else {
            view = inflater.inflate(R.layout.main_female_sport_frag, container, false);
        }
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //set swipe refresh
        swipeContainerSport.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        swipeContainerSport.setOnRefreshListener(() -> presenter.startSleepSync());

        // Started here rather than in onResume, so returning from another activity does not
        // restart it.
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

    /**
     * Reached through the bound listener of the goal row, and directly from the popup's two
     * buttons wired in showStepPicker.
     */
    @OnClick(R.id.bt_target_step)
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_target_step:
                // Whole thousands minus one: "8000" gives 7, and "8500" also gives 7. The text
                // must parse as an integer or parseInt throws.
                int stepValue = (Integer.parseInt(tvTargetStep.getText().toString()) / 1000 - 1);
                showStepPicker(stepValue);
                break;
            case R.id.bt_set_step_ok:
                // Inverse of the mapping above: index 7 gives 8000, so indexes 0 to 19 cover 1000
                // to 20000.
                int step = (stepPicker.getValue() + 1) * 1000;
                presenter.saveSleepType(step);
                stepPopup.dismiss();
                break;
            case R.id.bt_set_step_cancel:
                stepPopup.dismiss();
                break;
        }
    }

    @Override
    public void showTargetStep(int step) {
        tvTargetStep.setText(String.valueOf(step));
    }

    @Override
    public void showSportData(List<Integer> sports, int steps, int distance, int calories) {
        chartSport.setValue(sports);
        tvSportStep.setText(getString(R.string.stepUnit, steps));
        tvSportDistance.setText(getString(R.string.distanceUnit, distance));
        tvSportEnergy.setText(getString(R.string.energyUnit, calories));
    }

    @Override
    public void showSyncing() {
        Toast.makeText(getActivity(), R.string.synchronization, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showNoRing() {
        // Acts only while a refresh runs, and waits a second on the calling thread's looper before
        // ending the spinner.
        if (swipeContainerSport.isRefreshing()) {
            new Handler().postDelayed(() -> {
                if (getActivity() == null) return; // left within the second: nothing to tell
                swipeContainerSport.setRefreshing(false);
                Toast.makeText(getActivity(), getString(R.string.text_noRing), Toast.LENGTH_SHORT).show();
            }, 1000);
        }
    }

    @Override
    public void showDisconnected() {
        if (swipeContainerSport.isRefreshing()) {
            new Handler().postDelayed(() -> {
                if (getActivity() == null) return; // left within the second: nothing to tell
                swipeContainerSport.setRefreshing(false);
                Toast.makeText(getActivity(), getString(R.string.warning_disconnect), Toast.LENGTH_SHORT).show();
            }, 1000);
        }
    }

    @Override
    public void showSyncFinished() {
        // Hides the spinner at once and toasts even if no refresh was running.
        if (swipeContainerSport.isRefreshing()) {
            swipeContainerSport.setRefreshing(false);
        }
        Toast.makeText(getActivity(), R.string.synchronization_finish, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void refreshTargetStep(int step) {
        tvTargetStep.setText(String.valueOf(step));
    }

    @Override
    public void showStepPicker(int value) {
        // Captured so the dismiss listener restores opacity on these same attributes.
        WindowManager.LayoutParams layoutParams = getActivity().getWindow().getAttributes();
        if (stepPopup == null) {
            View contentView = ((LayoutInflater) getActivity().getSystemService(getActivity().LAYOUT_INFLATER_SERVICE)).inflate(R.layout.pop_setstep, null);
            stepPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            stepPopup.setFocusable(true);
            // 0x000000 has zero alpha, so the popup frame stays transparent and the content view's
            // background shows.
            ColorDrawable cd = new ColorDrawable(0x000000);
            stepPopup.setBackgroundDrawable(cd);
            contentView.setBackgroundResource(R.drawable.pop_ca_background);
            stepPopup.showAtLocation(getView(), Gravity.CENTER, 0, 0);
            // Registered once, when the popup is created, and restores alpha 1.0 however the popup
            // is dismissed.
            stepPopup.setOnDismissListener(() -> {
                layoutParams.alpha = 1.0F;
                getActivity().getWindow().setAttributes(layoutParams);
            });
            stepPicker = (NumberPicker) contentView.findViewById(R.id.np_set_step);
            String[] texts = new String[20];
            List<String> list = new ArrayList<>();
            // After the loop, texts holds the 20 labels "1000" to "20000"; index i shows (i + 1) *
            // 1000.
            for (int i = 1000; i <= 20000; i += 1000) {
                list.add(String.valueOf(i));
                texts = list.toArray(new String[list.size()]);
            }
            // The default minimum of 0 gives 20 positions, one per label, as setDisplayedValues
            // needs.
            stepPicker.setMaxValue(19);
            stepPicker.setDisplayedValues(texts);
            stepPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);//禁止编辑
            contentView.findViewById(R.id.bt_set_step_ok).setOnClickListener(this);
            contentView.findViewById(R.id.bt_set_step_cancel).setOnClickListener(this);
        } else {
            stepPopup.showAtLocation(getView(), Gravity.CENTER, 0, 0);
        }
        // Dims the window on every opening, first or later.
        layoutParams.alpha = 0.7F;
        getActivity().getWindow().setAttributes(layoutParams);
        // Runs on both paths, so the picker opens at the current goal rather than the last pick.
        stepPicker.setValue(value);
    }

    @Override
    public void showSyncDelayed() {
        if (swipeContainerSport.isRefreshing()) {
            new Handler().postDelayed(() -> {
                if (getActivity() == null) return; // left within the second: nothing to tell
                swipeContainerSport.setRefreshing(false);
                Toast.makeText(getActivity(), getString(R.string.synchronization), Toast.LENGTH_SHORT).show();
            }, 1000);
        }
    }

    @Override
    public void setPresenter(SportContract.SportView presenter) {
        this.presenter = presenter;
    }
}
