package com.dralaren.warman;

import android.app.Application;
import android.content.Intent;
import android.os.Handler;

import com.dralaren.warman.data.UserPrefs;
import com.dralaren.warman.data.dataBase.managers.local.DaoManager;
import com.dralaren.warman.location.LocationService;
import com.dralaren.warman.push.MyMessageReceiver;
import com.dralaren.warman.service.BlueService;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.Map;

/**
 * Sets up what every screen needs before the first one opens: preferences, database, the
 * push and location SDKs, and the ring service.
 */
public class MyApplication extends Application {
    // The app's MiPush account keys are not in the first commit.
    private static final String MIPUSH_APP_ID = "";
    private static final String MIPUSH_APP_KEY = "";

    /** Countdowns kept across screens by TimeButton: remaining time and the moment it was saved. */
    public static Map<String, Long> processStartTimes;
    private static MyMessageReceiver.MessageHandler messageReceiver;

    /** Baidu location client wrapper, asked for by LocationReporter. */
    public LocationService appComponent;

    public static Handler getMessageReceiver() {
        return messageReceiver;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        UserPrefs.init(this);
        DaoManager.init(this);
        messageReceiver = new MyMessageReceiver.MessageHandler(getApplicationContext());
        appComponent = new LocationService(getApplicationContext());
        MiPushClient.registerPush(this, MIPUSH_APP_ID, MIPUSH_APP_KEY);
        startService(new Intent(this, BlueService.class));
    }
}
