package com.dralaren.warman;

import android.app.Application;
import android.content.Intent;

import com.dralaren.warman.data.UserPrefs;
import com.dralaren.warman.data.dataBase.managers.local.DaoManager;
import com.dralaren.warman.service.BlueService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start as the manifest names it: MyApplication.onCreate sets up preferences and the
 * database and starts the ring service (what BlueService then does is BlueServiceTest's part).
 */
@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

    @Test
    public void startSetsUpPrefsAndDatabaseAndStartsTheRingService() {
        Application app = RuntimeEnvironment.getApplication();
        assertNotNull(UserPrefs.getInstance());
        assertNotNull(DaoManager.getInstance());
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(BlueService.class.getName(), started.getComponent().getClassName());
    }
}
