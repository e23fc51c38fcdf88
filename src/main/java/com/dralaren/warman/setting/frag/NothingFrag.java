/*
 * Starts MicaAct for a result once camera permission is held, and passes the string it returns
 * under "result" to presenter.bindConsumer(). The presenter then drives setLoading() and
 * showLoadError(): a modal progress dialog is shown while the call runs, and the host FolkAct
 * switches to page 1 when loading ends. Request code 1 serves both the camera permission request
 * and the MicaAct result.
 */
package com.dralaren.warman.setting.frag;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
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
import com.dralaren.warman.base.BaseFragment;
import com.dralaren.warman.setting.act.FolkAct;
import com.dralaren.warman.setting.act.MicaAct;
import com.dralaren.warman.setting.contract.ConsumerContract;

public class NothingFrag extends BaseFragment implements ConsumerContract.View2 {
    @BindView(R.id.bt_scan_qr)
    Button btScanQr;
    private ConsumerContract.Presenter presenter;
    private ProgressDialog progressDialog;
    /**
     * Set in onActivityCreated by casting the host, so this fragment must be hosted by a FolkAct
     * or the cast throws ClassCastException.
     */
    private FolkAct folkAct;

    @Nullable
    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.setting_folk_nothing_frag, container, false);
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onActivityCreated( Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        folkAct = (FolkAct) getActivity();
    }

    @OnClick(R.id.bt_scan_qr)
    public void onClick() {
        // Below API 23, permissions are granted at install time, so the scanner opens at once.
        if (Build.VERSION.SDK_INT >= 23) {
            int permission = ContextCompat.checkSelfPermission(getActivity(),
                    Manifest.permission.CAMERA);
            if (permission != PackageManager.PERMISSION_GRANTED) {
                int requestPemissionCode = 1;
                requestPermissions(new String[]{Manifest.permission.CAMERA},
                        requestPemissionCode);
                shouldShowRequestPermissionRationale(Manifest.permission.CAMERA);
            } else {
                Intent i = new Intent(getActivity(), MicaAct.class);
                startActivityForResult(i, 1);
            }
        } else {
            Intent i = new Intent(getActivity(), MicaAct.class);
            startActivityForResult(i, 1);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,  Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK answer to request code 1 leads to a bind; a cancelled scan does
        // nothing.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                String code = data.getStringExtra("result");
                presenter.bindConsumer(code);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) {
            // Request for camera permission.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Permission has been granted.
                Toast.makeText(getActivity(), "权限申请成功", Toast.LENGTH_SHORT).show();
                // Once permission is granted, the scanner opens without needing a second tap.
                Intent i = new Intent(getActivity(), MicaAct.class);
                startActivityForResult(i, 1);
            } else {
                // Permission request was denied.
                Toast.makeText(getActivity(), "权限申请失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void setLoading(Boolean loading) {
        // Boolean is unboxed here, so a null argument throws NullPointerException.
        if (loading) {
            // The dialog is not cancelable. It stays up until setLoading(false) or showLoadError()
            // dismisses it.
            progressDialog = ProgressDialog.show(getActivity(), "绑定男友", "请稍等", false);
        } else {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            // Each call with false switches the host to page 1, whether or not a dialog was ever
            // shown.
            folkAct.showPage(1);
        }
    }

    @Override
    public void showLoadError() {
        // The null check covers an error reported before any loading dialog was opened.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        Toast.makeText(getActivity(), "绑定失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void setPresenter( ConsumerContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onDone() {
        finishView();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The presenter is told to stop whenever this fragment pauses, which includes while
        // MicaAct is in front of it.
        presenter.onStop2();
    }
}
