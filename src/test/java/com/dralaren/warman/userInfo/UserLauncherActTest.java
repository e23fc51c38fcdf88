/*
 * Drives the profile screens of UserLauncherAct under Robolectric after a sign-up on the shared
 * StandinServer. setUp also grants location permissions and gives the shadow LocationManager a
 * recent GPS fix, while the class config swaps in the HangzhouGeocoder shadow; the body-data
 * checks then expect "杭州市" as the stored location. A test picks a gender, presses next, fills the
 * height, weight and age pickers, and presses next again. Men go straight to BlueLaunchAct. For
 * women the tests also fill cycle, duration and last day before a second next. Results are checked
 * in UserPrefs, in UserRepository's calendar and on the server through NetworkRepository.
 */
package com.dralaren.warman.userInfo;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.dralaren.warman.R;
import com.dralaren.warman.data.NetworkRepository;
import com.dralaren.warman.data.UserPrefs;
import com.dralaren.warman.data.network.entity.Consumer;
import com.dralaren.warman.data.network.entity.LoginCode;
import com.dralaren.warman.data.network.entity.Menstruation;
import com.dralaren.warman.main.Screens;
import com.dralaren.warman.main.repository.UserRepository;
import com.dralaren.warman.params.LocationReporterTest;
import com.dralaren.warman.scan.act.BlueLaunchAct;
import com.dralaren.warman.userInfo.act.UserLauncherAct;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import standin.server.StandinServer;

import static com.dralaren.warman.main.Screens.await;
import static com.dralaren.warman.main.Screens.click;
import static com.dralaren.warman.main.Screens.pick;
import static com.dralaren.warman.main.Screens.shown;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = LocationReporterTest.HangzhouGeocoder.class)
public class UserLauncherActTest {

    /**
     * Kept from signUp so the woman's test can fetch her cycle from the server with this consumer
     * id and auth token.
     */
    private LoginCode account;

