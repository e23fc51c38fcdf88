/*
 * Settings fragment that shows the app version, a call-alert toggle and buttons for update,
 * rating, about and exit, acting as the view side of an UpdateContract presenter. The presenter
 * must be supplied through setPresenter before onActivityCreated, which calls its onStart and
 * wires the toggle to setCallAlert. User actions go to the presenter, which answers through the
 * View2 callbacks: progress and download dialogs, install prompts, an up-to-date toast, the call
 * toggle state and the switch to the login screen. showProgress and showDownloadProgress share one
 * progressDialog field, so each may dismiss or reuse the dialog the other created.
 */
package com.dralaren.warman.setting.frag;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dralaren.warman.R;
import com.dralaren.warman.base.BaseFragment;
import com.dralaren.warman.login.act.LoginAct;
import com.dralaren.warman.main.act.MainBaseAct;
import com.dralaren.warman.setting.act.SetUpAct;
import com.dralaren.warman.setting.act.ShopAct;
import com.dralaren.warman.setting.contract.UpdateContract;
import com.dralaren.warman.widget.toggleButton.ToggleButton;

import java.io.File;

public class SetUpFrag extends BaseFragment implements UpdateContract.View2{
    @BindView(R.id.bt_set_up_call) ToggleButton btSetUpCall;
    @BindView(R.id.setting_updata) Button settingUpdata;
    @BindView(R.id.setting_Comment) Button settingComment;
    @BindView(R.id.bt_setting_about) Button btSettingAbout;
    @BindView(R.id.bt_setting_cleckout) Button btSettingCleckout;
    @BindView(R.id.tv_version) TextView tvVersion;

    /**
     * Set by a cast in onActivityCreated, so hosting this fragment in any other activity throws
     * there; the about button relies on it.
     */
    private SetUpAct activity;
    /**
     * Created lazily and null until first needed; several callbacks below check it before
     * dismissing.
     */
    private ProgressDialog progressDialog;
    private UpdateContract.Presenter presenter;
    private ProgressDialog waitDialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        // Binding fills every @BindView field and attaches onClick through SetUpFrag_ViewBinding,
        // so the views exist before onActivityCreated uses them.
        View view = inflater.inflate(R.layout.setting_setup, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = (SetUpAct) getActivity();
        try {
            // If the package lookup fails, the label keeps its layout text and setup carries on.
            tvVersion.setText(getActivity().getPackageManager()
                    .getPackageInfo(getActivity().getPackageName(),0)
                    .versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // presenter is read when the toggle changes.
        btSetUpCall.setOnToggleChanged((on)->presenter.setCallAlert(on));
        // Shows the stored call setting on the toggle.
        presenter.onStart();
    }

    @OnClick({R.id.setting_updata,R.id.setting_Comment,R.id.bt_setting_about,R.id.bt_setting_cleckout})
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.setting_updata:
                // Keeps this initial value if the lookup below throws.
                String newVersion = "";
                try {
                    newVersion = getActivity().getPackageManager()
                            .getPackageInfo(getActivity().getPackageName(), 0)
                            .versionName;
                        // Dots are stripped before the presenter sees the name, e.g. "2.1.0"
                        // becomes "210".
                        newVersion=newVersion.replaceAll("\\.","");
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                presenter.downloadFirmware(newVersion);
                break;
            case R.id.setting_Comment:
                // Opens this app's store listing by its package name; NEW_TASK lets the viewer
                // start in its own task.
                Uri uri = Uri.parse("market://details?id=" + getActivity().getPackageName());
                Intent goWandoujia = new Intent(Intent.ACTION_VIEW, uri);
                goWandoujia.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(goWandoujia);
                break;
            case R.id.bt_setting_about:
                activity.showPage(1);
                break;
            case R.id.bt_setting_cleckout:
                showExitDialog();
                break;
            default:
                break;

        }
    }
    /**
     * Only the positive button reaches the presenter, which gets a path ending in /shared_prefs
     * built by joining the application's files directory and package name; the negative button
     * just closes the dialog.
     */
    private void showExitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("确认退出吗？");
        builder.setTitle("提示");
        builder.setPositiveButton("确认",
                (dialog, which) -> {

                    presenter.checkVersion(getActivity().getApplication().getFilesDir().getPath() + getActivity().getApplication().getPackageName() + "/shared_prefs");

                });

        builder.setNegativeButton("取消",
                (dialog, which) -> dialog.dismiss());
        builder.create().show();
    }

