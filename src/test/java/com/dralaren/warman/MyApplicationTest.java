package com.dralaren.warman;

import android.content.Intent;

import com.dralaren.warman.data.UserPrefs;
import com.dralaren.warman.main.act.MainFemaleAct;
import com.dralaren.warman.service.BlueService;
import com.dralaren.warman.service.BlueServiceTest;
import com.dralaren.warman.splash.SplashAct;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;
import rx.schedulers.TestScheduler;
import standin.ring.StandInRing;
import standin.server.StandinServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start as the manifest names it: MyApplication asks for the ring service, the host starts
 * it, and a saved user's ring is connected by the time SplashAct has led to her main screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class MyApplicationTest {

    @After
    public void clear() {
        // This class runs under MyApplication, not FreshApp, so the static state is cleared here
        // after the test.
        FreshApp.clear();
    }

    @Test
    public void aSavedWomanWithABoundRingReachesHerMainScreenWithTheRingConnected() throws Exception {
        StandinServer.shared();
        StandInRing ring = BlueServiceTest.ringInRange();
        UserPrefs prefs = UserPrefs.getInstance();
        // nanoTime gives the user id a new value on each run.
        prefs.saveAuth("female-" + System.nanoTime(), "token");
        prefs.saveProfile("Amy", 28, 50, 160, 0, "Hangzhou");
        prefs.setBluetoothAddress(ring.device.getAddress());
        assertEquals(Collections.singletonList(BlueService.class.getName()), BlueServiceTest.startRequestedServices());

        TestScheduler splashClock = new TestScheduler();
        // Every io scheduler becomes the TestScheduler, so the splash delay waits for
        // advanceTimeBy, not for real time.
        RxJavaHooks.setOnIOScheduler(s -> splashClock);
        SplashAct splash = Robolectric.buildActivity(SplashAct.class).setup().get();
        splashClock.advanceTimeBy(3, TimeUnit.SECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainFemaleAct.class.getName(), next.getComponent().getClassName());
        // From here io work runs at once on the calling thread.
        RxJavaHooks.setOnIOScheduler(s -> Schedulers.immediate());
        Robolectric.buildActivity(MainFemaleAct.class, next).setup();
        BlueServiceTest.run(10);
        assertEquals(200, BlueService.commander.getConnectionState());
    }
}
