/*
 * Resets an account password by phone inside the login activity: the user enters a phone number,
 * asks for a code, then submits the phone, a new password and the code. Both clicks go to the
 * LoginContract.Presenter given through setPresenter. The presenter answers through the show* and
 * onSuccess callbacks, which set field errors, show fixed toasts or start the code button's
 * countdown. Progress display is delegated to the host, so the host must be a LoginAct. Pausing
 * stops the presenter's work and hides the progress, and destruction saves the countdown button's
 * state.
 */
package com.dralaren.warman.login.frag;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dralaren.warman.R;
import com.dralaren.warman.login.contract.LoginContract;
import com.dralaren.warman.login.act.LoginAct;
import com.dralaren.warman.widget.TimeButton;

public class ForgetPWDFrag extends Fragment implements LoginContract.View2 {
    @BindView(R.id.et_login_phone)
    AutoCompleteTextView etLoginPhone;
    @BindView(R.id.et_register_verification)
    EditText etRegisterVerification;
    @BindView(R.id.bt_getRegisterCode)
    TimeButton btGetRegisterCode;
    @BindView(R.id.et_register_password)
    EditText etRegisterPassword;
    @BindView(R.id.bt_registerFinish)
    Button btRegisterFinish;
    private LoginAct activity;
    private LoginContract.Presenter presenter;
    private boolean isCN;


    /**
     * The flag travels in the arguments bundle under "CN", so it survives the framework recreating
     * the fragment through the no-argument constructor, which restores the arguments.
     */
    public static ForgetPWDFrag newInstance(boolean isCN) {
        ForgetPWDFrag frg = new ForgetPWDFrag();
        Bundle bundle = new Bundle();
        bundle.putBoolean("CN", isCN);
        frg.setArguments(bundle);
        return frg;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.login_register_frag, container, false);
        // Fills the @BindView fields from the inflated layout; until this call they are null.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast throws ClassCastException if the host is not a LoginAct. activity is null until
        // here, so showLoading and showRegisterSuccess depend on this step having run.
        activity = (LoginAct) getActivity();
        // getBoolean without a default gives false when the key is missing, while the sibling
        // fragments default to true.
        isCN = getArguments().getBoolean("CN");
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @OnClick({R.id.bt_getRegisterCode, R.id.bt_registerFinish})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_getRegisterCode:
                // presenter is null until setPresenter is called, so clicks must not arrive before
                // that. true asks for the reset code, in every region: the reset goes by phone.
                presenter.requestCode(etLoginPhone.getText().toString(), true);
                break;
            case R.id.bt_registerFinish:
                // The presenter receives phone, new password and code in that order; any checks on
                // them happen there, not here.
                presenter.register(etLoginPhone.getText().toString(), etRegisterPassword.getText().toString(), etRegisterVerification.getText().toString());
                break;
        }
    }

    @Override
    public void showPasswordError() {
        // The message is attached to the password field itself rather than shown as a toast.
        etRegisterPassword.setError("密码位数过短,请输入6位以上的密码");
    }

    @Override
    public void showPhoneError() {
        etLoginPhone.setError("请输入正确的手机号");
    }

    @Override
    public void showError() {
        Toast.makeText(getActivity(), "网络错误", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showRegisterSuccess() {
        Toast.makeText(getActivity(), "修改密码成功", Toast.LENGTH_SHORT).show();
        // After a successful reset the host switches to fragment index 0.
        activity.showFragment(0);
    }

    @Override
    public void showLoading(boolean isLoading) {
        activity.showProgress(isLoading);
    }

    @Override
    public void onSuccess() {
        // The countdown starts only when the presenter reports the code request succeeded, not on
        // the click itself.
        btGetRegisterCode.startCountdown();
        Toast.makeText(getActivity(), "验证码已发送", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void setPresenter(LoginContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the presenter's outstanding work and hides the host's progress indicator so it
        // does not stay up after this fragment leaves the foreground; presenter must already be
        // set.
        presenter.onStop2();
        showLoading(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Saves the countdown button's state when the fragment is destroyed.
        btGetRegisterCode.saveState();
    }
}
