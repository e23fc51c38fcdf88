package com.dralaren.warman.setting.act;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.dralaren.warman.R;
import com.dralaren.warman.base.BaseToolActivity;
import com.dralaren.warman.data.UserPrefs;
import com.dralaren.warman.setting.frag.ExistFrag;
import com.dralaren.warman.setting.frag.FolkFrag;
import com.dralaren.warman.setting.frag.NothingFrag;
import com.dralaren.warman.setting.module.ConsumerModel;
import com.dralaren.warman.setting.presenter.ConsumerPresenterImpl;
import com.dralaren.warman.setting.presenter.PermissionPresenterImpl;

/**
 * Partner (folk) page. Opens on the partner's permissions when one is bound, else on the QR scan.
 */
public class FolkAct extends BaseToolActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBackEnabled(true);
        // A re-created activity gets its page back from the fragment manager.
        if (savedInstanceState == null) showPage(TextUtils.isEmpty(UserPrefs.getInstance().getFolkConsumerId()) ? 2 : 0);
    }

    /** Each page gets its presenter as it attaches, whether new or restored. */
    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        if (fragment instanceof FolkFrag) new PermissionPresenterImpl((FolkFrag) fragment, ConsumerModel.getInstance());
        if (fragment instanceof NothingFrag) new ConsumerPresenterImpl((NothingFrag) fragment, ConsumerModel.getInstance());
    }

    /**
     * 0 = the partner and his sport/sleep permissions, 1 = partner bound, 2 = no partner: scan his
     * QR code. Each page replaces the one shown.
     */
    public void showPage(int page) {
        Fragment fragment;
        switch (page) {
            case 0:
                fragment = new FolkFrag();
                break;
            case 1:
                fragment = new ExistFrag();
                break;
            default:
                fragment = new NothingFrag();
                break;
        }
        getFragmentManager().beginTransaction().replace(R.id.fl_empty, fragment).commit();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.setting_empty_female_act;
    }
}
