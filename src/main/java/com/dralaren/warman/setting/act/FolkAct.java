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
        showPage(TextUtils.isEmpty(UserPrefs.getInstance().getFolkConsumerId()) ? 2 : 0);
    }

    /**
     * 0 = the partner and his sport/sleep permissions, 1 = partner bound, 2 = no partner: scan his
     * QR code. Each page replaces the one shown.
     */
    public void showPage(int page) {
        Fragment fragment;
        switch (page) {
            case 0:
                FolkFrag folkFrag = new FolkFrag();
                new PermissionPresenterImpl(folkFrag, ConsumerModel.getInstance());
                fragment = folkFrag;
                break;
            case 1:
                fragment = new ExistFrag();
                break;
            default:
                NothingFrag nothingFrag = new NothingFrag();
                new ConsumerPresenterImpl(nothingFrag, ConsumerModel.getInstance());
                fragment = nothingFrag;
                break;
        }
        getFragmentManager().beginTransaction().replace(R.id.fl_empty, fragment).commit();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.setting_empty_female_act;
    }
}
