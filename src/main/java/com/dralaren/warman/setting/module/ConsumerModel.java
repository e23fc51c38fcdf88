/*
 * Turns each folk action into a NetworkRepository Observable that callers subscribe to and
 * schedule themselves, while the folk's details live in UserPrefs so screens can show them without
 * a request. Binding calls addFolk, then getConsumers, then saveConsumer, and a permission change
 * calls savePermissions and then updateFolkPermission.
 */
package com.dralaren.warman.setting.module;

import java.util.List;

import com.dralaren.warman.data.NetworkRepository;
import com.dralaren.warman.data.UserPrefs;
import com.dralaren.warman.data.network.entity.Consumer;

import rx.Observable;

/**
 * Singleton for the bound (folk) consumer. It covers adding and removing it, its permission, and the stored id,
 * header, name and sport/sleep flags.
 */
public class ConsumerModel {

    private static ConsumerModel instance;

    private final NetworkRepository repository;
    private final UserPrefs preferences;

    private ConsumerModel(NetworkRepository repository, UserPrefs preferences) {
        this.repository = repository;
        this.preferences = preferences;
    }

    /**
     * Built lazily on the first call and returned unchanged afterwards.
     */
    public static ConsumerModel getInstance() {
        if (instance == null) {
            instance = new ConsumerModel(NetworkRepository.getInstance(), UserPrefs.getInstance());
        }
        return instance;
    }

    public Observable<String> addFolk(String folkConsumerId) {
        return repository.addFolk(folkConsumerId);
    }

    public Observable<List<Consumer>> getConsumers() {
        return repository.fetchConsumers();
    }

    public Observable<String> removeFolk() {
        return repository.removeFolk();
    }

    public Observable<String> updateFolkPermission(String permission) {
        return repository.updateFolkPermission(permission);
    }

    /**
     * Overwrites only the id, header and name; the sport and sleep flags keep their earlier
     * values.
     */
    public void saveConsumer(Consumer consumer) {
        preferences.setFolkConsumerId(consumer.getId());
        preferences.setFolkHeader(consumer.getHeader());
        preferences.setFolkName(consumer.getName());
    }

    public String getFolkName() {
        return preferences.getFolkName();
    }

    public String getConsumerHeader() {
        return preferences.getFolkHeader();
    }

    public boolean isSportAllowed() {
        return preferences.getFolkSport();
    }

    public boolean isSleepAllowed() {
        return preferences.getFolkSleep();
    }

    /**
     * Takes sleep before sport, the reverse of updatePermissions, so callers must keep this order.
     */
    public void savePermissions(boolean sleep, boolean sport) {
        preferences.setFolkSleep(sleep);
        preferences.setFolkSport(sport);
    }
}
