package com.dralaren.warman.setting.act;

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
        // gender comes from the base activity and picks the fragment's variant.
        ConfigFrag configFrag = ConfigFrag.newInstance(gender);
        // The presenter is built with the fragment before the fragment is added; no reference to
        // it is kept here.
        new UserInfoPresenterImpl(configFrag, UserInfoModel.getInstance());
        FragmentUtils.addFragment(getFragmentManager(), configFrag, R.id.fl_empty);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.setting_empty_female_act;
    }

}
