/*
 * Declares a key-value store: clearing, counting, lookup by key, typed get, put, removal and key
 * listing.
 */
package com.dralaren.warman.data.dataBase.managers.local;

import java.util.List;

public interface KeyValueStore {
    void clear();
    long count();
    boolean contains(String key);
    <T> T get(String key);
    <T> void put(T object);
    void remove(String key);
    List listKeys();
}
