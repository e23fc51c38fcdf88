/*
 * Registers itself with the consumer view and, on start, shows the header and name read from the
 * UserPrefs singleton.
 */
package com.dralaren.warman.main.presenter;

import android.support.annotation.NonNull;

import com.dralaren.warman.data.UserPrefs;
import com.dralaren.warman.main.contract.ConsumerContract;

import rx.subscriptions.CompositeSubscription;

public class ProfilePresenter implements ConsumerContract.ConsumerView {


    private final ConsumerContract.ConsumerPresenter view;
    private final CompositeSubscription subscriptions;
    private final UserPrefs userData;

    public ProfilePresenter(@NonNull ConsumerContract.ConsumerPresenter view) {
        this.view = view;
        subscriptions = new CompositeSubscription();
        this.view.setPresenter(this);
        userData = UserPrefs.getInstance();
    }

    @Override
    public void onStart() {
        // The value from getName, held in sex, goes to showUserInfo as the second argument, after
        // the header.
        String sex = userData.getName();
        view.showUserInfo(userData.getHeader(), sex);

    }
    @Override
    public void onStop2() {

    }

}
