/*
 * Hosts the check-in page: on a first creation it adds a CheckInFrag built from gender into the
 * fl_empty container, and each CheckInFrag that attaches, whether freshly added or restored, is
 * handed to a new CheckinPresenterImpl together with the shared CheckinModel instance.
 */
package com.dralaren.warman.setting.act;

import android.app.Fragment;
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
        // A re-created activity gets its page back from the fragment manager.
        if (savedInstanceState != null) return;
        CheckInFrag checkInFrag = CheckInFrag.newInstance(gender);
        // The page is added only on a first creation, since adding it again after re-creation
        // would stack a second CheckInFrag in fl_empty.
        FragmentUtils.addFragment(getFragmentManager(), checkInFrag, R.id.fl_empty);
    }

    /** The page gets its presenter as it attaches, whether new or restored. */
    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        if (fragment instanceof CheckInFrag) new CheckinPresenterImpl((CheckInFrag) fragment, CheckinModel.getInstance());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.setting_empty_male_act;
    }
}
