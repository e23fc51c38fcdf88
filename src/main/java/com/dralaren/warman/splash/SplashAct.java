/*
 * Shows a full-screen startup page with a three-second countdown, then opens the next screen based
 * on saved user data. onCreate prepares the window, asks for coarse location and starts a periodic
 * tick. Each tick lowers countdown and posts the new label to the button. At 0, navigateNext
 * cancels the tick and opens login, profile setup or a gender-specific main screen. onDestroy also
 * cancels the tick, so leaving early stops the navigation.
 */
package com.dralaren.warman.splash;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dralaren.warman.R;
import com.dralaren.warman.data.UserPrefs;
import com.dralaren.warman.login.act.LoginAct;
import com.dralaren.warman.main.act.MainFemaleAct;
import com.dralaren.warman.main.act.MainMaleAct;
import com.dralaren.warman.userInfo.act.UserLauncherAct;

import java.util.concurrent.TimeUnit;

import rx.Scheduler;
import rx.Subscription;
import rx.schedulers.Schedulers;

/**
 * 启动页面
 * <p>
 */
public class SplashAct extends Activity {

    @BindView(R.id.timer)
    Button timer;
    @BindView(R.id.iv_startup)
    ImageView ivStartup;

    /**
     * Seconds left. Only the worker tick changes it, and it is passed as the format argument of
     * start_up_jump.
     */
    private int countdown = 3;

    /**
     * Holds the io worker so that navigateNext and onDestroy can both cancel the periodic tick.
     */
    private Subscription timerSubscription;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.splash_act);
        ButterKnife.bind(this);

        // Runtime permission requests exist only from API 23, and the countdown starts without
        // waiting for the answer.
        if (Build.VERSION.SDK_INT >= 23) {
            requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
        }

        setTranslucentStatus();


        // The ticks run on an io worker thread, first after 1 s and then every 1 s. With countdown
        // starting at 3, the labels show 2, 1, 0, and navigation happens on the third tick, about
        // 3 s in. The worker itself is the subscription, so unsubscribing it also hands its thread
        // back to the io pool.
        Scheduler.Worker worker = Schedulers.io().createWorker();
        timerSubscription = worker;
        worker.schedulePeriodically(() -> {
                    countdown--;
                    // The tick runs off the main thread, so the label change is posted to the
                    // button's view queue.
                    timer.post(() -> timer.setText(getString(R.string.start_up_jump, countdown)));
                    if (countdown == 0) {
                        navigateNext();
                    }
                }, 1, 1, TimeUnit.SECONDS);
    }

    private void navigateNext() {
        // Cancelling here stops further ticks, which would otherwise keep lowering countdown below
        // 0 and posting labels every second.
        if (timerSubscription != null && !timerSubscription.isUnsubscribed()) {
            timerSubscription.unsubscribe();
        }

        UserPrefs manager = UserPrefs.getInstance();

        Intent intent = new Intent();
        // Every target activity gets the stored gender as the boolean extra "gender".
        intent.putExtra("gender", manager.getGender());

        /**
         * userID ==null
         */
        if (TextUtils.isEmpty(manager.getConsumerId())) {
            // A null or empty consumer id leads to LoginAct before age or gender are read.
            intent.setClass(this, LoginAct.class);
            startActivity(intent);
            finish();
        } else {
            // A logged-in user with age 0 or below goes to UserLauncherAct. Otherwise getGender
            // true selects MainMaleAct and false selects MainFemaleAct.
            if (manager.getAge() <= 0) {
                intent.setClass(this, UserLauncherAct.class);
                startActivity(intent);
                finish();
            } else {
                if (manager.getGender()) {
                    intent.setClass(this, MainMaleAct.class);
                } else {
                    intent.setClass(this, MainFemaleAct.class);
                }
                startActivity(intent);
                finish();
            }

        }
        finish();
    }

    @Override
    protected void onDestroy() {
        // Without this, leaving before the third tick would let the worker keep running and call
        // navigateNext after this activity is gone.
        if (timerSubscription != null && !timerSubscription.isUnsubscribed()) {
            timerSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    /**
     * From API 19, both the status bar and the navigation bar are made translucent.
     */
    public void setTranslucentStatus() {
        if (android.os.Build.VERSION.SDK_INT >= 19) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION, WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }
}
