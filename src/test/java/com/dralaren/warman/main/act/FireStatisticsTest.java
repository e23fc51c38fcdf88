/*
 * Checks the FireStatistics screen against warm-session records uploaded to the shared
 * StandinServer. The test uploads four sessions for a new account, opens the activity, waits for
 * the count, hours and most-used mode to load, then saves that mode and clears it again through
 * UserPrefs.
 */
package com.dralaren.warman.main.act;

import android.widget.RadioButton;
import android.widget.TextView;

import com.dralaren.warman.R;
import com.dralaren.warman.data.UserPrefs;
import com.dralaren.warman.data.network.NetworkClients;
import com.dralaren.warman.data.network.entity.LoginCode;
import com.dralaren.warman.main.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.server.StandinServer;

import static org.junit.Assert.assertEquals;

/**
 * FireStatistics (the fire tab's statistics button) against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class FireStatisticsTest {

    /**
     * Uploads one session dated 2024-03-05 ending at 23:15 straight through loggingService,
     * bypassing NetworkRepository; degree, start and minutes vary per call.
     */
    private static void warmed(LoginCode me, String start, String degree, String minutes) {
        NetworkClients.loggingService.uploadWarmRecord(me.getConsumerId(), me.getAuthToken(), "AA:BB", "2024-03-05",
                degree, start, minutes, "23:15").toBlocking().first();
    }

    @Test
    public void showsTheServersCountAndHoursAndSavesTheChosenMode() throws Exception {
        LoginCode me = Screens.signUp(StandinServer.shared());
        warmed(me, "08:15", "38", "60");
        warmed(me, "20:15", "38", "30");
        warmed(me, "20:15", "38", "60"); // the same session again, ended: it replaces the first upload
        warmed(me, "21:15", "40", "30");

        // setup() runs the activity to resumed, which starts its requests; the answers come back
        // later, so the views are awaited.
        FireStatistics act = Robolectric.buildActivity(FireStatistics.class).setup().get();
        TextView time = act.findViewById(R.id.tv_used_time);
        Screens.await(() -> time.getText().length() > 0);
        assertEquals(act.getString(R.string.user_count, "3"), ((TextView) act.findViewById(R.id.tv_used_count)).getText().toString());
        // Three sessions remain: 60 + 60 + 30 minutes = 150 minutes, shown as 2.5 hours.
        assertEquals(act.getString(R.string.user_time, 2.5), time.getText().toString());

        RadioButton mostUsed = act.findViewById(R.id.bt_mode1);
        Screens.await(() -> mostUsed.getText().length() > 0);
        // 38 degrees for 60 minutes occurs twice, once at 08:15 and once as the replaced 20:15
        // session, against once for 40/30, so it fills the first mode button.
        assertEquals("38℃/60min", mostUsed.getText().toString());
        mostUsed.setChecked(true);
        Screens.click(act.findViewById(R.id.bt_set));
        // The saved mode puts minutes before degree: "60,38".
        assertEquals("60,38", UserPrefs.getInstance().getWarmMode());

        Screens.click(act.findViewById(R.id.bt_clear));
        assertEquals("50,35", UserPrefs.getInstance().getWarmMode()); // cleared: the default mode again
    }
}
