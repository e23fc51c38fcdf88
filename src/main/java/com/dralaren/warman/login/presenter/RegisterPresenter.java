/*
 * Carries out phone registration for a RegisterContract.View2. It checks input locally, runs
 * LoginRepository calls on the io scheduler and reports results on the main thread through the
 * view's callbacks. The constructor hands itself to the view through setPresenter, so creating the
 * presenter is what gives the view its presenter. Each request's Subscription joins one
 * CompositeSubscription, which onStop2 clears to cancel every pending request while leaving it
 * open for new ones. Phone checks run only when the CN flag is true.
 */
package com.dralaren.warman.login.presenter;

import android.support.annotation.NonNull;
import android.util.Log;

import com.dralaren.warman.data.network.NetworkClients;
import com.dralaren.warman.data.network.PhoneUtils;
import com.dralaren.warman.data.network.entity.LoginCode;
import com.dralaren.warman.data.network.entity.NetworkStatus;
import com.dralaren.warman.login.contract.RegisterContract;
import com.dralaren.warman.login.repository.LoginRepository;
import com.dralaren.warman.utils.Logger;

import java.io.IOException;

import retrofit2.HttpException;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class RegisterPresenter implements RegisterContract.Presenter {

    private final LoginRepository repository;

    private final RegisterContract.View2 view;

    /**
     * Holds every in-flight request; clearing it in onStop2 unsubscribes them so their later
     * callbacks do not reach a paused or hidden view.
     */
    private final CompositeSubscription subscriptions;

    public RegisterPresenter(@NonNull RegisterContract.View2 view, @NonNull LoginRepository loginRepository) {
        this.repository = loginRepository;
        this.view = view;
        subscriptions = new CompositeSubscription();
        // Called last, so the view receives a fully built presenter.
        view.setPresenter(this);
    }

    @Override
    public void onStart() {
    }

    @Override
    public void requestVerificationCode(String phone, boolean isCN) {
        Log.i("zy", "isCN :" + isCN);
        // With isCN false the phone goes to the repository unchecked. With isCN true, a phone that
        // fails isValidPhone or contains "@" gets showPhoneError and no request is made.
        if (isCN) {
            if (!PhoneUtils.isValidPhone(phone)) {
                view.showPhoneError();
                return;
            } else if (phone.contains("@")) {
                view.showPhoneError();
                return;
            }
        }
        // Loading is shown before subscribing; onCompleted or onError hides it again.
        view.showLoading(true);
        // subscribeOn runs the request on the io pool and observeOn delivers the callbacks on the
        // main thread, where the view's UI calls must run.
        Subscription subscription = repository.requestCode(phone, isCN)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {
                        view.showLoading(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.showLoading(false);
                        // Only an HTTP 400 whose body carries the status below gets a specific
                        // message. Any other failure shows the network error message.
                        boolean phoneExists = false;
                        if (e instanceof HttpException) {
                            HttpException responseBody = (HttpException) e;
                            if (responseBody.code() == 400) {
                                String errorBody = null;
                                try {
                                    // string() reads the error body; if reading fails, errorBody
                                    // stays null and the case ends as a network error.
                                    errorBody = responseBody.response().errorBody().string();
                                } catch (IOException e1) {
                                    e1.printStackTrace();
                                }
                                // status 400008: the phone number is already registered
                                if (errorBody != null) {
                                    try {
                                        // A body gson cannot parse into NetworkStatus throws, is
                                        // logged and also ends as a network error. Example: HTTP
                                        // 400 with status 400008 shows the phone-exists message,
                                        // while HTTP 400 with another status, or HTTP 500, shows
                                        // the network error.
                                        NetworkStatus status = NetworkClients.gson.fromJson(errorBody, NetworkStatus.class);
                                        phoneExists = status != null && "400008".equals(status.getStatus());
                                    } catch (RuntimeException e2) {
                                        Logger.error(e2.toString());
                                    }
                                }
                            }
                        }
                        if (phoneExists) {
                            view.showPhoneExistsError();
                        } else {
                            view.showNetworkError();
                        }
                    }

                    @Override
                    public void onNext(Object o) {
                        // Each emitted item makes the view show the sent message and start its
                        // countdown.
                        view.showCodeSent();
                    }
                });
        // Added so onStop2 can cancel it.
        subscriptions.add(subscription);
    }

    @Override
    public void register(String phoneNum, String password, String code, boolean isMain) {
        // isMain plays the same role as isCN in requestVerificationCode: the phone checks run only
        // when it is true.
        if (isMain) {
            if (!PhoneUtils.isValidPhone(phoneNum)) {
                view.showPhoneError();
                return;
            } else if (phoneNum.contains("@")) {
                view.showPhoneError();
                return;
            }
        }
        // Phone checks come first, so with both inputs invalid only the phone error appears.
        // Example: "12345" (5 characters) is rejected and "123456" passes. The code is not checked
        // here.
        if (password.length() < 6) {
            view.showPasswordError();
            return;
        }
        view.showLoading(true);
        // subscribeOn applies to the source wherever it sits in the chain, so this order still
        // runs the call on io and delivers results on the main thread.
        Subscription subscription = repository.registerAccount(phoneNum, password, code, isMain)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber() {
                    @Override
                    public void onNext(Object o) {
                        // Raw Subscriber: each item is cast to LoginCode, so the repository must
                        // emit that type.
                        LoginCode loginCode = (LoginCode) o;
                        saveLoginResult(loginCode);
                    }

                    @Override
                    public void onCompleted() {
                        view.showLoading(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Every failure, HTTP errors included, ends as the network message here;
                        // no status is inspected.
                        Logger.error(e.toString());
                        view.showLoading(false);
                        view.showNetworkError();
                    }

                    public void saveLoginResult(LoginCode loginCode) {
                        // The result is saved before navigateToUserLauncher runs.
                        repository.saveLogin(loginCode);
                        view.navigateToUserLauncher();
                    }
                });
        subscriptions.add(subscription);
    }

    @Override
    public void onStop2() {
        // clear() rather than unsubscribe() keeps the composite usable; after unsubscribe() it
        // would unsubscribe every newly added subscription at once.
        subscriptions.clear();
    }
}
