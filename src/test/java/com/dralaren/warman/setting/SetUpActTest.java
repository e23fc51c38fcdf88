/*
 * Drives SetUpAct, the settings screen, against the shared StandinServer and the ring
 * BlueServiceTest puts in range. The tests check what each row leads to: the call-alert switch
 * reaching the ring, the update check against the server's app version, logging out, the comment
 * and About rows, and the update row still working after recreation. Each test opens the screen
 * through open(), which passes the gender extra and drains the main looper, so posted work has run
 * before any assertion. The IO scheduler is made immediate in setUp, so server calls finish inside
 * the click that starts them. clickPositive confirms whichever dialog was shown last.
 */
package com.dralaren.warman.setting;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.telephony.TelephonyManager;
import android.webkit.WebView;

import com.dralaren.warman.R;
import com.dralaren.warman.data.UserPrefs;
import com.dralaren.warman.login.act.LoginAct;
import com.dralaren.warman.main.Screens;
import com.dralaren.warman.main.act.MainBaseAct;
import com.dralaren.warman.main.act.MainFemaleAct;
import com.dralaren.warman.service.BlueServiceTest;
import com.dralaren.warman.setting.act.SetUpAct;
import com.dralaren.warman.setting.act.ShopAct;
import com.dralaren.warman.widget.toggleButton.ToggleButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;
import standin.ring.StandInRing;
import standin.server.StandinServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings: SetUpAct as the My page opens it. */
@RunWith(RobolectricTestRunner.class)
public class SetUpActTest {

    private StandinServer server;

    @Before
    public void setUp() throws Exception {
        // Tests set this server's app version or sign users up on it before they open the screen.
        server = StandinServer.shared();
        // Without this hook the IO work would run on another thread, and an assertion made right
        // after a click could run before the response arrives.
        RxJavaHooks.setOnIOScheduler(s -> Schedulers.immediate());
    }

    private static SetUpAct open() {
        SetUpAct act = Robolectric.buildActivity(SetUpAct.class, new Intent().putExtra("gender", true)).setup().get();
        // Idling the main looper runs the messages the activity posted during setup, so the
        // returned screen is already settled.
        shadowOf(Looper.getMainLooper()).idle();
        return act;
    }

    private static void clickPositive() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The dialog's click handler may post more work, such as starting or finishing an
        // activity; idling here lets callers assert on that work straight away.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void callSwitchTurnsTheRingsCallAlertOn() throws Exception {
        StandInRing ring = BlueServiceTest.ringInRange();
        UserPrefs.getInstance().setBluetoothAddress("12:34:56:78:9A:BC"); // the ring BlueServiceTest puts in range
        // The ring's address is saved and the service started before the screen opens, so the
        // switch is flipped while that ring is the one the service works with.
        BlueServiceTest.startService();
        ToggleButton call = open().findViewById(R.id.bt_set_up_call);
        assertFalse(call.isToggleOn());
        call.performClick();
        // The preference is checked first; the ring's own flag is checked only after a call is
        // made to ring below.
        assertTrue(UserPrefs.getInstance().getCallAlert());

        TelephonyManager phone = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        // Robolectric's TelephonyManager shadow reports an incoming call, and
        // BlueServiceTest.run(1) then lets the service handle it and pass the alert to the ring.
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING, "10086");
        BlueServiceTest.run(1);
        assertTrue(ring.callAlert);
        // the next visit shows the switch on
        assertTrue(((ToggleButton) open().findViewById(R.id.bt_set_up_call)).isToggleOn());
    }

    @Test
    public void olderAppVersionGetsTheUpdateDialogTheLatestDoesNot() {
        server.setAppVersion("10"); // the app's versionName 1.0
        SetUpAct act = open();
        act.findViewById(R.id.setting_updata).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // When the server's version equals the app's, no dialog is created at all, and the toast
        // with R.string.toast_version is shown instead.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(act.getString(R.string.toast_version), ShadowToast.getTextOfLatestToast());

        // Raising the server's version makes the same row show a dialog. Confirming it starts
        // ShopAct on the app's store page, and the test builds that ShopAct to see the page load
        // in its WebView.
        server.setAppVersion("11");
        act.findViewById(R.id.setting_updata).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        clickPositive();
        Intent store = shadowOf(act).getNextStartedActivity();
        assertEquals(ShopAct.class.getName(), store.getComponent().getClassName());
        ShopAct shop = Robolectric.buildActivity(ShopAct.class, store).setup().get();
        assertEquals("http://www.wandoujia.com/apps/com.dralaren.warman",
                shadowOf((WebView) shop.findViewById(R.id.webView_shop)).getLastLoadedUrl());
    }

    @Test
    public void logOutClearsTheUserAndOpensLogin() {
        // A signed-up user gives UserPrefs a consumer id and a token, so the empty values asserted
        // below show that logout cleared them.
        Screens.signUp(server);
        // The main activity is only built, not set up. That is enough for it to be the screen
        // logout finishes, which is checked at the end.
        MainBaseAct main = Robolectric.buildActivity(MainFemaleAct.class).get();
        MainBaseAct.instance = main; // the main screen the My page belongs to
        SetUpAct act = open();
        act.findViewById(R.id.bt_setting_cleckout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        clickPositive();

        // Logout writes empty strings rather than nulls for both the id and the token. Besides
        // starting LoginAct, it finishes both the settings screen and the main screen.
        assertEquals("", UserPrefs.getInstance().getConsumerId());
        assertEquals("", UserPrefs.getInstance().getAuthToken());
        assertEquals(LoginAct.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
        assertTrue(act.isFinishing());
        assertTrue(main.isFinishing());
    }

    @Test
    public void settingsReCreatedUnderAboutStillWorkAfterBack() {
        server.setAppVersion("10"); // the app's versionName 1.0
        ActivityController<SetUpAct> controller =
                Robolectric.buildActivity(SetUpAct.class, new Intent().putExtra("gender", true)).setup();
        // About is opened first, so recreate() below rebuilds the activity while the About
        // fragment is on top.
        controller.get().findViewById(R.id.bt_setting_about).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        controller.recreate(); // rotation while About is shown
        shadowOf(Looper.getMainLooper()).idle();
        SetUpAct act = controller.get();
        // The test fails if the settings page that comes back after recreation no longer handles
        // clicks on its update row.
        act.getFragmentManager().popBackStackImmediate(); // back to the settings page
        act.findViewById(R.id.setting_updata).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The versions are again equal, so the expected outcome is the toast and not a dialog.
        assertEquals(act.getString(R.string.toast_version), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aboutLeadsToTheAgreementAndCommentToTheStore() {
        SetUpAct act = open();
        // The comment row starts an intent whose data is a market URI naming the app's package id.
        act.findViewById(R.id.setting_Comment).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("market://details?id=com.dralaren.warman", shadowOf(act).getNextStartedActivity().getDataString());

        // The agreement row is reached through the About page. Its page loads into the About
        // page's own WebView (R.id.webView), not into ShopAct's.
        act.findViewById(R.id.bt_setting_about).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        act.findViewById(R.id.setting_Agreement).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("http://www.vendor.example/copyright/useragreement.html",
                shadowOf((WebView) act.findViewById(R.id.webView)).getLastLoadedUrl());
    }
}
