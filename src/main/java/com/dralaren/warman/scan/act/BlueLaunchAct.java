/*
 * Hosts three fragments (entry, scan and connect) in one container and switches between them like
 * tabs. Each switch hides every existing fragment, then shows the chosen one or adds it on first
 * use. On creation, fragments are looked up by tag so that instances restored by the
 * FragmentManager are reused. Restored scan and connect fragments get a fresh presenter, because a
 * presenter is a plain object that only its fragment holds. showTab is the only switching path,
 * and the fragments call it back through their host. The current tab index is saved under
 * "position" and reapplied on restore.
 */
package com.dralaren.warman.scan.act;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dralaren.warman.R;
import com.dralaren.warman.base.BaseAct;
import com.dralaren.warman.scan.frag.ConnectFrag;
import com.dralaren.warman.scan.frag.LaunchFrag;
import com.dralaren.warman.scan.frag.ScanFrag;
import com.dralaren.warman.scan.presenter.ConnectPresenter;
import com.dralaren.warman.scan.presenter.ScanPresenter;
import com.dralaren.warman.utils.StatusBarUtil;

/**
 * 搜索连接整体界面,类似选项卡布局,包含入口页面,扫描页面,连接页面
 */

public class BlueLaunchAct extends BaseAct {
    @BindView(R.id.fl_empty)
    FrameLayout flUser;
    private FragmentManager fragmentManager;
    private LaunchFrag launchFrag;
    private ScanFrag scanFrag;
    private ConnectFrag connectFrag;
    public static final int TAB_LAUNCH = 0;
    public static final int TAB_SCAN = 1;
    public static final int TAB_CONNECT = 2;
    /**
     * Holds the last index passed to showTab; this is the value onSaveInstanceState stores.
     */
    private int currentTab;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.empty_act);
        StatusBarUtil.setColor(this, 0xef94aa);
        ButterKnife.bind(this);
        fragmentManager = getFragmentManager();
        // These are the same tags that showTab uses when adding, so a recreated activity finds the
        // restored fragments instead of adding duplicates into fl_empty.
        launchFrag = (LaunchFrag) fragmentManager.findFragmentByTag("launch");
        scanFrag = (ScanFrag) fragmentManager.findFragmentByTag("scan");
        if (scanFrag != null) {
            // A recreated fragment comes back through its empty constructor with no presenter. The
            // new presenter's constructor calls setPresenter on it.
            new ScanPresenter(scanFrag);
        }
        connectFrag = (ConnectFrag) fragmentManager.findFragmentByTag("connect");
        if (connectFrag != null) {
            new ConnectPresenter(connectFrag);
        }
        // Always starts on the launch tab. When state was restored, onRestoreInstanceState runs
        // after onCreate and switches to the saved tab.
        showTab(TAB_LAUNCH);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // The key "position" must match the one written in onSaveInstanceState.
        currentTab = savedInstanceState.getInt("position");
        showTab(currentTab);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // For example, leaving while on the scan tab stores 1, and a restore then calls
        // showTab(1).
        outState.putInt("position", currentTab);
    }

    /**
     * 显示tab
     */
    public void showTab(int index) {
        // The index is recorded first. Hiding all fragments then leaves at most the chosen one
        // visible. An index outside 0 to 2 leaves every fragment hidden.
        currentTab = index;
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        hideFragments(fragmentTransaction);
        switch (index) {
            case TAB_LAUNCH:
                if (launchFrag == null) {
                    launchFrag = new LaunchFrag();
                    fragmentTransaction.add(R.id.fl_empty, launchFrag, "launch");
                } else {
                    fragmentTransaction.show(launchFrag);
                }
                break;
            case TAB_SCAN:
                if (scanFrag == null) {
                    scanFrag = new ScanFrag();
                    // The presenter is attached before the add, so setPresenter has run before the
                    // fragment's onResume calls into it.
                    new ScanPresenter(scanFrag);
                    fragmentTransaction.add(R.id.fl_empty, scanFrag, "scan");
                } else {
                    fragmentTransaction.show(scanFrag);
                }
                break;
            case TAB_CONNECT:
                if (connectFrag == null) {
                    connectFrag = new ConnectFrag();
                    new ConnectPresenter(connectFrag);
                    fragmentTransaction.add(R.id.fl_empty, connectFrag, "connect");
                } else {
                    fragmentTransaction.show(connectFrag);
                }
                break;
        }
        // commitAllowingStateLoss lets the switch go through even after state has been saved, for
        // example when called from onRestoreInstanceState or a late bus callback, where commit
        // would throw IllegalStateException.
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * 隐藏全部fragment
     */
    private void hideFragments(FragmentTransaction transaction) {
        // Each check is needed because a fragment exists only after its tab was first shown or
        // after it was restored.
        if (launchFrag != null) {
            transaction.hide(launchFrag);
        }
        if (scanFrag != null) {
            transaction.hide(scanFrag);
        }
        if (connectFrag != null) {
            transaction.hide(connectFrag);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
