/*
 * Presenter for the forget-password fragment. It validates input, then either asks the repository
 * for a code or sends a new password straight to the network client, reporting loading, errors and
 * success to the view. Each request subscription joins one CompositeSubscription, which onStop2
 * clears so pending results stop reaching the view.
 */
package com.dralaren.warman.login.presenter;

import android.support.annotation.NonNull;

import com.dralaren.warman.data.network.NetworkClients;
import com.dralaren.warman.data.network.PhoneUtils;
import com.dralaren.warman.login.contract.LoginContract;
import com.dralaren.warman.login.repository.LoginRepository;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class LoginPresenter implements LoginContract.Presenter{
  private final LoginContract.View2 view;
  private final CompositeSubscription subscriptions;
  private final LoginRepository repository;

  public LoginPresenter(@NonNull LoginContract.View2 view, @NonNull LoginRepository repository) {
    this.view = view;
    this.subscriptions = new CompositeSubscription();
    this.view.setPresenter(this);
    this.repository = repository;
  }

  /**
   * clear unsubscribes pending requests but leaves the composite usable for later calls.
   */
  @Override public void onStop2() {
    subscriptions.clear();
  }

  /**
   * isRegister picks both the check and the request. True requires PhoneUtils.isValidPhone and
   * asks for a reset code; false only rejects input containing "@" and asks for an email code.
   */
  @Override public void requestCode(String phone, boolean isRegister) {
    if (isRegister){
      if(!PhoneUtils.isValidPhone(phone)){
        view.showPhoneError();
        return;
      }
    }else{
      if (phone.contains("@")) {
        view.showPhoneError();
        return;
      }
    }

    view.showLoading(true);
    Subscription subscription = repository.requestCodeOrLogin(phone, isRegister)
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe(code -> {
          view.showLoading(false);
          view.onSuccess();
        }, throwable -> {
          view.showLoading(false);
          view.showError();
        });
    subscriptions.add(subscription);
  }

  @Override public void register(String phone, String inputPwd, String inputCode) {
    if (!PhoneUtils.isValidPhone(phone)) {
      view.showPhoneError();
      return;
    } else {
      // Passwords need at least six characters, so "12345" stops here and nothing is sent.
      if (inputPwd.length() < 6) {
        view.showPasswordError();
        return;
      }
    }

    view.showLoading(true);
    // Calls updatePassword on NetworkClients directly, bypassing the repository. Loading is hidden
    // on completion or error, and success is reported from onNext.
    Subscription subscription = NetworkClients.loggingService.updatePassword(phone, inputPwd, inputCode,"Android")
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe(new Observer<String>() {
        @Override public void onCompleted() {
          view.showLoading(false);
        }

        @Override public void onError(Throwable e) {
          view.showLoading(false);
          view.showError();
        }

        // showRegisterSuccess runs for each emitted token.
        @Override public void onNext(String  token) {
          view.showRegisterSuccess();
        }

      });
    subscriptions.add(subscription);
  }

  @Override public void onStart() {
  }
}
