/*
 * Check-in data access: wraps network calls for checking in, loading the consumer, checking the
 * folk's check-in and messaging the folk, and reads or writes the stored score and ids. Presenters
 * subscribe to the returned Observables, and stored values are read at each call.
 */
package com.dralaren.warman.setting.module;

import android.text.TextUtils;

import com.dralaren.warman.data.NetworkRepository;
import com.dralaren.warman.data.UserPrefs;
import com.dralaren.warman.data.network.entity.Consumer;

import rx.Observable;

public class CheckinModel {
    private static CheckinModel instance;

    private final NetworkRepository repository;
    private final UserPrefs preferences;

    private CheckinModel(NetworkRepository repository, UserPrefs preferences) {
        this.repository = repository;
        this.preferences = preferences;
    }

    public static CheckinModel getInstance() {
        if (instance == null) {
            instance = new CheckinModel(NetworkRepository.getInstance(), UserPrefs.getInstance());
        }
        return instance;
    }

    public int getCheckInCount() {
        return preferences.getScore();
    }

    public Observable<String> checkIn() {
        return repository.checkIn();
    }

    public Observable<Consumer> loadConsumer() {
        return repository.getConsumer();
    }

    public void saveScore(int score) {
        preferences.setScore(score);
    }

    /**
     * True when the stored folk id is null or empty, which is taken to mean no folk is bound.
     */
    public boolean hasNoFolk() {
        return TextUtils.isEmpty(preferences.getFolkConsumerId());
    }

    public Observable<Object> checkFolkCheckIn() {
        return repository.checkFolkCheckIn();
    }

    /**
     * Reads the user's id, the token and the folk's id from preferences at call time, so a folk
     * bound later is used by the next call.
     */
    public Observable<String> sendMessageToFolk() {
        return repository.sendMessage(preferences.getConsumerId(), preferences.getAuthToken(),
                preferences.getFolkConsumerId(), 0);
    }
}
