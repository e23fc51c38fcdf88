/*
 * Shows a linked folk entry's name, header image and two permission switches, and lets the user
 * change the switches or delete the link. Data arrives through showPermissions after
 * presenter.onStart. Switch changes go to presenter.updatePermissions, and a confirmed delete goes
 * to presenter.removeFolk. Results come back as onPermissionsUpdated, onFolkRemoved or
 * showPermissionError, and a removal sends the FolkAct host to its page 2. setPresenter must run
 * before onActivityCreated.
 */
package com.dralaren.warman.setting.frag;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dralaren.warman.R;
import com.dralaren.warman.base.BaseFragment;
import com.dralaren.warman.setting.act.FolkAct;
import com.dralaren.warman.setting.contract.PermissionContract;
import com.dralaren.warman.widget.toggleButton.ToggleButton;
import com.squareup.picasso.Picasso;

public class FolkFrag extends BaseFragment implements PermissionContract.View2 {

    @BindView(R.id.switch_step)
    ToggleButton switchStep;
    @BindView(R.id.switch_sleep)
    ToggleButton switchSleep;
    @BindView(R.id.iv_boyfriend_header)
    ImageView ivBoyfriendHeader;
    @BindView(R.id.tv_boyfriend_name)
    TextView tvBoyfriendName;
    @BindView(R.id.bt_folk_delete)
    Button btFolkDelete;
    private FolkAct folkAct;


    private PermissionContract.Presenter presenter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.setting_folk_folk_frag, container, false);
        ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast requires the host to be a FolkAct; onFolkRemoved uses it to change the page.
        folkAct = (FolkAct) getActivity();

        presenter.onStart();
        // Each switch sends both flags, reading the other switch's current state, so the presenter
        // always gets the full pair. For example, turning step on while sleep is off sends (true,
        // false).
        switchStep.setOnToggleChanged((on) -> presenter.updatePermissions(on, switchSleep.isToggleOn()));
        switchSleep.setOnToggleChanged((on) -> presenter.updatePermissions(switchStep.isToggleOn(), on));

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Released at destroy, not on pause: nothing starts a cancelled update or delete again.
        presenter.onStop2();
    }

    @OnClick(R.id.bt_folk_delete)
    public void onClick() {
        new AlertDialog.Builder(getActivity())
                .setMessage("确定要删除男友吗")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The confirmed delete goes through removeFolk, and its result
                        // arrives in onFolkRemoved or showPermissionError.
                        presenter.removeFolk();
                    }
                })
                .setNegativeButton("取消", null)
                .create()
                .show();

    }

    @Override
    public void onPermissionsUpdated() {
        Toast.makeText(getActivity(), "操作成功", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onFolkRemoved() {
        Toast.makeText(getActivity(), "删除成功", Toast.LENGTH_SHORT).show();
        folkAct.showPage(2);
    }

    @Override
    public void showPermissionError() {
        Toast.makeText(getActivity(), "操作失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showPermissions(boolean step, boolean sleep, String name, String header) {
        Log.i("Folk", "Folk init: step:" + step + ",sleep:" + sleep + ",name:" + name + ",header:" + header);
        // The toggles are only ever switched on here, so a false value leaves a toggle as it was.
        // An empty name or header likewise leaves the current text or image unchanged.
        if (step) switchStep.setToggleOn(true);
        if (sleep) switchSleep.setToggleOn(true);
        if (!TextUtils.isEmpty(header)) Picasso.with(getActivity()).load(header).into(ivBoyfriendHeader);
        if (!TextUtils.isEmpty(name)) tvBoyfriendName.setText(name);
    }

    @Override
    public void onDone() {
        handleDone();
    }

    @Override
    public void setPresenter(PermissionContract.Presenter presenter) {
        this.presenter = presenter;
    }
}
