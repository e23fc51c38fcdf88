/*
 * The scanning page. While it is shown and resumed, its presenter asks the device commander to
 * connect and listens on the bus. When device info arrives, the presenter calls onConnected, which
 * moves the host to the connect tab. Stopping resets the device and returns to the launch tab.
 * Scanning follows both resume/pause and hide/show, because BlueLaunchAct switches tabs by hiding
 * fragments, and a hidden fragment stays resumed.
 */
package com.dralaren.warman.scan.frag;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dralaren.warman.R;
import com.dralaren.warman.scan.act.BlueLaunchAct;
import com.dralaren.warman.scan.contract.ScanContract;
import com.dralaren.warman.service.BlueService;
import com.dralaren.warman.utils.Logger;

/**
 * Description 搜索设备时的交互页面
 */

public class ScanFrag extends Fragment implements ScanContract.View2 {

    @BindView(R.id.scan_iv_logo)
    ImageView scanIvLogo;
    @BindView(R.id.bt_stopScan)
    Button btStopScan;
    @BindView(R.id.bg_scan)
    LinearLayout bgScan;

    /**
     * Set by ScanPresenter's constructor through setPresenter.
     */
    private ScanContract.Presenter presenter;

    /**
     * The host is cast in onCreateView; every navigation out of this page goes through its
     * showTab.
     */
    private BlueLaunchAct activity;

    public ScanFrag() {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bluetooth_scan_frag, container, false);
        ButterKnife.bind(this, view);
        activity = (BlueLaunchAct) getActivity();
        return view;
    }

    /**
     * The presenter is set by BlueLaunchAct before the fragment is added. The scan is started
     * before the subscriptions are opened; while the tab is hidden, onHiddenChanged does that when
     * it is shown.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (presenter!=null && !isHidden()){
            presenter.startScan();
            presenter.onStart();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing the fragment starts a scan and opens subscriptions; hiding it clears them, so a
        // hidden scan tab no longer reacts to bus messages. The presenter is called directly here,
        // so it must be set before the first hide or show.
        if (!hidden) {
            presenter.startScan();
            presenter.onStart();
        } else {
            presenter.onStop2();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Also runs when the fragment is hidden. clear on an already empty CompositeSubscription
        // does nothing.
        presenter.onStop2();
    }


    @Override
    public void stopScan() {
        // showTab(TAB_LAUNCH) hides this fragment, which triggers onHiddenChanged(true) and clears
        // the subscriptions.
        BlueService.commander.resetDevice();
        activity.showTab(BlueLaunchAct.TAB_LAUNCH);
    }

    @Override
    public void onConnected() {
        Logger.debug("完成连接");
        // Switching tabs hides this fragment, so its subscriptions are cleared through
        // onHiddenChanged.
        activity.showTab(BlueLaunchAct.TAB_CONNECT);
    }

    @Override
    public void backToLaunch() {
        activity.showTab(BlueLaunchAct.TAB_LAUNCH);
    }

    @Override
    public void setPresenter(ScanContract.Presenter presenter) {
        this.presenter = presenter;
    }


    @OnClick(R.id.bt_stopScan)
    public void onClick() {
        // The stop button takes the same path as a stop requested through the view interface.
        stopScan();
    }
}
