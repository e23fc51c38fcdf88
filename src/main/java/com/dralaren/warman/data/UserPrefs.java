/*
 * Persists the signed-in user's profile, auth data, cycle settings and device choices, plus a
 * second profile kept under "folk", in Android SharedPreferences addressed by file name and key.
 * init must run first: it stores the Context that every read and write uses and creates the
 * instance that getInstance returns, which is null before then. Accessors either go through the
 * private get helpers and the put methods or open the file directly. Data lives in the three files
 * "userInfo", "folk" and "bluetooth".
 */
package com.dralaren.warman.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.dralaren.warman.data.network.entity.Consumer;
import com.dralaren.warman.utils.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class UserPrefs {
    public static final String USER_INFO = "userInfo";
    private static UserPrefs instance;
    /**
     * Set by init. getSharedPreferences is called on it anew in each method, so no preferences
     * handle is cached here.
     */
    private static Context context;

    public static UserPrefs getInstance() {
        return instance;
    }

    /**
     * Must run before getInstance or any accessor. Calling it again replaces both the Context and
     * the instance, but stored values survive because they live in the preference files.
     */
    public static void init(Context c) {
        context = c;
        instance = new UserPrefs();
    }


    /**
     * Missing keys read as defaults: an empty string here, 0 from getInt and false from
     * getBoolean. Callers therefore cannot tell an unset value from a stored value equal to the
     * default.
     */
    private String getString(String fileName, String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        return sharedPreferences.getString(key, "");
    }

    private int getInt(String fileName, String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        return sharedPreferences.getInt(key, 0);
    }

    private Boolean getBoolean(String fileName, String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(key, false);
    }


    /**
     * The put methods write through commit, which blocks until the value is saved. The methods
     * further down that use apply return before their write finishes.
     */
    public void putString(String value, String fileName, String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public void putLong(Long value, String fileName, String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong(key, value);
        editor.commit();
    }

    public void putInt(int value, String fileName, String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public void putBoolean(Boolean value, String fileName, String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }


    /**
     * Both values go to "userInfo", where getConsumerId and getAuthToken read them back.
     */
    public void saveAuth(String id, String auth) {
        putString(id, USER_INFO, "consumerId");
        putString(auth, USER_INFO, "authToken");
    }

    public void saveCreatedTime() {
        String today = DateUtils.getToday();
        putString(today, USER_INFO, "created");
    }

    public void setHeader(String header) {
        putString(header, USER_INFO, "header");
    }

    /**
     * Copies a server Consumer into "userInfo". An empty created date is replaced by today's date
     * from DateUtils. Gender is stored as a boolean: the string "1" becomes true and any other
     * value becomes false. Unlike saveFolkInfo, this does not write the consumer id; saveAuth or
     * setConsumerId stores it.
     */
    public void saveUserInfo(Consumer consumer) {
        if (TextUtils.isEmpty(consumer.getCreated())) {
            saveCreatedTime();
        } else {
            putString(consumer.getCreated(), USER_INFO, "created");
        }

        Boolean gender = false;
        if (consumer.getGender().equals("1")) {
            gender = true;
        }
        putBoolean(gender, USER_INFO, "gender");
        putInt(consumer.getAge(), USER_INFO, "age");
        putString(consumer.getHeader(), USER_INFO, "header");
        putInt(consumer.getHeight(), USER_INFO, "height");
        putString(consumer.getName(), USER_INFO, "name");
        putInt(consumer.getScore(), USER_INFO, "score");
        putInt(consumer.getWeight(), USER_INFO, "weight");
        putInt(consumer.getStepGoal(), USER_INFO, "stepGoal");
    }

    /**
     * Uses the same mapping as saveUserInfo but writes to the "folk" file. It also stores the
     * consumer id, which getFolkConsumerId returns later.
     */
    public void saveFolkInfo(Consumer consumer) {
        if (TextUtils.isEmpty(consumer.getCreated())) {
            putString(DateUtils.getToday(), "folk", "created");
        } else {
            putString(consumer.getCreated(), "folk", "created");
        }
        Boolean gender = false;
        if (consumer.getGender().equals("1")) {
            gender = true;
        }


        putString(consumer.getId(), "folk", "consumerId");
        putBoolean(gender, "folk", "gender");
        putInt(consumer.getAge(), "folk", "age");
        putString(consumer.getHeader(), "folk", "header");
        putInt(consumer.getHeight(), "folk", "height");
        putString(consumer.getName(), "folk", "name");
        putInt(consumer.getScore(), "folk", "score");
        putInt(consumer.getWeight(), "folk", "weight");
        putInt(consumer.getStepGoal(), "folk", "stepGoal");
    }

    public void setScore(int score) {
        putInt(score, USER_INFO, "score");
    }

    /**
     * Here gender arrives as an int: 1 maps to true, and any other value, for example 0 or 2, maps
     * to false. Location is also stored, which saveUserInfo does not write.
     */
    public void saveProfile(String name, int age, int weight, int height, int gender, String location) {
        boolean gender2 = false;
        if (gender == 1) gender2 = true;
        putString(name, USER_INFO, "name");
        putInt(age, USER_INFO, "age");
        putInt(weight, USER_INFO, "weight");
        putInt(height, USER_INFO, "height");
        putBoolean(gender2, USER_INFO, "gender");
        putString(location, USER_INFO, "location");
    }

    public void saveCycleInfo(int cycle, int duration, String lastDay) {
        putInt(cycle, USER_INFO, "cycle");
        putInt(duration, USER_INFO, "duration");
        putString(lastDay, USER_INFO, "lastDay");
    }

    public void setLastDay(String lastDay) {
        putString(lastDay, USER_INFO, "lastDay");
    }

    /**
     * Folk counterpart of saveCycleInfo, read back by getFolkCycle, getFolkDuration and
     * getFolkLastDay.
     */
    public void saveFolkCycle(int cycle, int duration, String lastDay) {
        putInt(cycle, "folk", "cycle");
        putInt(duration, "folk", "duration");
        putString(lastDay, "folk", "lastDay");
    }

    public void setCallAlert(Boolean bool) {
        putBoolean(bool, USER_INFO, "call");
    }

    public void setBluetoothAddress(String address) {
        putString(address, "bluetooth", "address");
    }

    public String getBluetoothAddress() {
        return getString("bluetooth", "address");
    }

    public String getCreated() {
        return getString(USER_INFO, "created");
    }

    public String getConsumerId() {
        return getString(USER_INFO, "consumerId");
    }

    public String getAuthToken() {
        return getString(USER_INFO, "authToken");
    }

    public String getHeader() {
        return getString(USER_INFO, "header");
    }

    public String getName() {
        return getString(USER_INFO, "name");
    }

    public void setLocation(String location) {
        putString(location, USER_INFO, "location");
    }

    public String getLocation() {
        return getString(USER_INFO, "location");
    }

    /**
     * When nothing is stored, falls back to today's date in the year-month-day pattern. The
     * fallback is returned but not saved, so each call recomputes it.
     */
    public String getLastDay() {
        String x = getString(USER_INFO, "lastDay");
        if (TextUtils.isEmpty(x)) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            x = format.format(new Date());
        }
        return x;
    }

    public int getCycle() {
        return getInt(USER_INFO, "cycle");
    }

    public int getDuration() {
        return getInt(USER_INFO, "duration");
    }

    public int getScore() {
        return getInt(USER_INFO, "score");
    }

    public int getAge() {
        return getInt(USER_INFO, "age");
    }

    public int getHeight() {
        return getInt(USER_INFO, "height");
    }

    public int getWeight() {
        return getInt(USER_INFO, "weight");
    }

    public int getStepGoal() {
        return getInt(USER_INFO, "stepGoal");
    }

    public boolean getGender() {
        return getBoolean(USER_INFO, "gender");
    }

    public boolean getCallAlert() {
        return getBoolean(USER_INFO, "call");
    }

    public void setStepGoal(int goal) {
        putInt(goal, USER_INFO, "stepGoal");
    }

    public void setFolkConsumerId(String id) {
        putString(id, "folk", "consumerId");
    }

    public void setFolkName(String name) {
        putString(name, "folk", "name");
    }

    public void setFolkHeader(String header) {
        putString(header, "folk", "header");
    }

    public void setFolkSport(boolean sport) {
        putBoolean(sport, "folk", "sport");
    }

    public void setFolkSleep(boolean sleep) {
        putBoolean(sleep, "folk", "sleep");
    }

    public String getFolkConsumerId() {
        return getString("folk", "consumerId");
    }

    public String getFolkName() {
        return getString("folk", "name");
    }

    public String getFolkHeader() {
        return getString("folk", "header");
    }

    public boolean getFolkSport() {
        return getBoolean("folk", "sport");
    }

    public boolean getFolkSleep() {
        return getBoolean("folk", "sleep");
    }

    public void setAge(int age) {
        putInt(age, USER_INFO, "age");
    }

    /**
     * Clears "userInfo" and "folk" asynchronously through apply. The "bluetooth" file is not
     * cleared, so getBluetoothAddress still returns the saved address afterwards.
     */
    public void clearAll() {
        context.getSharedPreferences(USER_INFO, Context.MODE_PRIVATE)
                .edit().clear().apply();
        context.getSharedPreferences("folk", Context.MODE_PRIVATE)
                .edit().clear().apply();
    }

    public int getFolkCycle() {
        return getInt("folk", "cycle");
    }

    public int getFolkDuration() {
        return getInt("folk", "duration");
    }

    /**
     * Unlike getLastDay, this has no today fallback and returns an empty string when unset.
     */
    public String getFolkLastDay() {
        return getString("folk", "lastDay");
    }

    public String getFolkCreated() {
        return getString("folk", "created");
    }

    public void setConsumerId(String id) {
        putString(id, USER_INFO, "consumerId");
    }

    public void setVersion(String version) {
        putString(version, USER_INFO, "version");
    }

    public String getVersion() {
        return getString(USER_INFO, "version");
    }

    public void setToday(String today) {
        putString(today, USER_INFO, "today");
    }

    public String getToday() {
        return getString(USER_INFO, "today");
    }

    /**
     * Written with apply rather than commit, so the write completes in the background.
     */
    public void setDeviceId(int deviceId) {
        context.getSharedPreferences(USER_INFO, Context.MODE_PRIVATE).edit().putInt("deviceId", deviceId).apply();
    }

    /**
     * With nothing stored, this reports 2.
     */
    public int getDeviceId() {
        SharedPreferences pref = context.getSharedPreferences(USER_INFO, Context.MODE_PRIVATE);
        return pref.getInt("deviceId", 2);
    }

    /**
     * Reads with a default of 1, so this returns false when nothing is stored. It returns true
     * only after 2 has been saved through setDeviceId.
     */
    public boolean isDeviceId2() {
        SharedPreferences pref = context.getSharedPreferences(USER_INFO, Context.MODE_PRIVATE);
        int deviceId = pref.getInt("deviceId", 1);
        return deviceId == 2;
    }

    /**
     * Reads true until markFirstLaunchDone stores false. clearAll removes the flag, which makes
     * this true again.
     */
    public boolean isFirstLaunch() {
        SharedPreferences pref = context.getSharedPreferences(USER_INFO, Context.MODE_PRIVATE);
        return pref.getBoolean("isFirst", true);
    }

    public void markFirstLaunchDone() {
        context.getSharedPreferences(USER_INFO, Context.MODE_PRIVATE).edit().putBoolean("isFirst", false).apply();
    }

    /**
     * Stored under a key separate from "cycle", so the value saved by saveCycleInfo is kept.
     */
    public void setCycleCache(int cycle) {
        context.getSharedPreferences(USER_INFO, Context.MODE_PRIVATE)
                .edit().putInt("c_cycle", cycle).apply();
    }

    /**
     * A stored 0 or an absent key falls through to getCycle. For example, with c_cycle unset and
     * cycle saved as 28, this returns 28; after setCycleCache(30) it returns 30. Because 0 means
     * unset, a cached 0 is never returned from the cache.
     */
    public int getCycleCache() {
        int c = context.getSharedPreferences(USER_INFO, Context.MODE_PRIVATE).getInt("c_cycle", 0);
        return c == 0 ? getCycle() : c;
    }

    public void setDurationCache(int duration) {
        context.getSharedPreferences(USER_INFO, Context.MODE_PRIVATE)
                .edit().putInt("c_duration", duration).apply();
    }

    /**
     * Follows the same fallback rule as getCycleCache, using getDuration when c_duration is 0 or
     * absent.
     */
    public int getDurationCache() {
        int value = context.getSharedPreferences(USER_INFO, Context.MODE_PRIVATE).getInt("c_duration", 0);
        return value == 0 ? getDuration() : value;
    }

    /**
     * Joins the two ints with a comma; for example, (45, 30) is stored as "45,30".
     */
    public void saveWarmMode(int first, int second) {
        context.getSharedPreferences(USER_INFO, Context.MODE_PRIVATE).edit().putString("warmMode", first + "," + second).apply();
    }

    /**
     * An empty or "0,0" value yields "50,35". Otherwise the stored pair comes back as written by
     * saveWarmMode, and callers split it on the comma.
     */
    public String getWarmMode() {
        String mode = context.getSharedPreferences(USER_INFO, Context.MODE_PRIVATE).getString("warmMode", "");
        if (TextUtils.isEmpty(mode) || mode.equals("0,0")) {
            mode = "50,35";
        }
        return mode;
    }

}
