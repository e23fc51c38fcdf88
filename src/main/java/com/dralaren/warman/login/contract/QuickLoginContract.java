package com.dralaren.warman.login.contract;

import android.support.annotation.NonNull;

import com.dralaren.warman.base.LifecycleListener;
import com.dralaren.warman.base.ResultCallback;

/**
 * Contract between {@link com.dralaren.warman.login.frag.LoginFrag} and its presenter.
 */
public interface QuickLoginContract {

  /**
   * Implemented by LoginFrag; QuickLoginPresenter passes itself to the view through setPresenter when
   * constructed.
   */
  interface View2 extends ResultCallback<Presenter> {

    void showLoading(boolean active);

    void showLoginError();

    void navigateToMain();

    /**
     * Called when the server profile has age or height 0, and after visitor login.
     */
    void navigateToUserLauncher();

    void showInvalidOpenIdError();

    void showInvalidOpenIdHint();

  }

  interface Presenter extends LifecycleListener{

    void loginWithPassword(@NonNull String username, @NonNull String password);

    void loginWithCode(@NonNull String username, @NonNull String code);

    void loginAsVisitor();

    void loginWithThird(String openId, String type);
  }
}
