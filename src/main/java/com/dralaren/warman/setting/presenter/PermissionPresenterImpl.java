/*
 * Manages the bound folk's sport and sleep permissions. onStart fills the view from values in
 * preferences without a request. updatePermissions stores the new flags locally and then sends
 * them to the server, and removeFolk asks the server to unbind. Each request runs on io and
 * reports on the main thread; on failure it shows the permission error, and a 401 also calls
 * onDone.
 */
package com.dralaren.warman.setting.presenter;

import com.dralaren.warman.data.network.entity.Permission;
import com.dralaren.warman.setting.contract.PermissionContract;
import com.dralaren.warman.setting.module.ConsumerModel;

import retrofit2.HttpException;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class PermissionPresenterImpl implements PermissionContract.Presenter {
    private final ConsumerModel model;
    private final PermissionContract.View2 view;
    private final CompositeSubscription subscriptions;

    public PermissionPresenterImpl(PermissionContract.View2 view, ConsumerModel model) {
        this.view = view;
        this.model = model;
        this.view.setPresenter(this);
        subscriptions = new CompositeSubscription();
    }

    @Override
    public void onStart() {
        // Reads only stored values, so the last saved flags appear without waiting on the network.
        view.showPermissions(model.isSportAllowed(), model.isSleepAllowed(),
                model.getFolkName(), model.getConsumerHeader());
    }

    @Override
    public void onStop2() {
        subscriptions.clear();
    }

    @Override
    public void removeFolk() {
        subscriptions.add(model.removeFolk()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> view.onFolkRemoved(),
                        error -> {
                            view.showPermissionError();
                            if (error instanceof HttpException
                                    && ((HttpException) error).code() == 401) {
                                view.onDone();
                            }
                        }));
    }

    @Override
    public void updatePermissions(boolean sport, boolean sleep) {
        // Each flag becomes the string "yes" or "no"; for example, sport true with sleep false
        // gives sport "yes" and sleep "no".
        Permission permissions = new Permission("yes");
        if (sport) {
            permissions.setSport("yes");
        } else {
            permissions.setSport("no");
        }
        if (sleep) {
            permissions.setSleep("yes");
        } else {
            permissions.setSleep("no");
        }

        // The flags are saved before the request, so they stay changed locally even if the server
        // call fails; the arguments go sleep then sport to match savePermissions.
        model.savePermissions(sleep, sport);
        // The server receives the Permission's string form.
        subscriptions.add(model.updateFolkPermission(permissions.toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(permission -> view.onPermissionsUpdated(),
                        error -> {
                            view.showPermissionError();
                            if (error instanceof HttpException
                                    && ((HttpException) error).code() == 401) {
                                view.onDone();
                            }
                        }
                ));
    }
}
