/*
 * Fetches the message list as raw JSON from NetworkRepository and parses it on an io thread into
 * MessageContent objects. The whole list is emitted as one item, which the message presenter then
 * splits.
 */
package com.dralaren.warman.setting.module;

import java.util.List;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dralaren.warman.data.NetworkRepository;
import com.dralaren.warman.data.network.entity.MessageContent;

import rx.Observable;
import rx.schedulers.Schedulers;

public class MessageModel {

    private static MessageModel instance;

    private final NetworkRepository repository;

    private MessageModel(NetworkRepository repository) {
        this.repository = repository;
    }

    public static MessageModel getInstance() {
        if (instance == null) {
            instance = new MessageModel(NetworkRepository.getInstance());
        }
        return instance;
    }

    public Observable<List<MessageContent>> fetchMessages() {
        return repository.loadMessagesJson().subscribeOn(Schedulers.io())
                .flatMap(data -> {
                    if (data.isEmpty()) {
                        return null;
                    }
                    Gson gson = new Gson();
                    // The anonymous TypeToken subclass keeps the List<MessageContent> type that
                    // erasure would lose, so Gson builds MessageContent elements instead of maps.
                    List<MessageContent> messages = gson.fromJson(data,
                            new TypeToken<List<MessageContent>>() {
                            }.getType());
                    return Observable.just(messages);
                });
    }
}
