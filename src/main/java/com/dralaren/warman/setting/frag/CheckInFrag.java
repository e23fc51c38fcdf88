/*
 * Check-in screen that acts as the view side of CheckinContract. The presenter drives it through
 * the View2 callbacks, which set the score, show toasts and hide the button, and the fragment
 * passes the button tap and its lifecycle back to the presenter. setPresenter must be called
 * before onActivityCreated, where onStart runs, and onPause stops the presenter again. The layout
 * depends on the gender flag given to newInstance.
 */
package com.dralaren.warman.setting.frag;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dralaren.warman.R;
import com.dralaren.warman.base.BaseFragment;
import com.dralaren.warman.setting.contract.CheckinContract;

public class CheckInFrag extends BaseFragment implements CheckinContract.View2 {

    private CheckinContract.Presenter presenter;

    @BindView(R.id.tv_score)
    TextView tvScore;
    @BindView(R.id.tv_bt_check_interaction)
    TextView tvBtCheckInteraction;
    @BindView(R.id.bt_check_interaction)
    Button btCheckInteraction;

    public CheckInFrag() {
        // Required empty public constructor
    }


    /**
     * Stores the gender flag in the arguments; a null gender throws when putBoolean unboxes it.
     */
    public static CheckInFrag newInstance( Boolean gender) {
        CheckInFrag fragment = new CheckInFrag();
        Bundle args = new Bundle();
        args.putBoolean("gender", gender);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;
        // true inflates the male layout and false the female one; getArguments is null unless the
        // fragment was built by newInstance.
        if (getArguments().getBoolean("gender"))
            view = inflater.inflate(R.layout.setting_check_in_male_act, container, false);
        else
            view = inflater.inflate(R.layout.setting_check_in_female_act, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        presenter.onStart();
    }

    @Override
    public void hideCheckInButton() {
        tvBtCheckInteraction.setVisibility(View.INVISIBLE);
        // INVISIBLE rather than GONE, so the label and the button keep their space in the layout.
        btCheckInteraction.setVisibility(View.INVISIBLE);
    }

    @Override
    public void setScore(int score) {
        tvScore.setText(String.valueOf(score));
    }

    @Override
    public void showCheckedIn() {
        Toast.makeText(getActivity(), "签到成功", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showCheckInError() {
        Toast.makeText(getActivity(), "今天已经签到过了呦", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showMessageSent() {
        Toast.makeText(getActivity(), R.string.push_finish, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void setPresenter(CheckinContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onDone() {
        hideLoading();
    }

    @OnClick(R.id.bt_check_interaction)
    public void onClick() {
        presenter.sendMessageToFolk();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the presenter on every pause, while onStart is called only from onActivityCreated,
        // so coming back from a pause does not restart it here.
        presenter.onStop2();
    }


}
