/*
 * Runs the first-launch profile wizard as a single activity that swaps four step fragments in one
 * container and holds the answers they collect. The fragments write gender, age, body and cycle
 * values straight into this activity's public fields and call showStep to move between steps. The
 * final step hands those fields to the presenter, which saves them and then calls navigateToBlue.
 * The current step and every collected field go into the instance state bundle and are read back
 * from it, so the wizard resumes where it was.
 */
package com.dralaren.warman.userInfo.act;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;

import butterknife.ButterKnife;

import com.dralaren.warman.R;
import com.dralaren.warman.base.BaseAct;
import com.dralaren.warman.login.act.LoginAct;
import com.dralaren.warman.main.repository.UserRepository;
import com.dralaren.warman.params.LocationReporter;
import com.dralaren.warman.scan.act.BlueLaunchAct;
import com.dralaren.warman.userInfo.contract.UserContract;
import com.dralaren.warman.userInfo.frag.ChoseGenderFrag;
import com.dralaren.warman.userInfo.frag.SetMenstruationFrag;
import com.dralaren.warman.userInfo.frag.SetUserFemaleFrag;
import com.dralaren.warman.userInfo.frag.SetUserMaleFrag;
import com.dralaren.warman.userInfo.model.UserInfoModel;
import com.dralaren.warman.userInfo.presenter.UserInfoPresenter;

public class UserLauncherAct extends BaseAct implements UserContract.View2{

    /**
     * Step indexes passed to showStep; the value is also kept in position and saved across
     * recreation, so these numbers must stay stable.
     */
    public static final int POS_CHOSE_GENDER = 0;
    public static final int POS_MALE = 1;
    public static final int POS_FEMALE = 2;
    public static final int POS_MENSTRUATION = 3;

    private ChoseGenderFrag choseGenderFrag;
    private SetUserFemaleFrag femaleFrag;
    private SetMenstruationFrag menstruationFrag;

    private SetUserMaleFrag maleFrag;

    private FragmentManager fragmentManager;
    /**
     * Assigned by UserInfoPresenter's constructor through setPresenter, not here. It is public
     * because the step fragments call it directly.
     */
    public UserContract.Presenter presenter;

    /**
     * -1 means not yet answered. ChoseGenderFrag sets gender to 1 for male and 0 for female, and
     * the other steps fill the rest.
     */
    public int gender = -1,age = -1,weight = -1,height = -1,cycleDays = -1,durationDays = -1;
    /**
     * Stays null until a date is confirmed in SetMenstruationFrag, whose next button refuses to
     * submit while it is null.
     */
    public String lastDay = null;

    private int position = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter's constructor calls setPresenter on this activity, so the presenter field
        // is non-null from here on, before any fragment exists.
        new UserInfoPresenter(this, UserInfoModel.getInstance(), UserRepository.getInstance());
        setContentView(R.layout.empty_act);
        ButterKnife.bind(this);

        // SetUserMaleFrag and SetMenstruationFrag read the city this finds.
        LocationReporter.getInstance().startLocation(this);
        fragmentManager = getFragmentManager();
        // Always opens on step 0, the gender choice; a restored step is applied later in
        // onRestoreInstanceState.
        showStep(position);
    }

    @Override
    protected void onRestoreInstanceState(Bundle outBundle) {
        // A missing key reads as 0, the gender step. Every other field falls back to -1, its unset
        // marker.
        position = outBundle.getInt("position");
        gender = outBundle.getInt("gender", -1);
        age = outBundle.getInt("age", -1);
        weight = outBundle.getInt("weight", -1);
        height = outBundle.getInt("height", -1);
        cycleDays = outBundle.getInt("cycleDays", -1);
        durationDays = outBundle.getInt("durationDays", -1);
        lastDay = outBundle.getString("lastDay");
        // Shows the saved step. This runs after onCreate has already shown step 0.
        showStep(position);
        super.onRestoreInstanceState(outBundle);
    }

    @Override
    protected void onSaveInstanceState(Bundle outBundle) {
        // These keys must match the ones read in onRestoreInstanceState.
        outBundle.putInt("position", position);
        outBundle.putInt("gender", gender);
        outBundle.putInt("age", age);
        outBundle.putInt("weight", weight);
        outBundle.putInt("height", height);
        outBundle.putInt("cycleDays", cycleDays);
        outBundle.putInt("durationDays", durationDays);
        outBundle.putString("lastDay", lastDay);
    }

    /**
     * Hides every fragment created so far, then shows the requested one. A fragment is created and
     * added only on its first visit and is shown again on later visits, so the widgets keep what
     * the user entered. An index outside 0..3 only hides everything.
     */
    public void showStep(int position){
        this.position = position;
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        hideAllFragments(transaction);
        switch(position){
            case POS_CHOSE_GENDER:
                if(choseGenderFrag == null){
                    choseGenderFrag = new ChoseGenderFrag();
                    transaction.add(R.id.fl_empty,choseGenderFrag);
                }else {
                    transaction.show(choseGenderFrag);
                }
                break;
            case POS_MALE:
                if(maleFrag == null){
                    maleFrag = new SetUserMaleFrag();
                    transaction.add(R.id.fl_empty,maleFrag);
                }else {
                    transaction.show(maleFrag);
                }
                break;
            case POS_FEMALE:
                if(femaleFrag == null){
                    femaleFrag = new SetUserFemaleFrag();
                    transaction.add(R.id.fl_empty,femaleFrag);
                }else {
                    transaction.show(femaleFrag);
                }
                break;
            case POS_MENSTRUATION:
                if(menstruationFrag == null){
                    menstruationFrag = new SetMenstruationFrag();
                    transaction.add(R.id.fl_empty,menstruationFrag);
                }else {
                    transaction.show(menstruationFrag);
                }
                break;
            default: break;
        }

        // commitAllowingStateLoss lets a step change go through even after the state has been
        // saved; a transaction made at that point can be dropped on recreation.
        transaction.commitAllowingStateLoss();

    }

    /**
     * Null checks skip fragments that have never been visited, because they were never added to
     * the container.
     */
    private void hideAllFragments(FragmentTransaction transaction){
        if(choseGenderFrag != null){
            transaction.hide(choseGenderFrag);
        }
        if(maleFrag != null){
            transaction.hide(maleFrag);
        }
        if(femaleFrag != null){
            transaction.hide(femaleFrag);
        }
        if(menstruationFrag != null){
            transaction.hide(menstruationFrag);
        }

    }

    @Override
    public void navigateToBlue() {
        Intent intent = new Intent(this, BlueLaunchAct.class);
        // The extra is true only for gender 1. Both female (0) and unset (-1) send false.
        intent.putExtra("gender", gender == 1);
        startActivity(intent);
        // Finishing removes the wizard from the back stack, so Back from the next screen does not
        // return here.
        finish();
    }
    @Override
    public void setPresenter(UserContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onDone() {
        // The dialog cannot be cancelled, so its button is the only way out. That button opens
        // LoginAct and finishes this activity.
        new AlertDialog.Builder(this)
                .setMessage("登陆已过期，请重新登录")
                .setNegativeButton(R.string.OK, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        startActivity(new Intent(UserLauncherAct.this, LoginAct.class));
                        finish();
                    }
                })
                .setCancelable(false)
                .show();
    }

}
