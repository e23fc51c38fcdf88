/*
 * Loads the message list and converts it for the view. The model emits one parsed list, which is
 * split into single MessageContent items. On the main thread each item that has message info
 * becomes a MessageItem in the messages field, and on completion the whole list is shown. Loading
 * is switched on before the request and off on completion or error, and every onStart reloads.
 */
package com.dralaren.warman.setting.presenter;

import android.support.annotation.NonNull;

import com.dralaren.warman.data.network.entity.Consumer;
import com.dralaren.warman.data.network.entity.MessageContent;
import com.dralaren.warman.data.network.entity.MessageInfo;
import com.dralaren.warman.setting.bean.MessageItem;
import com.dralaren.warman.setting.contract.MessageContract;
import com.dralaren.warman.setting.module.MessageModel;

import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import retrofit2.HttpException;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class MessagePresenterImpl implements MessageContract.Presenter {
    private final MessageModel model;
    private final MessageContract.View2 view;
    private final CompositeSubscription subscriptions;
    private final GregorianCalendar calendar;
    private final Date date;
    /**
     * Reset at the start of each load and created again on the first item of that load.
     */
    private List<MessageItem> messages;

    public MessagePresenterImpl(@NonNull MessageContract.View2 view, @NonNull MessageModel model) {
        this.view = view;
        this.model = model;
        subscriptions = new CompositeSubscription();
        this.view.setPresenter(this);
        date = new Date();
        calendar = new GregorianCalendar();
    }

    @Override
    public void loadMessages() {
        view.setLoading(true);
        // A reload therefore never appends to old results, and when the load emits no item,
        // showMessages receives null rather than an empty list.
        messages = null;
        Subscription subscription = model.fetchMessages()
                .flatMap(Observable::from)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(content -> {
                    // doOnNext runs before onNext for the same item, both on the main thread, so
                    // the list exists before addMessage adds to it.
                    if (messages == null) {
                        messages = new ArrayList<>();
                    }
                }).subscribe(new Subscriber<MessageContent>() {
                    @Override
                    public void onCompleted() {
                        view.showMessages(messages);
                        view.setLoading(false);
                    }

                    @Override
                    public void onError(Throwable error) {
                        view.setLoading(false);
                        // Errors other than 401 only turn loading off.
                        if (error instanceof HttpException
                                && ((HttpException) error).code() == 401) {
                            view.onDone();
                        }
                    }

                    @Override
                    public void onNext(MessageContent messageContent) {
                        addMessage(messageContent);
                    }

                    private void addMessage(MessageContent messageContent) {
                        Consumer consumer = messageContent.getFrom();
                        MessageInfo messageInfo = messageContent.getMessage();
                        // Items without message info are skipped. The sender's header and name
                        // come from the item's from consumer.
                        if (messageInfo != null) {
                            // created arrives as a string of epoch milliseconds, for example
                            // "1500000000000", and is parsed to a long for MessageItem's sorting
                            // and time text.
                            MessageItem message = new MessageItem(messageInfo.getId(),
                                    Long.parseLong(messageInfo.getCreated()), consumer.getHeader(),
                                    consumer.getName(), messageInfo.getMessage());
                            messages.add(message);
                        }
                    }
                });

        subscriptions.add(subscription);
    }

    @Override
    public void onStart() {
        // Each start reloads from the server and replaces what the list held.
        loadMessages();
    }

    @Override
    public void onStop2() {
        subscriptions.clear();
    }
}