    /** Just registered (the register screen saved the login) on a phone whose GPS has a fix. */
    @Before
    public void setUp() throws Exception {
        account = Screens.signUp(StandinServer.shared());
        Application app = RuntimeEnvironment.getApplication();
        // Without these grants, location requests from the activity would be refused on the shadow
        // application.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locations = (LocationManager) app.getSystemService(Application.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.27);
        fix.setLongitude(120.15);
        // Stamped with the current time, so this is a fresh last known fix for the GPS provider.
        fix.setTime(System.currentTimeMillis());
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    /**
     * Gender 1 taps the male button and any other value taps the female one. The activity is
     * returned on the info page before the final next, so callers decide what follows.
     */
    private UserLauncherAct bodyData(int gender, int height, int weight, int age) {
        UserLauncherAct act = Robolectric.setupActivity(UserLauncherAct.class);
        click(shown(act, gender == 1 ? R.id.ib_chose_male : R.id.ib_chose_female));
        click(shown(act, R.id.bt_choseSex_next));
        pick(act, R.id.rl_setUser_height, height);
        pick(act, R.id.rl_setUser_weight, weight);
        pick(act, R.id.rl_setUser_age, age);
        return act;
    }

    /**
     * The gender is checked as a string on the server ("1" or "0"), while the tests pass it as an
     * int to bodyData. toBlocking().first() waits for the Rx stream's first item.
     */
    private void assertBodyDataStored(String gender, int height, int weight, int age) {
        UserPrefs prefs = UserPrefs.getInstance();
        assertEquals(height, prefs.getHeight());
        assertEquals(weight, prefs.getWeight());
        assertEquals(age, prefs.getAge());
        assertEquals("杭州市", prefs.getLocation());
        Consumer onServer = NetworkRepository.getInstance().getConsumer().toBlocking().first();
        assertEquals(height, onServer.getHeight());
        assertEquals(weight, onServer.getWeight());
        assertEquals(age, onServer.getAge());
        assertEquals(gender, onServer.getGender());
    }

    @Test
    public void manStoresBodyDataAndGoesOnToRingBinding() throws Exception {
        UserLauncherAct act = bodyData(1, 178, 71, 34);
        click(shown(act, R.id.bt_setInfo_next));

        Intent next = await(() -> shadowOf(act).getNextStartedActivity());
        assertEquals(BlueLaunchAct.class.getName(), next.getComponent().getClassName());
        // The gender extra is true for the man; its default false would only come back if the
        // extra were missing.
        assertEquals(true, next.getBooleanExtra("gender", false));
        assertBodyDataStored("1", 178, 71, 34);
    }

    @Test
    public void womanStoresBodyDataAndCycleAndMarksTheCalendar() throws Exception {
        UserLauncherAct act = bodyData(0, 162, 48, 26);
        click(shown(act, R.id.bt_setInfo_next));
        // Cycle and duration pickers only appear for women, after the first next on the info page.
        pick(act, R.id.rl_setUser_cycle, 30);
        pick(act, R.id.rl_setUser_duration, 6);
        click(shown(act, R.id.rl_setUser_lastDay));
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((NumberPicker) popup.findViewById(R.id.np_set_year)).setValue(2024 - 2015);
        ((NumberPicker) popup.findViewById(R.id.np_set_month)).setValue(3);
        ((NumberPicker) popup.findViewById(R.id.np_set_day)).setValue(1);
        click(popup.findViewById(R.id.bt_pop_set_ok));
        click(shown(act, R.id.bt_setInfo_next));

        Intent next = await(() -> shadowOf(act).getNextStartedActivity());
        assertEquals(BlueLaunchAct.class.getName(), next.getComponent().getClassName());
        assertBodyDataStored("0", 162, 48, 26);
        UserPrefs prefs = UserPrefs.getInstance();
        assertEquals(30, prefs.getCycle());
        assertEquals(6, prefs.getDuration());
        // Stored zero-padded as yyyy-MM-dd.
        assertEquals("2024-03-01", prefs.getLastDay());
        UserRepository calendar = UserRepository.getInstance();
        // The start day is marked 1 and the 6th, the last of 6 period days, is marked 2. A day
        // before the start, 2024-02-10, is marked 3.
        assertEquals(Integer.valueOf(1), calendar.getRecord("2024-03-01").getIsMenstruation());
        assertEquals(Integer.valueOf(2), calendar.getRecord("2024-03-06").getIsMenstruation());
        assertEquals(Integer.valueOf(3), calendar.getRecord("2024-02-10").getIsMenstruation());
        Menstruation cycle = NetworkRepository.getInstance()
                .fetchMenstruation(account.getConsumerId(), account.getAuthToken()).toBlocking().first();
        // The cycle is also sent to the server under the signed-up account.
        assertEquals(30, cycle.getCycle());
        assertEquals(6, cycle.getDuration());
        assertEquals("2024-03-01", cycle.getStartDate());
    }

    @Test
    public void lastDayPastTheMonthsEndIsTheMonthsLastDay() throws Exception {
        UserLauncherAct act = bodyData(0, 162, 48, 26);
        click(shown(act, R.id.bt_setInfo_next));
        pick(act, R.id.rl_setUser_cycle, 28);
        pick(act, R.id.rl_setUser_duration, 5);
        click(shown(act, R.id.rl_setUser_lastDay));
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((NumberPicker) popup.findViewById(R.id.np_set_year)).setValue(2024 - 2015);
        ((NumberPicker) popup.findViewById(R.id.np_set_month)).setValue(2);
        ((NumberPicker) popup.findViewById(R.id.np_set_day)).setValue(31);
        click(popup.findViewById(R.id.bt_pop_set_ok));
        // The on-screen date is not zero-padded, unlike the stored value checked below.
        assertEquals("2024-2-29", ((TextView) shown(act, R.id.tv_setUser_lastDay)).getText().toString());
        click(shown(act, R.id.bt_setInfo_next));

        await(() -> shadowOf(act).getNextStartedActivity());
        assertEquals("2024-02-29", UserPrefs.getInstance().getLastDay());
    }

    @Test
    public void genderChosenBeforeRecreationStillLeadsToTheManRingBinding() throws Exception {
        // A controller is used so the activity can be recreated, as on a configuration change,
        // partway through the flow.
        ActivityController<UserLauncherAct> controller = Robolectric.buildActivity(UserLauncherAct.class).setup();
        click(shown(controller.get(), R.id.ib_chose_male));
        click(shown(controller.get(), R.id.bt_choseSex_next));
        // After recreate the controller holds a new activity instance; the old one is no longer
        // used.
        UserLauncherAct act = controller.recreate().get();
        pick(act, R.id.rl_setUser_height, 178);
        pick(act, R.id.rl_setUser_weight, 71);
        pick(act, R.id.rl_setUser_age, 34);
        click(shown(act, R.id.bt_setInfo_next));

        Intent next = await(() -> shadowOf(act).getNextStartedActivity());
        assertEquals(BlueLaunchAct.class.getName(), next.getComponent().getClassName());
        // The male choice made before recreation must survive it for this extra to be true.
        assertEquals(true, next.getBooleanExtra("gender", false));
    }

    @Test
    public void nextWithAFieldMissingAsksForAllOfThem() throws Exception {
        UserLauncherAct act = Robolectric.setupActivity(UserLauncherAct.class);
        click(shown(act, R.id.ib_chose_male));
        click(shown(act, R.id.bt_choseSex_next));
        pick(act, R.id.rl_setUser_height, 178);
        // Only height is filled; weight and age are still unset.
        click(shown(act, R.id.bt_setInfo_next));

        assertEquals("请填写完整信息", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // No activity is started while fields are missing.
        assertEquals(null, shadowOf(act).getNextStartedActivity());
    }
}
