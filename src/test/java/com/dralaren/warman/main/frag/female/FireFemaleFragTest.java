package com.dralaren.warman.main.frag.female;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dralaren.warman.R;
import com.dralaren.warman.data.DataRepository;
import com.dralaren.warman.data.NetworkRepository;
import com.dralaren.warman.data.UserPrefs;
import com.dralaren.warman.data.network.entity.LoginCode;
import com.dralaren.warman.data.network.entity.UserCommonUse;
import com.dralaren.warman.main.Screens;
import com.dralaren.warman.main.act.MainFemaleAct;
import com.dralaren.warman.service.BlueServiceTest;
import com.dralaren.warman.widget.velocimeter.SeekArc;
import com.dralaren.warman.widget.wheel.TuneWheel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.ring.StandInRing;
import standin.server.StandinServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The fire tab of MainFemaleAct (FireFemaleFrag + FirePresenter) against the stand-in ring and server.
 */
@RunWith(RobolectricTestRunner.class)
public class FireFemaleFragTest {

    /**
     * The bound ring; warming, temperature and minutes show what the app last commanded.
     */
    private StandInRing ring;
    private StandinServer server;
    /**
     * The signed-up user, whose credentials read back the uploaded common modes.
     */
    private LoginCode me;
    /**
     * Null until open() runs; tearDown destroys a screen only if a test opened one.
     */
    private ActivityController<MainFemaleAct> screen;

    /** A signed-in woman whose ring is bound and connected, past the guide. */
    @Before
    public void setUp() throws Exception {
        server = StandinServer.shared();
        me = Screens.signUp(server);
        ring = BlueServiceTest.ringInRange();
        // Both the address and the device id of the ring are stored, the guide is marked done and
        // coarse location is granted, all before the service starts.
        UserPrefs.getInstance().setBluetoothAddress(ring.device.getAddress());
        UserPrefs.getInstance().setDeviceId(ring.deviceId);
        UserPrefs.getInstance().markFirstLaunchDone();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        BlueServiceTest.startService();
    }

    @After
    public void tearDown() {
        if (screen != null) screen.pause().stop().destroy();
    }

    /**
     * run(1) lets the new screen's first exchange with the ring complete before the caller
     * inspects it.
     */
    private Activity open() {
        screen = Robolectric.buildActivity(MainFemaleAct.class).setup();
        BlueServiceTest.run(1);
        return screen.get();
    }

    /** Sets the arc (normal mode: progress / 10 + 35 degrees) and the wheel, then taps the fire button. */
    private void fire(Activity act, int progress, int minutes) {
        ((SeekArc) act.findViewById(R.id.seekArc)).setProgress(progress);
        ((TuneWheel) act.findViewById(R.id.fire_wheel)).setValue(minutes);
        // Worked numbers: progress 30 gives 30 / 10 + 35 = 38 degrees and progress 70 gives 42.
        // run(1) lets the command reach the ring.
        act.findViewById(R.id.bt_start_fire).performClick();
        BlueServiceTest.run(1);
    }

    private String temperature(Activity act) {
        return ((TextView) act.findViewById(R.id.seekArcProgress)).getText().toString();
    }

    @Test
    public void startingWarmsTheRingAndTheScreenShowsWhatTheRingReports() {
        Activity act = open();
        fire(act, 30, 20);
        assertTrue(ring.warming);
        assertEquals(38, ring.temperature);
        assertEquals(20, ring.minutes);

        // a fresh screen asks the ring and shows its state, not the stored default mode
        screen.pause().stop().destroy();
        act = open();
        assertEquals("38℃", temperature(act));
        assertEquals(20, (int) ((TuneWheel) act.findViewById(R.id.fire_wheel)).getValue());
    }

