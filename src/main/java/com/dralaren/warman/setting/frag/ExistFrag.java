/*
 * Shows a single button that sends the host activity to its page 0. onActivityCreated casts the
 * host to FolkAct, so this fragment must be attached to a FolkAct. A click works only after that
 * method has run.
 */
package com.dralaren.warman.setting.frag;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dralaren.warman.R;
import com.dralaren.warman.base.BaseFragment;
import com.dralaren.warman.setting.act.FolkAct;

public class ExistFrag extends BaseFragment {

    @BindView(R.id.bt_folk_setting)
    Button btFolkSetting;

    private FolkAct folkAct;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.setting_folk_exist_frag, container, false);
        ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        folkAct = (FolkAct) getActivity();
    }


    @OnClick(R.id.bt_folk_setting)
    public void onClick() {
        folkAct.showPage(0);
    }

}
