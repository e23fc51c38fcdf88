package com.dralaren.warman.setting.act;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.dralaren.warman.R;
import com.dralaren.warman.base.BaseToolActivity;
import com.dralaren.warman.data.UserPrefs;
import com.dralaren.warman.setting.frag.NoRingFrag;
import com.dralaren.warman.setting.frag.RingFrag;
import com.dralaren.warman.setting.module.DataSettingModel;
import com.dralaren.warman.setting.presenter.BlueSettingPresenter;
import com.dralaren.warman.utils.FragmentUtils;

/**
 * Ring page: the bound ring's battery, MAC and version with restart, unbind and firmware update;
 * with no ring bound, a button that leads to the scan.
 */
public class RingAct extends BaseToolActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBackEnabled(true);
        // A re-created activity gets its page back from the fragment manager.
        if (savedInstanceState != null) return;
        if (TextUtils.isEmpty(UserPrefs.getInstance().getBluetoothAddress())) {
            FragmentUtils.addFragment(getFragmentManager(), NoRingFrag.newInstance(gender), R.id.fl_empty);
        } else {
            RingFrag ringFrag = RingFrag.newInstance(gender);
            FragmentUtils.addFragment(getFragmentManager(), ringFrag, R.id.fl_empty);
        }
    }

    /** The ring page gets its presenter as it attaches, whether new or restored. */
    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        if (fragment instanceof RingFrag) new BlueSettingPresenter((RingFrag) fragment, DataSettingModel.getInstance());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.setting_empty_female_act;
    }
}
