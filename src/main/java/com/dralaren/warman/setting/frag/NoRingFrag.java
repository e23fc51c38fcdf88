/*
 * Shows a layout with a single button. Tapping it opens BlueLaunchAct with the gender flag from
 * newInstance(), then closes both the hosting activity and the one held in MainMaleAct.instance.
 */
package com.dralaren.warman.setting.frag;

import android.content.Intent;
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
import com.dralaren.warman.main.act.MainMaleAct;
import com.dralaren.warman.scan.act.BlueLaunchAct;

public class NoRingFrag extends BaseFragment {
    @BindView(R.id.bt_noRing)
    Button bgNoRing;

    public static NoRingFrag newInstance(boolean gender) {
        NoRingFrag fragment = new NoRingFrag();
        Bundle bundle = new Bundle();
        bundle.putBoolean("gender", gender);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.setting_ring_no_frag, container, false);
        ButterKnife.bind(this, v);
        return v;
    }

    @OnClick(R.id.bt_noRing)
    public void onClick() {
        Intent i = new Intent(getActivity(), BlueLaunchAct.class);
        // The flag defaults to false if the arguments lack it.
        i.putExtra("gender", getArguments().getBoolean("gender", false));
        startActivity(i);
        getActivity().finish();
        // MainMaleAct.instance must be non-null here. The activity it refers to is finished
        // together with the host, so neither stays behind BlueLaunchAct.
        MainMaleAct.instance.finish();
    }
}
