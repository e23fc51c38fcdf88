/*
 * Binds a folk for the consumer screen: bindConsumer adds the id, fetches the consumer list and
 * saves each consumer to preferences. Requests run on io and report on the main thread, and they
 * are collected in a CompositeSubscription that onStop2 clears.
 */
package com.dralaren.warman.setting.presenter;

import com.dralaren.warman.setting.contract.ConsumerContract;
import com.dralaren.warman.setting.module.ConsumerModel;

import retrofit2.HttpException;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class ConsumerPresenterImpl implements ConsumerContract.Presenter {

    private final ConsumerModel model;
    private final ConsumerContract.View2 view;
    private final CompositeSubscription subscriptions;

    public ConsumerPresenterImpl(ConsumerContract.View2 view, ConsumerModel model) {

        this.view = view;
        this.model = model;
        this.view.setPresenter(this);
        subscriptions = new CompositeSubscription();
    }

    /**
     * Nothing loads on start; work begins only when bindConsumer is called.
     */
    @Override
    public void onStart() {

    }

    @Override
    public void onStop2() {
        subscriptions.clear();
    }

    @Override
    public void bindConsumer(String consumerId) {
        view.setLoading(true);
        // Adds the id as the folk first, then fetches the consumer list. The add result only orders the
        // calls.
        Subscription subscription = model.addFolk(consumerId)
                .subscribeOn(Schedulers.io())
                .flatMap(token -> model.getConsumers())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(Observable::from)
                .subscribe(consumer -> {
                            // Each consumer in the list is saved in turn, so with several
                            // consumers the last one's id, header and name stay stored. An empty
                            // list saves nothing and leaves loading on.
                            model.saveConsumer(consumer);
                            view.setLoading(false);
                        },
                        error -> {
                            // Any failure in either request shows the load error, and a 401 also
                            // calls onDone.
                            view.showLoadError();
                            if (error instanceof HttpException
                                    && ((HttpException) error).code() == 401) {
                                view.onDone();
                            }
                        });
        subscriptions.add(subscription);
    }
}
