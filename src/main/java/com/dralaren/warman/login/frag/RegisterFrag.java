/*
 * Runs phone registration inside LoginAct: the user asks for a verification code for a phone
 * number, then submits phone, password and code. Both actions go to the RegisterContract.Presenter
 * given through setPresenter, together with the CN flag from the arguments. The presenter answers
 * through callbacks that show toasts or field errors, start the code button's countdown, or open
 * UserLauncherAct and finish the host. The countdown button's state is saved on destroy and
 * restored in onActivityCreated. Hiding or pausing stops the presenter's work and clears the
 * host's progress indicator.
 */
package com.dralaren.warman.login.frag;

import android.app.Fragment;
import android.content.Intent;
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
import com.dralaren.warman.login.contract.RegisterContract;
import com.dralaren.warman.login.act.LoginAct;
import com.dralaren.warman.userInfo.act.UserLauncherAct;
import com.dralaren.warman.widget.TimeButton;

public class RegisterFrag extends Fragment implements RegisterContract.View2 {
    /**
     * Static, so the phone last used for a code request is kept across instances of this fragment
     * for the life of the process.
     */
    private static String savedPhone;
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
    private RegisterContract.Presenter presenter;
    private boolean isCN;


    /**
     * putBoolean takes a primitive, so a null isCN throws NullPointerException on unboxing.
     */
    public static RegisterFrag newInstance(Boolean isCN) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("CN", isCN);
        RegisterFrag frg = new RegisterFrag();
        frg.setArguments(bundle);
        return frg;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.login_register_frag, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = (LoginAct) getActivity();
        // Restores the countdown state that onDestroy saved; savedInstanceState is null on a first
        // creation.
        btGetRegisterCode.restoreState(savedInstanceState);
        // Defaults to true if the arguments lack the flag, and is read once here for all later
        // clicks.
        isCN = getArguments().getBoolean("CN", true);
    }

    @OnClick({R.id.bt_getRegisterCode, R.id.bt_registerFinish})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_getRegisterCode:
                savedPhone = etLoginPhone.getText().toString();
                // In the presenter, isCN decides whether the phone is checked locally before any
                // request.
                presenter.requestVerificationCode(etLoginPhone.getText().toString(), isCN);
                break;
            case R.id.bt_registerFinish:
                // isCN reaches the presenter as its isMain parameter and plays the same role
                // there.
                presenter.register(etLoginPhone.getText().toString(), etRegisterPassword.getText().toString(),
                        etRegisterVerification.getText().toString(), isCN);
                break;
        }
    }

    @Override
    public void showLoading(boolean isLoading) {
        activity.showProgress(isLoading);
    }

    @Override
    public void showCodeSent() {
        // The countdown starts only after the presenter reports the code as sent, not on the
        // click.
        btGetRegisterCode.startCountdown();
        Toast.makeText(getActivity(), R.string.code_sent, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showPhoneExistsError() {
        Toast.makeText(getActivity(), R.string.phone_exist, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showPasswordError() {
        // Errors are attached to the fields themselves, while network and duplicate-phone failures
        // are toasts.
        etRegisterPassword.setError(getResources().getString(R.string.error_invalid_password));
    }

    @Override
    public void showPhoneError() {
        etLoginPhone.setError(getResources().getString(R.string.error_invalid_openId));
    }

    @Override
    public void showNetworkError() {
        Toast.makeText(getActivity(), R.string.error_network, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void navigateToUserLauncher() {
        getActivity().startActivity(new Intent().setClass(getActivity(), UserLauncherAct.class));
        // Finishing the host means Back does not return to registration.
        getActivity().finish();
    }

    @Override
    public void setPresenter(RegisterContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only the hidden case is handled; showing the fragment again calls nothing on the
        // presenter.
        if (hidden) {
            presenter.onStop2();
            showLoading(false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing does not trigger onHiddenChanged, so the same cleanup is repeated here.
        presenter.onStop2();
        showLoading(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Saves the countdown state that onActivityCreated restores.
        btGetRegisterCode.saveState();
    }
}
