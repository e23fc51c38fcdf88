/*
 * The entry page of the scan flow. One button opens the main screen directly. The other goes to
 * the scan tab, first asking the system to turn Bluetooth on when it is off. On API 23 and later
 * it requests coarse location when the activity is created and reports the outcome in a toast.
 * Request code 1 is used both for the enable-Bluetooth activity and for the permission request.
 * The two results come back through separate callbacks, so they do not collide.
 */
package com.dralaren.warman.scan.frag;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dralaren.warman.R;
import com.dralaren.warman.data.UserPrefs;
import com.dralaren.warman.main.act.MainFemaleAct;
import com.dralaren.warman.main.act.MainMaleAct;
import com.dralaren.warman.scan.act.BlueLaunchAct;
import com.dralaren.warman.service.BlueService;

public class LaunchFrag extends Fragment {

    @BindView(R.id.bt_jumpMain)
    Button btJumpMain;
    @BindView(R.id.bt_jumpConnect)
    Button btJumpConnect;

    public LaunchFrag() {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bluetooth_launch_frag, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @OnClick({R.id.bt_jumpConnect, R.id.bt_jumpMain})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_jumpConnect:

                // When Bluetooth is on, the tab switches at once. Otherwise ACTION_REQUEST_ENABLE
                // asks the user, and onActivityResult switches only if the user agrees.
                if (BlueService.isBluetoothEnabled()) {
                    //蓝牙开着
                    ((BlueLaunchAct) getActivity()).showTab(BlueLaunchAct.TAB_SCAN);
                } else {
                    //蓝牙没开
                    Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    // Started from the fragment, so the result with code 1 arrives in this
                    // fragment's onActivityResult.
                    startActivityForResult(enableBtIntent, 1);
                }
                break;
            case R.id.bt_jumpMain:
                // Uses the same gender choice as ConnectFrag.goToMain. The host is finished so
                // that back does not return to this page.
                if (UserPrefs.getInstance().getGender()) {
                    startActivity(new Intent().setClass(getActivity(), MainMaleAct.class));
                } else {
                    startActivity(new Intent().setClass(getActivity(), MainFemaleAct.class));
                }
                getActivity().finish();
                break;


        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Runs on first creation and on every recreation. A request is made only while the
        // permission is still not granted.
        super.onActivityCreated(savedInstanceState);
        //基于6.0以上动态获取权限
        if (Build.VERSION.SDK_INT >= 23) {
            //判断权限的存在
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                //申请权限
                requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
                shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_COARSE_LOCATION);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 1 matches the enable request above. RESULT_OK moves to scanning; RESULT_CANCELED
        // shows a toast and stays on this page.
        if (requestCode == 1) {
            //蓝牙授权成功了
            if (resultCode == Activity.RESULT_OK) {
                ((BlueLaunchAct) getActivity()).showTab(BlueLaunchAct.TAB_SCAN);
            }
            //蓝牙授权不成功*_*
            if (resultCode == Activity.RESULT_CANCELED) {
                Toast.makeText(getActivity(), "未开启蓝牙并不能搜索云帆呦", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // grantResults can be empty when the request is interrupted, which is why the length is
        // checked before reading index 0. An empty result counts as a failure.
        if (requestCode == 1) {
            //权限申请成功
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(getActivity(), "权限申请成功可以连接云帆啦", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getActivity(), "权限申请失败还不能连接云帆", Toast.LENGTH_SHORT).show();
            }
        }
    }

}