    /**
     * Ends the current screens: it finishes the main activity through its static instance, which
     * must be non-null here, opens LoginAct, then finishes the host.
     */
    @Override
    public void showDownloading() {
        MainBaseAct.instance.finish();
        startActivity(new Intent(getActivity(),LoginAct.class));
        getActivity().finish();
    }
    @Override
    public void showProgress(boolean show) {
        // The first show builds the dialog with ProgressDialog.show and later calls show that same
        // object again; hiding only dismisses it, so it can be reused.
        if (show) {
            if (progressDialog == null)
                progressDialog = ProgressDialog.show(getActivity(), getString(R.string.dialog_exit_tittle),
                        getString(R.string.dialog_login_message));
            else
                progressDialog.show();
        } else {
            if (progressDialog != null) progressDialog.dismiss();
        }
    }
    @Override
    public void setPresenter(UpdateContract.Presenter presenter) {
        this.presenter=presenter;
    }

    @Override
    public void onDone() {
        handleDone();
    }
    /**
     * With done false, a new horizontal dialog is built if none is visible; otherwise the visible
     * one is updated in place. For example, (40, 100, false) shows the bar or moves it to 40 of
     * 100, and any call with done true just dismisses it.
     */
    @Override
    public void showDownloadProgress(int progress, int total, boolean done) {
        if (done) {
            if (progressDialog != null) progressDialog.dismiss();
        } else {
            if (progressDialog == null || !progressDialog.isShowing()) {
                progressDialog = new ProgressDialog(getActivity());
                progressDialog.setTitle(getString(R.string.dialog_exit_tittle));
                progressDialog.setMessage(getString(R.string.dialog_login_message));
                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                progressDialog.setProgress(progress);
                progressDialog.setMax(total);
                progressDialog.show();
            } else {
                progressDialog.setMax(total);
                progressDialog.setProgress(progress);
            }
        }
    }

    @Override
    public void showDownloaded(File apk) {
        // Any visible progress dialog is closed first, so the install prompt does not stack on top
        // of it.
        if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(R.string.finish);
        builder.setTitle(R.string.tittle_tips);
        builder.setPositiveButton(R.string.OK,
                (dialog, which) -> installApk(apk));
        builder.setNegativeButton(R.string.cancel,
                (dialog, which) -> dialog.dismiss());
        builder.create().show();
    }
    /**
     * Hands the APK to the system installer as a file URI with the package-archive MIME type; it
     * also dismisses any visible progress dialog, so it works when called on its own.
     */
    public void installApk(File f) {
        if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        Uri uri = Uri.fromFile(f);
        intent.setDataAndType(uri, "application/vnd.android.package-archive"); // 打开apk文件
        startActivity(intent);
    }
    /**
     * Shows a dialog with the update warning whose OK button opens ShopAct on a fixed store page;
     * it does not touch progressDialog.
     */
    @Override
    public void hideProgress() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(R.string.warning_update);
        builder.setTitle(R.string.tittle_tips);
        builder.setPositiveButton(R.string.OK, (dialog, which) -> {
            ShopAct.start(getActivity(), "http://www.wandoujia.com/apps/com.dralaren.warman");
            dialog.dismiss();
        });
        builder.setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss());
        builder.create().show();
    }
    @Override
    public void showUpToDate() {
        Toast.makeText(getActivity(), R.string.toast_version, Toast.LENGTH_SHORT).show();
    }
    /**
     * Only turns the toggle on; nothing in this fragment turns it off, so otherwise it keeps its
     * layout state.
     */
    @Override
    public void showCallAlertOn() {
        btSetUpCall.setToggleOn();
    }
    @Override
    public void onPause() {
        super.onPause();
    }
}
