/*
 * Startup screen that waits one second and then opens the next activity according to stored
 * preferences. With no stored consumer id it opens login. With a consumer id it opens the main
 * screen if a Bluetooth address is saved, and the launcher otherwise. In every case it finishes
 * itself so it is not left behind.
 */
package com.dralaren.warman.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dralaren.warman.R;
import com.dralaren.warman.tools.SharedPreferencesHelp;

import java.util.Timer;
import java.util.TimerTask;

public class ActivityStartup extends Activity {
    private Timer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_startup);
        super.onCreate(savedInstanceState);
        final SharedPreferencesHelp sph = new SharedPreferencesHelp();
        timer = new Timer();
        // The task runs on the Timer's background thread after a delay of 1000 ms.
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                // A missing or empty consumer id counts as not logged in.
                if (sph.loadData(ActivityStartup.this, "UserInfo", "consumerId") == null || sph.loadData(ActivityStartup.this, "UserInfo", "consumerId").isEmpty()) {
                    Intent intent = new Intent(ActivityStartup.this, ActivityLogin.class);
                    startActivity(intent);
                    ActivityStartup.this.finish();
                } else {
                    // A stored, non-empty Bluetooth address sends the user to the main screen;
                    // without one they go to the launcher.
                    if (sph.loadData(ActivityStartup.this, "Bluetooth", "Address") != null && !sph.loadData(ActivityStartup.this, "Bluetooth", "Address").isEmpty()) {
                        Intent intent = new Intent(ActivityStartup.this, MainActivity.class);
                        startActivity(intent);
                        ActivityStartup.this.finish();
                    } else {
                        Intent intent = new Intent(ActivityStartup.this, ActivityLauncher.class);
                        startActivity(intent);
                        ActivityStartup.this.finish();
                    }
                }

            }
        };
        timer.schedule(timerTask, 1000);
    }

    @Override
    protected void onDestroy() {
        // Cancelling discards the pending task, so leaving within the first second doesn't start
        // another activity.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }
}
