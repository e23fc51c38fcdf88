/*
 * Exercises RingAct, the ring page, against the StandInRing that BlueServiceTest puts in range and
 * the BlueService it starts. Before any page opens, setUp saves the ring's address and sets an
 * unstarted MainFemaleAct as MainBaseAct.instance. open() builds the page and gives the service
 * one run, so the ring's battery and version reach the screen. The tests cover what the page
 * shows, restarting and unbinding the ring, and a firmware update: the zip is downloaded from
 * StandinServer and handed to DfuService, and then the ring is connected again.
 */
package com.dralaren.warman.setting.act;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.dralaren.warman.R;
import com.dralaren.warman.data.UserPrefs;
import com.dralaren.warman.main.Screens;
import com.dralaren.warman.main.act.MainBaseAct;
import com.dralaren.warman.main.act.MainFemaleAct;
import com.dralaren.warman.scan.act.BlueLaunchAct;
import com.dralaren.warman.service.BlueService;
import com.dralaren.warman.service.BlueServiceTest;
import com.dralaren.warman.service.DfuService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;

import no.nordicsemi.android.dfu.DfuBaseService;
import standin.ring.StandInRing;
import standin.server.StandinServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Ring page and firmware update: RingAct as the My page opens it, on the stand-in ring and server. */
@RunWith(RobolectricTestRunner.class)
public class RingActTest {

    private StandinServer server;
    private StandInRing ring;

    @Before
    public void setUp() throws Exception {
        server = StandinServer.shared();
        ring = BlueServiceTest.ringInRange();
        UserPrefs.getInstance().setBluetoothAddress(ring.device.getAddress());
        BlueServiceTest.startService();
        // The My page lives in the main screen, which the ring page closes on unbind or rescan.
        MainBaseAct.instance = Robolectric.buildActivity(MainFemaleAct.class).get();
    }

    private static RingAct open() {
        RingAct act = Robolectric.buildActivity(RingAct.class).setup().get();
        // One service run after setup lets the service talk to the ring, so the page has a battery
        // level and a version to show.
        BlueServiceTest.run(1);
        return act;
    }

    @Test
    public void showsTheRingsBatteryAndVersionRestartsItAndUnbindForgetsIt() {
        RingAct act = open();
        // The wave view keeps its label in a private centerTitle field, which is read by
        // reflection. 80% is the battery level StandInRing reports.
        assertEquals("80%", ReflectionHelpers.getField(act.findViewById(R.id.male_waveLoadingViewA), "centerTitle"));
        assertEquals("3", ((TextView) act.findViewById(R.id.tv_male_my_ring_version)).getText().toString());
        assertEquals(ring.device.getAddress(), ((TextView) act.findViewById(R.id.tv_male_my_ring_mac)).getText().toString());

        Screens.click(act.findViewById(R.id.bt_male_restart));
        BlueServiceTest.run(1);
        assertEquals(1, ring.restarts);

        // The ring is marked as bound first, so the unbind visibly changes it to false.
        ring.bound = true;
        Screens.click(act.findViewById(R.id.bt_male_disconnect));
        BlueServiceTest.run(1);
        assertFalse(ring.bound);
        // Unbinding clears the saved address to an empty string and starts BlueLaunchAct to find a
        // ring. A fresh page then shows its no-ring state.
        assertEquals("", UserPrefs.getInstance().getBluetoothAddress());
        assertEquals(BlueLaunchAct.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
        assertNotNull(open().findViewById(R.id.bt_noRing));
    }

    @Test
    public void newerFirmwareIsDownloadedAndDfuServiceStartedWithItThenTheRingIsFoundAgain() throws Exception {
        // The first four bytes are the zip local-file signature, followed by one more byte. The
        // downloaded file must match them byte for byte.
        byte[] zip = {'P', 'K', 3, 4, 9};
        // The server offers firmware version 4 against the ring's version 3, so the page offers
        // the update with these notes and this zip.
        server.setFirmware("4", "fixes", zip);
        // The download is written to external storage, so the permission is granted before the
        // page opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        RingAct act = open();

        Screens.click(act.findViewById(R.id.bt_male_upRing));
        // The update prompt appears only after the version check answers, hence the wait before
        // confirming it.
        Screens.await(ShadowAlertDialog::getLatestAlertDialog);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Five service runs give the download and the hand-off to DfuService time to finish.
        BlueServiceTest.run(5);

        // BlueService was started before; the DFU service comes after it.
        Intent dfu = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // getNextStartedService hands back started services in order, so intents are taken until
        // the DfuService one turns up.
        while (!DfuService.class.getName().equals(dfu.getComponent().getClassName())) {
            dfu = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        }
        assertEquals(ring.device.getAddress(), dfu.getStringExtra(DfuBaseService.EXTRA_DEVICE_ADDRESS));
        assertArrayEquals(zip, Files.readAllBytes(new File(dfu.getStringExtra(DfuBaseService.EXTRA_FILE_PATH)).toPath()));

        // The host runs the DFU service to its end (the stand-in ring does not speak DFU); the app then finds the ring again.
        Robolectric.buildService(DfuService.class, dfu).create().startCommand(0, 1);
        Screens.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        BlueServiceTest.run(5);
        assertEquals(200, BlueService.commander.getConnectionState());
    }
}
