package com.dralaren.warman.setting.act;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.dralaren.warman.R;
import com.dralaren.warman.base.BaseToolActivity;
import com.dralaren.warman.setting.frag.CheckInFrag;
import com.dralaren.warman.setting.module.CheckinModel;
import com.dralaren.warman.setting.presenter.CheckinPresenterImpl;
import com.dralaren.warman.utils.FragmentUtils;

public class CheckInAct extends BaseToolActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 开启返回键
        setBackEnabled(true);
        // gender comes from the base activity and picks the fragment's variant.
        CheckInFrag checkInFrag = CheckInFrag.newInstance(gender);
        // The presenter is built with the fragment before the fragment is added; no reference to
        // it is kept here.
        new CheckinPresenterImpl(checkInFrag, CheckinModel.getInstance());
        FragmentUtils.addFragment(getFragmentManager(), checkInFrag, R.id.fl_empty);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.setting_empty_male_act;
    }
}
