/*
 * Settings screen fragment that shows one agreement button and, when it is tapped, asks the
 * hosting SetUpAct to switch pages. The views are bound in onCreateView and the host is captured
 * in onActivityCreated, and the click handler depends on both having run.
 */
package com.dralaren.warman.setting.frag;

import android.app.Fragment;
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
import com.dralaren.warman.setting.act.SetUpAct;

public class AboutFrag extends Fragment {

    /**
     * Set only in onActivityCreated and null before then, so onClick assumes the host has already
     * been stored.
     */
    private SetUpAct activity;

    @BindView(R.id.setting_Agreement)
    Button settingAgreement;

    public AboutFrag() {
        // Required empty public constructor
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.about_frag, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = (SetUpAct) getActivity();
    }


    @OnClick(R.id.setting_Agreement)
    public void onClick() {
        activity.showPage(2);
    }
}
