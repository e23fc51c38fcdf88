/*
 * Runs DfuService on the intent that DfuServiceInitiator builds for a StandInRing at
 * BlueServiceTest.ADDRESS, using a 16-byte firmware file. onHandleIntent runs on its own thread
 * while the test thread keeps idling the main looper, where the ring's GATT callbacks arrive.
 * Progress and error broadcasts are collected through LocalBroadcastManager. The run must end with
 * ERROR_SERVICE_NOT_FOUND after a disconnecting progress report.
 */
package com.dralaren.warman.service;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import no.nordicsemi.android.dfu.DfuBaseService;
import no.nordicsemi.android.dfu.DfuServiceInitiator;
import standin.ring.StandInRing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Firmware update: DfuService runs the intent RingFrag's initiator builds, up to the ring's GATT. */
@RunWith(RobolectricTestRunner.class)
public class DfuServiceTest {

    @Test
    public void connectsToTheRingAndReportsThatItHasNoDfuService() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        new StandInRing(BlueServiceTest.ADDRESS).advertise();
        File firmware = new File(app.getCacheDir(), "dfu.bin");
        Files.write(firmware.toPath(), new byte[16]);
        // Clears earlier start requests so getNextStartedService returns the request that start()
        // makes.
        shadowOf(app).clearStartedServices();
        // as RingFrag.startDfuService
        new DfuServiceInitiator(BlueServiceTest.ADDRESS).setDisableNotification(true).setKeepBond(false)
                .setForceDfu(false).setZip(firmware.getPath()).start(app, DfuService.class);
        Intent intent = shadowOf(app).getNextStartedService();
        // DFU names ZIP entries by their path from the working directory, "/" only on a phone: a plain image here
        intent.putExtra(DfuBaseService.EXTRA_FILE_MIME_TYPE, DfuBaseService.MIME_TYPE_OCTET_STREAM)
                .putExtra(DfuBaseService.EXTRA_FILE_TYPE, DfuBaseService.TYPE_APPLICATION);
        List<Intent> reports = new ArrayList<>();
        IntentFilter filter = new IntentFilter(DfuBaseService.BROADCAST_PROGRESS);
        filter.addAction(DfuBaseService.BROADCAST_ERROR);
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent report) {
                reports.add(report);
            }
        };
        LocalBroadcastManager.getInstance(app).registerReceiver(receiver, filter);

        // The controller only runs create; onHandleIntent is called by hand below so it can run on
        // a separate thread.
        DfuService service = Robolectric.buildIntentService(DfuService.class, intent).create().get();
        // as on its IntentService worker; the ring's GATT callbacks come on the main looper meanwhile
        Throwable[] died = new Throwable[1];
        // Anything thrown on the worker is kept in died so the test thread can assert on it;
        // otherwise it would vanish with the thread.
        Thread worker = new Thread(() -> {
            try {
                ReflectionHelpers.callInstanceMethod(service, "onHandleIntent", ClassParameter.from(Intent.class, intent));
            } catch (Throwable e) {
                died[0] = e;
            }
        });
        worker.start();
        // Polls for at most ten seconds. Each round idles the main looper, then waits up to 20 ms
        // for the worker, and the loop ends as soon as the worker has finished.
        for (long end = System.currentTimeMillis() + 10000; worker.isAlive() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            worker.join(20);
        }
        // A last idle delivers broadcasts posted between the final poll and the worker's end,
        // before the receiver is removed.
        shadowOf(Looper.getMainLooper()).idle();
        LocalBroadcastManager.getInstance(app).unregisterReceiver(receiver);
        assertFalse("DFU still running", worker.isAlive());
        assertEquals(null, died[0]);

        // Only the first and last reports are checked; any in between are ignored.
        Intent progress = reports.get(0), error = reports.get(reports.size() - 1);
        assertEquals(DfuBaseService.PROGRESS_DISCONNECTING, progress.getIntExtra(DfuBaseService.EXTRA_DATA, 0));
        assertEquals(DfuBaseService.BROADCAST_ERROR, error.getAction());
        assertEquals(DfuBaseService.ERROR_SERVICE_NOT_FOUND, error.getIntExtra(DfuBaseService.EXTRA_DATA, 0));
    }
}
