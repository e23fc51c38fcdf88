/*
 * Hosts the configuration page: on a first creation it adds a ConfigFrag made from gender into
 * fl_empty, and each ConfigFrag that attaches, new or restored, gets a UserInfoPresenterImpl built
 * with the shared UserInfoModel instance.
 */
package com.dralaren.warman.setting.act;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.dralaren.warman.R;
import com.dralaren.warman.base.BaseToolActivity;
import com.dralaren.warman.setting.frag.ConfigFrag;
import com.dralaren.warman.setting.module.UserInfoModel;
import com.dralaren.warman.setting.presenter.UserInfoPresenterImpl;
import com.dralaren.warman.utils.FragmentUtils;

public class ConfigAct extends BaseToolActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBackEnabled(true);
        // A re-created activity gets its page back from the fragment manager.
        if (savedInstanceState != null) return;
        ConfigFrag configFrag = ConfigFrag.newInstance(gender);
        // Skipped after re-creation, because the fragment manager already holds the restored
        // ConfigFrag and a second add would duplicate it.
        FragmentUtils.addFragment(getFragmentManager(), configFrag, R.id.fl_empty);
    }

    /** The page gets its presenter as it attaches, whether new or restored. */
    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        if (fragment instanceof ConfigFrag) new UserInfoPresenterImpl((ConfigFrag) fragment, UserInfoModel.getInstance());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only delegates to the base class; this override adds no result handling of its own.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.setting_empty_female_act;
    }

}
