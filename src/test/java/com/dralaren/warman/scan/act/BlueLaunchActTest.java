/*
 * Drives BlueLaunchAct in Robolectric with BlueServiceTest's helpers. ringInRange turns Bluetooth
 * on, installs a fresh Rx clock and has the ring advertise; startRequestedServices creates the
 * BlueService the app asked for; run advances the Rx clock and the main looper together. The first
 * test goes from a disabled adapter through the enable request and the scan to the bound ring and
 * the main screen. The second checks that a pause and resume after connecting keep the connection.
 */
package com.dralaren.warman.scan.act;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;

import com.dralaren.warman.R;
import com.dralaren.warman.data.UserPrefs;
import com.dralaren.warman.main.act.MainFemaleAct;
import com.dralaren.warman.service.BlueService;
import com.dralaren.warman.service.BlueServiceTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.ring.StandInRing;

import static com.dralaren.warman.main.Screens.click;
import static com.dralaren.warman.main.Screens.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BlueLaunchActTest {

    @Test
    public void enablingBluetoothScanningAndOkBindTheRingAndOpenTheMainScreen() throws Exception {
        StandInRing ring = BlueServiceTest.ringInRange();
        // The nanoTime suffix gives each test its own consumer id.
        UserPrefs.getInstance().saveAuth("female-" + System.nanoTime(), "token");
        UserPrefs.getInstance().saveProfile("Amy", 28, 50, 160, 0, "Hangzhou");
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // With Bluetooth off, the connect button asks for ACTION_REQUEST_ENABLE rather than
        // scanning at once.
        shadowOf(adapter).setEnabled(false);
        BlueServiceTest.startRequestedServices(); // BlueService as MyApplication asked; no ring is bound yet
        BlueLaunchAct act = Robolectric.buildActivity(BlueLaunchAct.class).setup().get();

        click(shown(act, R.id.bt_jumpConnect));
        Intent request = shadowOf(act).getNextStartedActivity();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, request.getAction());
        // The adapter is switched on before the OK result arrives, as the system would be by the
        // time it answers the request.
        shadowOf(adapter).setEnabled(true);
        shadowOf(act).receiveResult(request, Activity.RESULT_OK, null);
        // Six simulated seconds give the scan started after the result time to find the
        // advertising ring.
        BlueServiceTest.run(6);

        click(shown(act, R.id.bt_scan_ok));
        BlueServiceTest.run(3);
        assertTrue(ring.bound);
        assertEquals(ring.device.getAddress(), UserPrefs.getInstance().getBluetoothAddress());
        assertEquals(MainFemaleAct.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
        assertTrue(act.isFinishing());
    }

    @Test
    public void comingBackToTheConnectPageDoesNotSearchAgain() throws Exception {
        BlueServiceTest.ringInRange();
        UserPrefs.getInstance().saveAuth("female-" + System.nanoTime(), "token");
        BlueServiceTest.startRequestedServices();
        ActivityController<BlueLaunchAct> controller = Robolectric.buildActivity(BlueLaunchAct.class).setup();
        click(shown(controller.get(), R.id.bt_jumpConnect));
        BlueServiceTest.run(6);
        shown(controller.get(), R.id.bt_scan_ok); // the connect page, the scan page hidden

        controller.pause().resume();
        assertEquals(200, BlueService.commander.getConnectionState()); // connected, not searching again
    }
}
