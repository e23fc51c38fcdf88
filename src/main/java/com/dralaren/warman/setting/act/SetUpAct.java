package com.dralaren.warman.setting.act;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.dralaren.warman.R;
import com.dralaren.warman.base.BaseToolActivity;
import com.dralaren.warman.setting.frag.AboutFrag;
import com.dralaren.warman.setting.frag.AgreementFrag;
import com.dralaren.warman.setting.frag.SetUpFrag;
import com.dralaren.warman.setting.module.UpdateModel;
import com.dralaren.warman.setting.presenter.UpgradePresenter;
import com.dralaren.warman.utils.FragmentUtils;

public class SetUpAct extends BaseToolActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBackEnabled(true);
        // A re-created activity gets its pages back from the fragment manager.
        if (savedInstanceState == null) showPage(0);
    }

    /**
     * Each settings page gets its presenter as it attaches: a new one, or one the fragment manager
     * restores, on top or under About.
     */
    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        if (fragment instanceof SetUpFrag) new UpgradePresenter((SetUpFrag) fragment, UpdateModel.getInstance());
    }

    /**
     * 0 = settings, 1 = about, 2 = user agreement. About and agreement replace the page shown and
     * the back key returns to it.
     */
    public void showPage(int page) {
        switch (page) {
            case 0:
                SetUpFrag setUpFrag = new SetUpFrag();
                FragmentUtils.addFragment(getFragmentManager(), setUpFrag, R.id.fl_empty);
                break;
            case 1:
                getFragmentManager().beginTransaction().replace(R.id.fl_empty, new AboutFrag())
                        .addToBackStack(null).commit();
                break;
            case 2:
                getFragmentManager().beginTransaction().replace(R.id.fl_empty, new AgreementFrag())
                        .addToBackStack(null).commit();
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.setting_empty_male_act;
    }
}