    @Test
    public void theScreenCountsTheWarmingDownUntilTheRingStopsAtZero() {
        Activity act = open();
        // Two minutes are requested; after run(60) a fresh screen reads one minute left from the
        // ring.
        fire(act, 30, 2);
        BlueServiceTest.run(60);
        screen.pause().stop().destroy();
        act = open();
        assertEquals(1, (int) ((TuneWheel) act.findViewById(R.id.fire_wheel)).getValue());

        // Another run(60) takes the countdown to zero: the ring stops itself and a fresh screen
        // falls back to the stored mode.
        BlueServiceTest.run(60);
        screen.pause().stop().destroy();
        act = open();
        assertFalse(ring.warming);
        assertEquals("35℃", temperature(act)); // the stored mode again
    }

    @Test
    public void stoppingStopsTheRingAndUploadsTheSession() {
        Activity act = open();
        fire(act, 30, 20);
        // A second press on the same button while the ring warms stops it and ends the session.
        act.findViewById(R.id.bt_start_fire).performClick();
        BlueServiceTest.run(1);

        assertFalse(ring.warming);
        assertTrue(DataRepository.getInstance().loadUnuploadedWarmRecords().isEmpty()); // marked as uploaded
        // The server's first common mode is the session just stopped: 38 degrees for 20 minutes.
        UserCommonUse.UserCommonUseBean mode = NetworkRepository.getInstance()
                .fetchTopThree(me.getConsumerId(), me.getAuthToken()).toBlocking().first().getUserCommonUse().get(0);
        assertEquals(38, mode.getHottemperature());
        assertEquals(20, mode.getHotdurationtime());
        // the stored mode is shown again once the ring reports it stopped
        assertEquals("35℃", temperature(act));
    }

    @Test
    public void highTemperatureAsksFirstAndZeroMinutesAreRefused() {
        Activity act = open();
        // Progress 50 with zero minutes is refused with a toast, and nothing is sent to the ring.
        fire(act, 50, 0);
        assertEquals("时间不可以设置为零呦", ShadowToast.getTextOfLatestToast());
        assertFalse(ring.warming);

        // Progress 70 means 42 degrees, which the screen asks about first; the ring starts only
        // after the positive button.
        fire(act, 70, 10);
        assertFalse(ring.warming);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        BlueServiceTest.run(1);
        assertTrue(ring.warming);
        assertEquals(42, ring.temperature);
        assertEquals(10, ring.minutes);
    }

    @Test
    public void careMessageReachesThePartnersInbox() {
        Activity act = open();
        // With no partner id stored, the care button only shows the noFolk toast.
        View pop = share(act);
        pop.findViewById(R.id.bt_comfort_myFriend).performClick();
        BlueServiceTest.run(1);
        assertEquals(act.getString(R.string.noFolk), ShadowToast.getTextOfLatestToast());

        // Screens.signUp leaves the partner signed in, so the auth is switched back to the user
        // before the partner is added as folk and stored as the partner id.
        LoginCode partner = Screens.signUp(server);
        UserPrefs.getInstance().saveAuth(me.getConsumerId(), me.getAuthToken());
        NetworkRepository.getInstance().addFolk(partner.getConsumerId()).toBlocking().first();
        UserPrefs.getInstance().setFolkConsumerId(partner.getConsumerId());
        pop.findViewById(R.id.bt_comfort_myFriend).performClick();
        BlueServiceTest.run(1);
        assertEquals(act.getString(R.string.push_finish), ShadowToast.getTextOfLatestToast());

        // Reading as the partner, the inbox JSON must name the sender's consumer id in an id
        // field.
        UserPrefs.getInstance().saveAuth(partner.getConsumerId(), partner.getAuthToken());
        String inbox = NetworkRepository.getInstance().loadMessagesJson().toBlocking().first();
        assertTrue(inbox, inbox.contains("\"id\":\"" + me.getConsumerId() + "\""));
    }

    @Test
    public void sharingToWeChatSaysSharedOnceTheSdkAnswers() {
        Activity act = open();
        share(act).findViewById(R.id.bt_comfort_weChat).performClick();
        BlueServiceTest.run(1);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        // Once the share answer arrives, the share popup is dismissed.
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }

    /**
     * bt_console opens the share popup; the latest popup's content holds both share buttons.
     */
    private View share(Activity act) {
        act.findViewById(R.id.bt_console).performClick();
        BlueServiceTest.run(1);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup.getContentView();
    }
}
