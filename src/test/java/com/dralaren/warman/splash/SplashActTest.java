/*
 * Runs SplashAct with a TestScheduler behind RxJava's IO scheduler, so its three-second countdown
 * moves only when the test moves the clock. routeAfterCountdown builds a new splash, checks its
 * label one second before the end, finishes the countdown and returns the intent the splash
 * started. The tests change the user stored in UserPrefs between calls to see where each profile
 * is sent. The last test destroys the splash early and checks that nothing is routed and that the
 * timer's worker is released.
 */
package com.dralaren.warman.splash;

import android.content.Intent;
import android.os.Looper;

import com.dralaren.warman.data.UserPrefs;
import com.dralaren.warman.login.act.LoginAct;
import com.dralaren.warman.main.act.MainFemaleAct;
import com.dralaren.warman.main.act.MainMaleAct;
import com.dralaren.warman.userInfo.act.UserLauncherAct;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Scheduler;
import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start: SplashAct (launched with MyApplication, as the manifest names both) counts down
 * 3 s and routes by what UserPrefs holds.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashActTest {
    /**
     * This virtual time is shared by every splash a test builds. advanceTimeBy adds to it, so each
     * call fires only what has become due since the previous one.
     */
    private final TestScheduler clock = new TestScheduler();
    /**
     * Every worker the hooked scheduler hands out is kept, so the test can check later that it was
     * unsubscribed.
     */
    private final List<Scheduler.Worker> workers = new ArrayList<>();

    @Before
    public void setUp() {
        RxJavaHooks.setOnIOScheduler(scheduler -> new Scheduler() {
            @Override
            public Worker createWorker() {
                Worker worker = clock.createWorker();
                workers.add(worker);
                return worker;
            }
        });
    }

    private Intent routeAfterCountdown() {
        SplashAct splash = Robolectric.buildActivity(SplashAct.class).setup().get();
        // After 2 of the 3 seconds the label shows 1 remaining. The main looper is idled so that
        // the text update posted to it has been applied.
        clock.advanceTimeBy(2, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("跳过 1", splash.timer.getText().toString());
        // No idle is needed here, because the final tick starts the next screen and finishes the
        // splash within advanceTimeBy itself.
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void freshInstallGoesToLogin() {
        assertEquals(LoginAct.class.getName(), routeAfterCountdown().getComponent().getClassName());
    }

    @Test
    public void savedUserGoesToTheMainScreenOfTheirGenderAndAgeZeroToProfileSetup() {
        UserPrefs prefs = UserPrefs.getInstance();
        prefs.saveAuth("c1", "t1");
        // With age 30 the profile routes to a main screen, and the fifth argument picks which one:
        // 1 gives MainMaleAct with gender true, and the 0 below gives MainFemaleAct.
        prefs.saveProfile("Li", 30, 70, 175, 1, "");
        Intent male = routeAfterCountdown();
        assertEquals(MainMaleAct.class.getName(), male.getComponent().getClassName());
        assertTrue(male.getBooleanExtra("gender", false));

        prefs.saveProfile("Mei", 28, 50, 160, 0, "");
        assertEquals(MainFemaleAct.class.getName(), routeAfterCountdown().getComponent().getClassName());

        // Changing only the age to 0, with the same saved user, sends them to UserLauncherAct
        // instead.
        prefs.setAge(0);
        assertEquals(UserLauncherAct.class.getName(), routeAfterCountdown().getComponent().getClassName());
    }

    @Test
    public void leavingTheSplashBeforeTheCountdownEndsOpensNothing() {
        // The splash is paused, stopped and destroyed before any clock time passes.
        SplashAct splash = Robolectric.buildActivity(SplashAct.class).setup().pause().stop().destroy().get();
        clock.advanceTimeBy(3, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        // The last intent started is still onCreate's location permission request, not a screen.
        assertNull(shadowOf(splash).getNextStartedActivity().getComponent());
        // and its io worker is handed back to the pool
        assertEquals(1, workers.size());
        assertTrue(workers.get(0).isUnsubscribed());
    }
}
