/*
 * Runs the check-in screen. On start it shows the stored score, decides whether the check-in
 * button stays, and checks in right away. A check-in chains the check-in request with a consumer
 * fetch and stores the returned score, while messaging the folk only shows a hint. Every request
 * is subscribed on io, delivered on the main thread and added to one CompositeSubscription that
 * onStop2 clears, and an HTTP 401 from any of them calls view.onDone.
 */
package com.dralaren.warman.setting.presenter;

import android.support.annotation.NonNull;
import android.util.Log;

import com.dralaren.warman.setting.contract.CheckinContract;
import com.dralaren.warman.setting.module.CheckinModel;

import retrofit2.HttpException;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class CheckinPresenterImpl implements CheckinContract.Presenter {
    private final CheckinModel model;
    private final CheckinContract.View2 view;
    private final CompositeSubscription subscriptions;

    public CheckinPresenterImpl(@NonNull CheckinContract.View2 view, @NonNull CheckinModel model) {
        this.view = view;
        subscriptions = new CompositeSubscription();
        this.view.setPresenter(this);
        this.model = model;
    }

    @Override
    public void checkIn() {
        // Checks in first, then loads the consumer. The first result is not used and only
        // orders the two calls. Results arrive on the main thread because they update the view.
        Subscription subscription = model.checkIn()
                .subscribeOn(Schedulers.io())
                .flatMap(token -> model.loadConsumer())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(consumer -> {
                            // The server's score replaces the stored one, so the next onStart
                            // shows it before any request returns.
                            int score = consumer.getScore();
                            view.showCheckedIn();
                            view.setScore(score);
                            model.saveScore(score);
                        },
                        error -> {
                            // String.valueOf turns a null message into "null" so the log call
                            // still gets a string.
                            Log.e("netCheck: ", String.valueOf(error.getMessage()));
                            // Only 400 and 401 get a view reaction: 400 shows the check-in error
                            // and 401 calls onDone. Any other code, and any error that is not an
                            // HTTP error, is only logged.
                            if (error instanceof HttpException) {
                                int code = ((HttpException) error).code();
                                switch (code) {
                                    case 400:
                                        view.showCheckInError();
                                        break;
                                    case 401:
                                        view.onDone();
                                        break;
                                }
                            }
                        }
                );
        subscriptions.add(subscription);
    }

    @Override
    public void sendMessageToFolk() {
        // Any emitted value counts as success and shows the message-sent hint.
        Subscription subscription = model.sendMessageToFolk()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(pushMessage -> {
                            Log.i("zy", "pushMessage : " + pushMessage);
                            view.showMessageSent();
                        },
                        error -> {
                            // Errors other than 401 end here without any view update.
                            if (error instanceof HttpException
                                    && ((HttpException) error).code() == 401) {
                                view.onDone();
                            }
                        }
                );
        subscriptions.add(subscription);
    }

    @Override
    public void onStart() {
        // The stored score is shown at once, so the screen is filled before the check-in request
        // returns.
        view.setScore(model.getCheckInCount());
        refreshCheckInState();
        // checkIn runs on every onStart, so each time the screen starts it sends a new check-in.
        checkIn();
    }

    @Override
    public void onStop2() {
        // clear unsubscribes pending requests but leaves the composite usable, so the next onStart
        // can add new ones.
        subscriptions.clear();
    }

    private void refreshCheckInState() {
        Log.i("zy", "checkinpresenter HideView1 : " + model.hasNoFolk());
        // With no bound folk, the button is hidden without asking the server.
        if (model.hasNoFolk()) {
            view.hideCheckInButton();
            return;
        }
        Subscription subscription = model.checkFolkCheckIn()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                            Log.i("zy", "checkinpresenter HideView2 ：" + result);
                            // The button is hidden only when the result's text contains 400010;
                            // any other result leaves it as it is.
                            if (result.toString().contains("400010")) {
                                view.hideCheckInButton();
                            }
                        },
                        error -> {
                            error.printStackTrace();
                            if (error instanceof HttpException
                                    && ((HttpException) error).code() == 401) {
                                view.onDone();
                            }
                        });
        subscriptions.add(subscription);
    }
}
