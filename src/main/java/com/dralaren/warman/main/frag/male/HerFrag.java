/*
 * Shows cycle data in two circle widgets and several text views, and offers a popup menu that asks
 * the presenter to load sport or sleep data. When the presenter calls back, it opens a statistics
 * screen or the share tab. setPresenter injects the presenter, which must exist before
 * onActivityCreated; it is started there and each time the fragment is unhidden, and onStop2 runs
 * on every pause. The class is the click listener for both the bound menu button and the two popup
 * entries, so onClick handles ids from two layouts.
 */
package com.dralaren.warman.main.frag.male;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dralaren.warman.R;
import com.dralaren.warman.base.BaseFragment;
import com.dralaren.warman.main.act.MainBaseAct;
import com.dralaren.warman.main.act.MainMaleAct;
import com.dralaren.warman.main.contract.SleepContract;
import com.dralaren.warman.statistics.act.StatisticsAct;
import com.dralaren.warman.utils.DensityUtils;
import com.dralaren.warman.widget.CircleSmallView;
import com.dralaren.warman.widget.CircleView;

/**
 * Female
 */

public class HerFrag extends BaseFragment implements View.OnClickListener, SleepContract.SleepPresenter {

    @BindView(R.id.bt_male_her_menu)
    Button btMaleHerMenu;
    @BindView(R.id.circle_her)
    CircleView circleHer;
    @BindView(R.id.tv_her_range)
    TextView tvHerRange;
    @BindView(R.id.tv_her_data)
    TextView tvHerData;
    @BindView(R.id.circle_her_small)
    CircleSmallView circleHerSmall;
    @BindView(R.id.tv_pregnant)
    TextView tvPregnant;
    /**
     * Assigned in onActivityCreated; showShareTab depends on it.
     */
    private MainMaleAct activity;

    /**
     * Built on the first showMenu and reused afterwards, so its entry listeners are set only once.
     */
    private PopupWindow menuPopup;
    /**
     * Created on the first showLoading(true). Later calls show the same dialog again.
     */
    private ProgressDialog loadingDialog;
    /**
     * Injected through setPresenter. It must be set before onActivityCreated, which calls onStart()
     * on it.
     */
    private SleepContract.SleepView presenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.main_male_her_frag, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // activity is assigned only after onStart(), so showShareTab must not be reached from within
        // onStart() itself.
        presenter.onStart();
        activity = (MainMaleAct) getActivity();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Becoming visible again restarts the presenter. Hiding the fragment does not stop it;
        // only onPause calls onStop2.
        if (!hidden) {
            presenter.onStart();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Runs on every pause, even if onStart() ran more than once before it.
        presenter.onStop2();
    }

    @OnClick(R.id.bt_male_her_menu)
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_male_her_menu:
                showMenu();
                break;
            // These two ids belong to the popup layout. They reach this method through
            // setOnClickListener(this) in showMenu, and the popup is dismissed after the request.
            case R.id.bt_male_menu_sport:
                presenter.loadSportCount();
                menuPopup.dismiss();
                break;
            case R.id.bt_male_menu_sleep:
                presenter.loadSleep();
                menuPopup.dismiss();
                break;
        }
    }

    private void showMenu() {
        if (menuPopup == null) {
            LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService((Context.LAYOUT_INFLATER_SERVICE));
            View viewMenu = inflater.inflate(R.layout.pop_ment, null);
            menuPopup = new PopupWindow(viewMenu,
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            menuPopup.setFocusable(true);
            // An ARGB colour with alpha 0xB0 (176 of 255) over black.
            ColorDrawable dw = new ColorDrawable(0xB0000000);
            menuPopup.setBackgroundDrawable(dw);
            viewMenu.findViewById(R.id.bt_male_menu_sport).setOnClickListener(this);
            viewMenu.findViewById(R.id.bt_male_menu_sleep).setOnClickListener(this);
            // Places the popup at the window's top-end corner, DensityUtils.toPx(75) pixels down.
            // The else branch uses the same placement.
            menuPopup.showAtLocation((View) getActivity().findViewById(R.id.bt_male_her_menu),
                    Gravity.END | Gravity.TOP, 0, DensityUtils.toPx(75, getActivity()));
        } else {
            menuPopup.showAtLocation((View) getActivity().findViewById(R.id.bt_male_her_menu),
                    Gravity.END | Gravity.TOP, 0, DensityUtils.toPx(75, getActivity()));
        }
    }

    @Override
    public void showLoading(boolean show) {
        if (show) {
            if (loadingDialog == null) {
                loadingDialog = ProgressDialog.show(getActivity(),
                        getString(R.string.her_update),
                        getString(R.string.dialog_login_message));
            } else {
                loadingDialog.show();
            }
        } else {
            // Requires an earlier showLoading(true), since the dialog is created only in that
            // branch.
            loadingDialog.dismiss();
        }
    }

    @Override
    public void openSportStats() {
        Intent intent = new Intent(getActivity(), StatisticsAct.class);
        // "type" is TYPE_SPORT here and TYPE_SLEEP in openSleepStats; "isMy" is false in both.
        intent.putExtra("isMy", false);
        intent.putExtra("type", StatisticsAct.TYPE_SPORT);
        startActivity(intent);
    }

    @Override
    public void openSleepStats() {
        Intent intent = new Intent(getActivity(), StatisticsAct.class);
        intent.putExtra("isMy", false);
        intent.putExtra("type", StatisticsAct.TYPE_SLEEP);
        startActivity(intent);
    }

    @Override
    public void showCycleData(int day, int period, int percent, int periodDays, int month, int date, float rate) {
        // day and period set the large circle's values, and percent drives its animation.
        // periodDays appears only as plain text.
        circleHer.setValue(day, period);
        circleHer.startAnimation(percent);
        tvHerRange.setText(String.valueOf(periodDays));
        tvHerData.setText(getString(R.string.nextMenstrual, month, date));

        circleHerSmall.setPercentage(rate);
        tvPregnant.setText(String.format("%s%%", String.valueOf(rate)));
    }

    @Override
    public void showShareTab() {
        // Asks the host MainMaleAct to switch to its share tab.
        activity.switchTab(MainBaseAct.TAB_SHARE);
    }

    @Override
    public void setPresenter(SleepContract.SleepView presenter) {
        this.presenter = presenter;
    }

}
