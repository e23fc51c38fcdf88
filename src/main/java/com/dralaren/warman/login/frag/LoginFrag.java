/*
 * Serves the login screen inside LoginAct: phone and password login, visitor login, buttons that
 * switch the host to other fragments, and third-party sign-in through the Umeng social API held in
 * LoginAct.umShareApi. Clicks go to the QuickLoginContract.Presenter given through setPresenter. A
 * third-party sign-in first runs an OAuth exchange whose listener passes the returned openid and a
 * platform name to the presenter. The presenter answers through callbacks that show toasts or
 * start the next activity and finish this one. Hiding or pausing stops the presenter's work and
 * clears the host's progress indicator, and showing the fragment again calls the presenter's
 * onStart.
 */
package com.dralaren.warman.login.frag;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dralaren.warman.R;
import com.dralaren.warman.data.UserPrefs;
import com.dralaren.warman.login.contract.QuickLoginContract;
import com.dralaren.warman.login.act.LoginAct;
import com.dralaren.warman.main.act.MainFemaleAct;
import com.dralaren.warman.main.act.MainMaleAct;
import com.dralaren.warman.userInfo.act.UserLauncherAct;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public class LoginFrag extends Fragment implements QuickLoginContract.View2 {

    @BindView(R.id.et_login_phone)
    EditText etLoginPhone;
    @BindView(R.id.et_login_password)
    EditText etLoginPassword;
    @BindView(R.id.bt_login_ok)
    Button btLoginOk;
    @BindView(R.id.bt_login_forgetPWD)
    Button btLoginForgetPWD;
    @BindView(R.id.bt_login_register)
    Button btLoginRegister;
    @BindView(R.id.bt_login_qq)
    ImageButton btLoginQq;
    @BindView(R.id.bt_login_sina)
    ImageButton btLoginSina;
    @BindView(R.id.bt_login_wechat)
    ImageButton btLoginWechat;
    @BindView(R.id.ll_third_login)
    LinearLayout llThirdLogin;
    @BindView(R.id.bt_login_visitor)
    Button btLoginVisitor;


    private QuickLoginContract.Presenter presenter;
    private LoginAct activity;


    /**
     * putBoolean takes a primitive, so a null isCN throws NullPointerException on unboxing.
     */
    public static LoginFrag newInstance(Boolean isCN) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("CN", isCN);
        LoginFrag frg = new LoginFrag();
        frg.setArguments(bundle);
        return frg;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.login_login_frag, container, false);
        ButterKnife.bind(this, view);
        // activity is set here, before onActivityCreated, so it is ready by the time any click or
        // callback reaches showLoading.
        activity = (LoginAct) getActivity();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The Sina button is always hidden, as is the visitor button below; INVISIBLE keeps their
        // space in the layout, unlike GONE.
        btLoginSina.setVisibility(View.INVISIBLE);
        // With the default of true a missing flag leaves the QQ and WeChat buttons visible. Only a
        // false flag hides each one whose app isInstall reports absent. Example: flag false, QQ
        // installed, WeChat absent leaves only the QQ button shown.
        boolean isCN = getArguments().getBoolean("CN", true);
        if (!isCN) {
            if (!LoginAct.umShareApi.isInstall(getActivity(), SHARE_MEDIA.QQ)) {

                btLoginQq.setVisibility(View.INVISIBLE);
            }
            if (!LoginAct.umShareApi.isInstall(getActivity(), SHARE_MEDIA.WEIXIN)) {

                btLoginWechat.setVisibility(View.INVISIBLE);
            }
        }
        btLoginVisitor.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showLoading(boolean isLoading) {
        activity.showProgress(isLoading);
    }

    @Override
    public void showLoginError() {
        Toast.makeText(getActivity(), R.string.error_login, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void navigateToMain() {
        Intent intent = new Intent();
        // getGender true opens MainMaleAct, false opens MainFemaleAct.
        if (UserPrefs.getInstance().getGender()) {
            intent.setClass(getActivity(), MainMaleAct.class);
        } else {
            intent.setClass(getActivity(), MainFemaleAct.class);

        }
        startActivity(intent);
        // Finishing the host means Back from the main screen does not return to login.
        getActivity().finish();
    }

    @Override
    public void navigateToUserLauncher() {
        startActivity(new Intent().setClass(getActivity(), UserLauncherAct.class));
        getActivity().finish();
    }

    @Override
    public void showInvalidOpenIdError() {
        Toast.makeText(getActivity(), R.string.error_invalid_openId, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showInvalidOpenIdHint() {
        Toast.makeText(getActivity(), R.string.error_invalid_openId, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void setPresenter(QuickLoginContract.Presenter presenter) {
        this.presenter = presenter;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Shared by both OAuth launches in onClick; each callback receives the platform that started
     * it.
     */
    private UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
            Log.e("onComplete: ", "com");
            // Stays null for any platform other than the three listed, and is then passed to the
            // presenter as null.
            String platformName = null;
            switch (share_media) {
                case QQ:
                    platformName = "QQ";
                    break;
                case SINA:
                    platformName = "WeiBo";
                    break;
                case WEIXIN:
                    platformName = "WeChat";
                    break;
            }
            // openid is read from the OAuth result map; map.get returns null if the platform
            // supplied no such key.
            presenter.loginWithThird(map.get("openid"), platformName);

        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            // Hides the progress indicator in case it is showing, then reports the failure with
            // the general login error.
            showLoading(false);
            Toast.makeText(getActivity(), R.string.error_login, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            Log.d("as", "asd");
        }
    };

    @OnClick({R.id.bt_login_ok, R.id.bt_login_forgetPWD,
            R.id.bt_login_register,
            R.id.bt_login_qq, R.id.bt_login_sina, R.id.bt_login_wechat, R.id.bt_login_visitor})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_login_ok:
                presenter.loginWithPassword(etLoginPhone.getText().toString(), etLoginPassword.getText().toString());
                break;
            case R.id.bt_login_forgetPWD:

                // The host switches fragments by index: 2 for this button, 1 for the register
                // button below.
                activity.showFragment(2);
                break;
            case R.id.bt_login_register:
                activity.showFragment(1);
                break;
            case R.id.bt_login_qq:
                // Starts the OAuth exchange; the outcome arrives later through authListener, not
                // as a return value.
                LoginAct.umShareApi.doOauthVerify(getActivity(), SHARE_MEDIA.QQ, authListener);

                break;
            case R.id.bt_login_sina:
                // Clicks here do nothing; this button is also hidden in onActivityCreated.
                break;
            case R.id.bt_login_wechat:
                LoginAct.umShareApi.doOauthVerify(getActivity(), SHARE_MEDIA.WEIXIN, authListener);
                break;
            case R.id.bt_login_visitor:
                presenter.loginAsVisitor();
                break;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // onHiddenChanged runs when the host hides or shows this fragment without removing it, so
        // pending presenter work is stopped on hide and onStart is called on show.
        if (hidden) {
            presenter.onStop2();
            showLoading(false);
        } else {
            presenter.onStart();
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // Pausing does not trigger onHiddenChanged, so the same stop-and-hide cleanup is repeated
        // here.
        presenter.onStop2();
        showLoading(false);
    }


}
