package com.dralaren.warman;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.dralaren.warman.service.BlueServiceTest;
import com.dralaren.warman.splash.SplashAct;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Properties;

import standin.server.StandinServer;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start command: launches splash.SplashAct as a phone would (MyApplication first, as the manifest
 * names it, the stand-in server on 127.0.0.1 as the server setting), starts each service that the app
 * asks for as the host does, prints each service and screen that starts and saves the last screen as
 * start-screen.png in the build directory (target/).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    @After
    public void clear() {
        FreshApp.clear();
    }

    @Test
    public void start() throws Exception {
        StandinServer.shared();
        startServices();
        Activity screen = Robolectric.buildActivity(SplashAct.class).setup().get();
        System.out.println("screen: " + screen.getClass().getName());
        Intent next;
        while ((next = waitForNextScreen(screen)) != null) {
            screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                    .setup().get();
            System.out.println("screen: " + screen.getClass().getName());
            startServices();
        }
        shadowOf(Looper.getMainLooper()).idle();
        View decor = screen.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        Properties build = new Properties();
        build.load(StartTest.class.getClassLoader().getResourceAsStream("com/android/tools/test_config.properties"));
        File out = new File(new File(build.getProperty("android_resource_apk")).getParentFile(), "start-screen.png");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("saved " + out);
        assertNotNull(screen);
    }

    private static void startServices() {
        for (String service : BlueServiceTest.startRequestedServices()) System.out.println("service: " + service);
    }

    /** The screen the current one starts within 4 s (its timers run in real time), or null; system requests such as the permission dialog are passed over. */
    private static Intent waitForNextScreen(Activity screen) throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next != null && next.getComponent() != null) return next;
            if (next == null) Thread.sleep(100);
        }
        return null;
    }
}
