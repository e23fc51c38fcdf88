/*
 * Shows a startup layout, then after one second runs StartupTimerTask on the Timer's background
 * thread, not the UI thread.
 */
package com.dralaren.warman.view.activity;

import android.app.Activity;
import android.os.Bundle;

import com.dralaren.warman.R;
import com.dralaren.warman.utils.UserPrefs;

import java.util.Timer;
import java.util.TimerTask;

public class ActivityStartup extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_startup);
        super.onCreate(savedInstanceState);
        UserPrefs prefs = new UserPrefs(ActivityStartup.this);
        final Timer timer = new Timer();
        final TimerTask task;
        task = new StartupTimerTask(ActivityStartup.this, prefs);
        // The finally block cancels the timer even if the task throws, so its thread ends after
        // this single run.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                try {
                    task.run();
                } finally {
                    timer.cancel();
                }
            }
        }, 1000);

    }
}
