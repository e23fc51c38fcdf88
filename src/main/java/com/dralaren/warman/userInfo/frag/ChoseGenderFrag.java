/*
 * Shows the wizard's first step, where the user taps a male or female button and then a next
 * button. A gender tap restyles the screen, shows an information dialog and writes 1 or 0 into the
 * host activity's gender field. Next then reads that field to pick the male or female step.
 */
package com.dralaren.warman.userInfo.frag;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dralaren.warman.R;
import com.dralaren.warman.base.BaseFragment;
import com.dralaren.warman.userInfo.act.UserLauncherAct;

public class ChoseGenderFrag extends BaseFragment {
    @BindView(R.id.ib_chose_male)
    ImageButton ibChoseMale;
    @BindView(R.id.ib_chose_female)
    ImageButton ibChoseFemale;
    @BindView(R.id.bt_choseSex_next)
    Button btChoseSexNext;
    @BindView(R.id.ll_choseSex)
    LinearLayout llChoseSex;
    /**
     * Host wizard, cast in onCreateView. Its public fields are the shared state across all steps.
     */
    private UserLauncherAct activity;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.chose_gender_frag, container, false);
        ButterKnife.bind(this,view);
        activity = (UserLauncherAct) getActivity();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Next stays unclickable until a gender tap turns it back on. Switching back with
        // hide/show does not call onResume, so the button keeps its state after returning from a
        // later step.
        btChoseSexNext.setClickable(false);
    }


    @OnClick({R.id.ib_chose_male, R.id.ib_chose_female, R.id.bt_choseSex_next})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_chose_male:
                // The dialog only informs. The selection below takes effect whether or not it is
                // confirmed.
                showGenderConfirm();
                ibChoseMale.setBackgroundResource(R.drawable.chose_male_press);
                ibChoseFemale.setBackgroundResource(R.drawable.chose_female_normal);
                llChoseSex.setBackgroundResource(R.color.background_male_main);
                btChoseSexNext.setBackgroundResource(R.drawable.bt_chose_next_male);
                btChoseSexNext.setClickable(true);
                activity.gender = 1;
                // Changes the theme of the running activity; views that already exist keep the
                // styling they were inflated with.
                getActivity().setTheme(R.style.MaleAppTheme);
                break;
            case R.id.ib_chose_female:
                showGenderConfirm();
                ibChoseMale.setBackgroundResource(R.drawable.chose_male_normal);
                ibChoseFemale.setBackgroundResource(R.drawable.chose_female_press);
                llChoseSex.setBackgroundResource(R.color.bg_female);
                btChoseSexNext.setBackgroundResource(R.drawable.bt_chose_next_female);
                btChoseSexNext.setClickable(true);

                activity.gender = 0;
                getActivity().setTheme(R.style.FemaleAppTheme);
                break;
            case R.id.bt_choseSex_next:
                // With gender still -1 neither case matches, so next does nothing.
                switch (activity.gender){
                    case 0:
                        activity.showStep(UserLauncherAct.POS_FEMALE);
                        break;
                    case 1:
                        activity.showStep(UserLauncherAct.POS_MALE);
                        break;
                }
                break;
        }
    }
    /**
     * Its OK button has an empty handler and only closes the dialog.
     */
    private void showGenderConfirm(){
        new AlertDialog.Builder(getActivity())
                .setMessage(R.string.chose_gender_message)
                .setTitle(R.string.tittle_tips)
                .setPositiveButton("确认", (dialog, which) -> {})
                .create()
                .show();
    }
}
