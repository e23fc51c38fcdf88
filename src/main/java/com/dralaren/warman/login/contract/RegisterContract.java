/*
 * Pairs the register screen's view callbacks with its presenter requests. The view reports
 * validation, network and phone-exists errors, a sent code, loading and navigation. The presenter
 * requests a code and registers, and both calls carry an isRegister flag.
 */
package com.dralaren.warman.login.contract;

import android.support.annotation.NonNull;

import com.dralaren.warman.base.LifecycleListener;
import com.dralaren.warman.base.ResultCallback;

/**
 * Contract between the register view and its presenter.
 */
public interface RegisterContract {

  interface View2 extends ResultCallback<Presenter> {

    void showPasswordError();

    void showLoading(boolean active);

    void showPhoneError();

    void showNetworkError();

    void navigateToUserLauncher();

    void showCodeSent();

    void showPhoneExistsError();
  }

  interface Presenter extends LifecycleListener{

    void requestVerificationCode(@NonNull String phone, boolean isRegister);

    void register(@NonNull String phone, @NonNull String pwd,
      @NonNull String code, boolean isRegister);
  }
}
