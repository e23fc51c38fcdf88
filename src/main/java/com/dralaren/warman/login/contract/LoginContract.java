package com.dralaren.warman.login.contract;

import android.support.annotation.NonNull;

import com.dralaren.warman.base.LifecycleListener;
import com.dralaren.warman.base.ResultCallback;

/**
 * Contract between {@link com.dralaren.warman.login.frag.ForgetPWDFrag} and its presenter.
 */
public interface LoginContract {

  /**
   * Implemented by ForgetPWDFrag; LoginPresenter hands itself to the view through setPresenter in its
   * constructor.
   */
  interface View2 extends ResultCallback<Presenter> {

    void showPasswordError();

    void showLoading(boolean active);

    void showPhoneError();

    void showError();

    void showRegisterSuccess();

    void onSuccess();
  }

  interface Presenter extends LifecycleListener{

    /**
     * isRegister true asks for a reset code, false for a login code.
     */
    void requestCode(@NonNull String phone, boolean isRegister);

    void register(@NonNull String phone, @NonNull String pwd,
      @NonNull String code);
  }
}
