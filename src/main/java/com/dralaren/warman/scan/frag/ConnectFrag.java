/*
 * Shows the pairing page after a device was found, with an animated logo while it is resumed. One
 * button goes back to scanning and the other sends a confirm command to the device. The presenter
 * listens on the bus between onResume and onPause. It calls goToMain when the device reports
 * success, which opens the main activity matching the stored gender and finishes the host. The
 * animation and the confirm command both depend on whether the stored device id equals 2.
 */
package com.dralaren.warman.scan.frag;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dralaren.warman.R;
import com.dralaren.warman.data.UserPrefs;
import com.dralaren.warman.main.act.MainFemaleAct;
import com.dralaren.warman.main.act.MainMaleAct;
import com.dralaren.warman.scan.act.BlueLaunchAct;
import com.dralaren.warman.scan.contract.ConnectContract;
import com.dralaren.warman.service.BlueService;

/**
 * Description 搜索完成后进行设备信息匹配的交互页面
 */

public class ConnectFrag extends Fragment implements ConnectContract.View2 {


    /**
     * Created on the first setLoading(true) and reused after that.
     */
    private ProgressDialog progressDialog;

    @BindView(R.id.find_logo)
    ImageView findLogo;
    @BindView(R.id.bt_restart_scan)
    TextView btRestartScan;
    @BindView(R.id.bt_scan_ok)
    Button btScanOk;
    @BindView(R.id.bg_connect)
    LinearLayout bgConnect;


    /**
     * The host is cast once in onCreateView; showScanPage switches tabs through it.
     */
    private BlueLaunchAct activity;
    /**
     * Set through setPresenter; onResume and onPause call it directly, so it must be set before
     * the fragment first resumes.
     */
    private ConnectContract.Presenter presenter;

    public ConnectFrag() {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bluetooth_connect_frag, container, false);
        ButterKnife.bind(this, view);
        activity = (BlueLaunchAct) getActivity();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Subscriptions open on every resume and are cleared in onPause, so bus events are handled
        // only while the fragment is resumed.
        presenter.onStart();
        // Device id 2 gets the frame animation pairing_anim_ as the logo background. Any other id
        // runs the find_logo_anim view animation on the logo.
        if (UserPrefs.getInstance().getDeviceId() == 2) {
            AnimationDrawable animationDrawable = (AnimationDrawable) getResources().getDrawable(R.drawable.pairing_anim_);
            findLogo.setBackground(animationDrawable);
            animationDrawable.start();
        } else {
            Animation operatingAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.find_logo_anim);
            // A repeat count of 360 plays the animation 361 times in all before it stops; RESTART
            // replays each run from its beginning.
            operatingAnim.setRepeatCount(360);
            operatingAnim.setRepeatMode(Animation.RESTART);
            findLogo.startAnimation(operatingAnim);
        }
    }
    @Override
    public void goToMain() {
        setLoading(false);

        // true opens MainMaleAct and false opens MainFemaleAct. Finishing the host keeps back
        // navigation from returning to this flow.
        if (UserPrefs.getInstance().getGender()) {
            startActivity(new Intent().setClass(getActivity(), MainMaleAct.class));
        } else {
            startActivity(new Intent().setClass(getActivity(), MainFemaleAct.class));
        }
        getActivity().finish();
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.onStop2();
        // Stops the view animation started in onResume, so the next resume starts it afresh.
        findLogo.clearAnimation();
    }

    @Override
    public void showScanPage() {
        activity.showTab(BlueLaunchAct.TAB_SCAN);
    }

    @Override
    public void setPresenter(ConnectContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @OnClick({R.id.bt_restart_scan, R.id.bt_scan_ok})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_restart_scan:
                //重新开始搜索设备
                BlueService.commander.resetDevice();
                // After resetDevice the scan tab is shown. Its onHiddenChanged, or onResume on
                // first add, then starts a new scan.
                showScanPage();
                break;
            case R.id.bt_scan_ok:
                // Navigation does not happen here. It follows later, when ConnectPresenter
                // receives message 10002 and calls goToMain.
                if (UserPrefs.getInstance().getDeviceId() == 2) {
                    BlueService.commander.bindDevice();

                } else {
                    BlueService.commander.sendCallEndNotify();
                }

                break;
        }
    }

    /**
     * 显示或隐藏加载对话框
     */
    public void setLoading(boolean loading) {
        // true shows the dialog and creates it on first use. false dismisses it if one exists, and
        // does nothing before the first show.
        if (loading) {
                if (progressDialog == null) {
                    progressDialog = ProgressDialog.show(getActivity(), getString(R.string.dialog_login_tittle), getString(R.string.dialog_login_message));
                progressDialog.show();
            } else {
                progressDialog.show();
            }
        } else {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }
    }

}
