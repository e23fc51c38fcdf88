/*
 * Keeps the user's profile in UserPrefs and pushes changes to the server. Each save first writes
 * the one changed field locally, then sends a request built from the stored getters: profile
 * fields go through updateProfile, and cycle and duration go through uploadMenstruation. The
 * avatar is written to disk as a JPEG before its upload, and the presenter stores the string the
 * upload emits through saveAvatarPath.
 */
package com.dralaren.warman.setting.module;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.dralaren.warman.data.NetworkRepository;
import com.dralaren.warman.data.UserPrefs;
import com.dralaren.warman.utils.DateUtils;
import com.dralaren.warman.utils.ImageUtils;

import rx.Observable;

public class UserInfoModel {
    private static UserInfoModel instance;

    private final NetworkRepository repository;
    private final UserPrefs preferences;

    private UserInfoModel(NetworkRepository repository, UserPrefs preferences) {
        this.repository = repository;
        this.preferences = preferences;
    }

    public static UserInfoModel getInstance() {
        if (instance == null) {
            instance = new UserInfoModel(NetworkRepository.getInstance(), UserPrefs.getInstance());
        }
        return instance;
    }

    public Observable<String> uploadAvatar(@NonNull Bitmap bitmap, @NonNull String path) {
        // The JPEG has to be written to path before the upload, because the repository is given
        // only the path and not the bitmap.
        ImageUtils.saveJpeg(bitmap, path);
        return repository.uploadAvatar(path);
    }

    public Observable<String> saveUserInfo(@NonNull String field, Object value) {
        // Only "name" is stored as a String; any other field must arrive as an Integer, or the
        // cast throws ClassCastException.
        if (field.equals("name")) {
            preferences.putString((String) value, "userInfo", field);
        } else {
            preferences.putInt((Integer) value, "userInfo", field);
        }

        // Every profile field is sent on each save, not just the changed one, with the gender flag
        // mapped to 1 or 0.
        return repository.updateProfile(
                preferences.getName(),
                preferences.getAge(),
                preferences.getWeight(),
                preferences.getHeight(),
                getGenderCode(),
                preferences.getStepGoal(),
                preferences.getLocation());
    }

    public Observable<String> saveUserInfoNumber(@NonNull String field, int value) {
        preferences.putInt(value, "userInfo", field);

        String day = preferences.getLastDay();
        // With no stored last day, today's date from DateUtils is sent instead.
        if (TextUtils.isEmpty(day)) {
            day = DateUtils.getToday();
        }

        return repository.uploadMenstruation(preferences.getCycle(), preferences.getDuration(), day);
    }

    public int getAge() {
        return preferences.getAge();
    }

    public int getWeight() {
        return preferences.getWeight();
    }

    public int getHeight() {
        return preferences.getHeight();
    }

    public int getDuration() {
        return preferences.getDuration();
    }

    public int getCycle() {
        return preferences.getCycle();
    }

    public String getName() {
        return preferences.getName();
    }

    private int getGenderCode() {
        return preferences.getGender() ? 1 : 0;
    }

    public String getAvatarPath() {
        return preferences.getHeader();
    }

    public void saveAvatarPath(String path) {
        preferences.setHeader(path);
    }
}
