/*
 * Fetches the folk consumer's data and stores it locally. Sport counts, today's sleep record, the
 * consumer list and the menstruation cycle come from NetworkRepository as rx Observables. The save
 * methods take the entities those Observables emit and write them to DataRepository or UserPrefs.
 * Each network call reads the consumer id, auth token and folk ids from UserPrefs when it is made,
 * so it always uses the values stored at that moment. getInstance gives a lazily built shared
 * instance, while the public constructor lets callers supply their own dependencies.
 */
package com.dralaren.warman.main.repository;

import android.support.annotation.NonNull;

import com.dralaren.warman.data.DataRepository;
import com.dralaren.warman.data.NetworkRepository;
import com.dralaren.warman.data.UserPrefs;
import com.dralaren.warman.data.network.entity.Consumer;
import com.dralaren.warman.data.network.entity.Menstruation;
import com.dralaren.warman.data.network.entity.SleepPart;
import com.dralaren.warman.data.network.entity.SleepRecord;
import com.dralaren.warman.data.network.entity.SportCount;
import com.dralaren.warman.utils.DateUtils;

import java.util.List;

import rx.Observable;

public class HealthRepository {

    private final NetworkRepository dataStore;

    private final DataRepository database;

    private final UserPrefs preferences;
    private static HealthRepository instance;


    public HealthRepository(@NonNull final NetworkRepository dataStore,
                            @NonNull final DataRepository database,
                            @NonNull final UserPrefs preferences) {
        this.dataStore = dataStore;
        this.database = database;
        this.preferences = preferences;
    }

    /**
     * The instance is built on the first call and returned afterwards. An object made directly
     * through the constructor is never this shared one.
     */
    public static HealthRepository getInstance() {

        if (instance == null) {
            instance = new HealthRepository(NetworkRepository.getInstance(),
                    DataRepository.getInstance(),
                    UserPrefs.getInstance());
        }
        return instance;
    }

    public Observable<List<SportCount>> getSportCounts() {

        // The range runs from the stored folk creation value to today's date, which is read each
        // time the Observable is built.
        return dataStore.fetchFolkSportCounts(preferences.getConsumerId(),
                preferences.getAuthToken(), preferences.getFolkCreated(),
                DateUtils.getToday(), preferences.getFolkConsumerId());
    }

    //crud - read
    public Observable<SleepRecord> getSleepRecord() {

        return dataStore.fetchFolkSleepRecord(preferences.getConsumerId(),
                preferences.getAuthToken(), preferences.getFolkCreated(),
                DateUtils.getToday(), preferences.getFolkConsumerId());
    }

    public void saveSleepPart(SleepPart sleepPart) {
        String sleepDate = sleepPart.getSleepDate();
        String startTime = sleepPart.getStartTime();
        String duration = sleepPart.getDuration();
        // startTime is her bed time, as the app uploads it. The duration must parse as an integer
        // number of minutes; null or non-numeric text throws NumberFormatException before anything
        // is saved.
        String endTime = DateUtils.subtractMinutes(startTime, -Integer.valueOf(duration));
        database.saveSleepRecord(sleepDate, preferences.getFolkConsumerId(), null, startTime, Integer.valueOf(duration),
                endTime, sleepPart.getShallowSleep(), sleepPart.getDeepSleep(), true);
    }

    //crud - save
    public void saveSportCount(SportCount count) {
        // All four string fields are parsed with Integer.valueOf before saveSportRecord runs, so
        // one non-numeric or null field throws NumberFormatException and nothing is saved.
        database.saveSportRecord(null, preferences.getFolkConsumerId(),
                count.getSportDate(), Integer.valueOf(count.getActiveTime()),
                Integer.valueOf(count.getDistance()), Integer.valueOf(count.getCalories()),
                Integer.valueOf(count.getSteps()), true);
    }

//crud - read

    public Observable<List<Consumer>> getConsumers() {

        // This is the only network call here that takes no credentials or ids from UserPrefs.
        return dataStore.fetchConsumers();
    }

    //crud - save

    public void saveConsumer(Consumer consumer) {

        // The consumer goes into UserPrefs rather than the database, which makes it the folk
        // identity that later calls read.
        preferences.saveFolkInfo(consumer);
    }


    //crud - read

    public Observable<Menstruation> getMenstruation() {

        return dataStore.fetchFolkMenstruation(preferences.getConsumerId(),
                preferences.getAuthToken(), preferences.getFolkConsumerId());
    }

    public void saveMenstruation(Menstruation menstruation) {

        // Cycle, duration and start date are stored in prefs; getCycle, getDuration and
        // getLastDay read them back.
        preferences.saveFolkCycle(menstruation.getCycle(), menstruation.getDuration(), menstruation.getStartDate());
    }

    public int getCycle() {
        return preferences.getFolkCycle();
    }

    public int getDuration() {
        return preferences.getFolkDuration();
    }

    public String getLastDay() {
        return preferences.getFolkLastDay();
    }
}
