/*
 * Exercises BlueService and its static commander against a StandInRing that advertises at ADDRESS,
 * with Robolectric's Bluetooth adapter on. ringInRange puts a fresh TestScheduler in the static
 * time field and routes RxJava computation work to it, so delayed work runs only when run advances
 * that clock together with the main looper. startService creates the services the app requested
 * and starts a scan when no ring address is saved. Other test classes reuse these static helpers
 * and must call ringInRange before run.
 */
package com.dralaren.warman.service;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.dralaren.warman.data.DataRepository;
import com.dralaren.warman.data.UserPrefs;
import com.dralaren.warman.data.bluetooth.command.FireCmd;
import com.dralaren.warman.data.bluetooth.command.model.BasicInfo;
import com.dralaren.warman.data.bluetooth.command.model.FireCheckResult;
import com.dralaren.warman.data.dataBase.entity.SleepRecord2;
import com.dralaren.warman.data.dataBase.entity.SportRecord;
import com.dralaren.warman.data.dataBase.entity.WarmRecord2;
import com.dralaren.warman.utils.bus.RxBus;
import com.dralaren.warman.utils.bus.model.StateEvent;
import com.dralaren.warman.utils.bus.model.command.BleMessage;
import com.dralaren.warman.utils.bus.model.command.SyncStatus;
import com.dralaren.warman.utils.bus.model.command.TypedCommand;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;
import rx.schedulers.TestScheduler;
import standin.ring.StandInRing;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BlueServiceTest {
    /**
     * The tests save this address in UserPrefs so the ring counts as already bound, and they use
     * it to pick this ring's records out of the shared database.
     */
    static final String ADDRESS = "12:34:56:78:9A:BC";
    /**
     * This field is static so the static run helper and other test classes share one clock. It
     * stays null until ringInRange runs, so an earlier call to run throws a NullPointerException.
     */
    private static TestScheduler time;

    private StandInRing ring;

    /**
     * Bluetooth on, a ring in range; io work runs at once and delays follow {@link #run} (a new clock:
     * nothing an earlier test scheduled). Other tests may call it too.
     */
    public static StandInRing ringInRange() throws Exception {
        time = new TestScheduler();
        RxJavaHooks.setOnIOScheduler(s -> Schedulers.immediate());
        RxJavaHooks.setOnComputationScheduler(s -> time);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        return new StandInRing(ADDRESS).advertise();
    }

    /** Starts BlueService as MyApplication asked; with no ring bound, scans for one as ScanPresenter does. */
    public static void startService() {
        startRequestedServices();
        // An empty saved address means no ring is bound, so the scan starts here. Tests that save
        // ADDRESS first skip it.
        if (UserPrefs.getInstance().getBluetoothAddress().isEmpty()) BlueService.commander.connectDevice();
        // Five seconds on both clocks let the scan and connection settle before the tests assert
        // state 200.
        run(5);
    }

    /** The host's part: creates each service that the app asked to start, from its own start request. */
    public static List<String> startRequestedServices() {
        List<String> started = new ArrayList<>();
        Intent request;
        // Drains Robolectric's queue of start requests. A request added while a service is being
        // created is picked up in the same loop.
        while ((request = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            started.add(request.getComponent().getClassName());
            // The class is loaded by the name in the request's component, so every service the app
            // asked for is created, not only BlueService.
            Class<?> service = ReflectionHelpers.loadClass(BlueServiceTest.class.getClassLoader(), started.get(started.size() - 1));
            // The request intent goes to the controller, so onStartCommand receives it with no
            // flags and start id 1.
            Robolectric.buildService(service.asSubclass(Service.class), request)
                    .create().startCommand(0, 1);
        }
        return started;
    }

    /**
     * Advances one second at a time rather than in one jump. Looper work posted after an Rx tick,
     * and Rx work scheduled from the looper, each get a turn in the same second; run(3) makes
     * three such rounds.
     */
    public static void run(int seconds) {
        for (int i = 0; i < seconds; i++) {
            time.advanceTimeBy(1, TimeUnit.SECONDS);
            shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        }
    }

    @Before
    public void setUp() throws Exception {
        ring = ringInRange();
    }

    @Test
    public void scanFindsTheRingAndBindsIt() {
        List<Integer> messages = new ArrayList<>();
        // Subscribing before startService is needed to catch the MESSAGE_FINISH posted during the
        // scan.
        RxBus.getInstance().toObservable(BleMessage.class).subscribe(m -> messages.add(m.getWhat()));
        startService();
        assertEquals(200, BlueService.commander.getConnectionState());
        assertTrue(messages.contains(BleMessage.MESSAGE_FINISH));
        List<BasicInfo> infos = new ArrayList<>();
        // Subscribes before requestDeviceInfo so the reply is caught; infos.get(0) is the first
        // BasicInfo posted after this point.
        RxBus.getInstance().toObservable(BasicInfo.class).subscribe(infos::add);
        BlueService.commander.requestDeviceInfo();
        run(1);
        assertEquals(ring.battery, infos.get(0).voltage);
        assertEquals(ring.version, infos.get(0).firmwareVersion);

        BlueService.commander.bindDevice();
        run(1);
        assertTrue(ring.bound);
        assertEquals(ADDRESS, UserPrefs.getInstance().getBluetoothAddress());
        assertTrue(messages.contains(BleMessage.MESSAGE_INIT_FINISH));
    }

    @Test
    public void syncStoresTheRingsSportAndSleepRecordsAsNotUploaded() {
        // The ring's sport day, slot and night carry the values checked below: 3400 steps, 45
        // duration, slot level 65, 420 sleep duration and score 80.
        ring.addSportDay(2024, 3, 5, 120, 3400, 2, 45, new int[]{1, 65, 3, 10, 20});
        ring.addSleep(2024, 3, 5, 7, 30, 420, 80, 2);
        List<Integer> states = new ArrayList<>();
        RxBus.getInstance().toObservable(StateEvent.class).subscribe(e -> states.add(e.getState()));
        // A saved address means startService skips the scan.
        UserPrefs.getInstance().setBluetoothAddress(ADDRESS);
        startService();
        // as UpdatePresenter does on BleMessage 10001
        BlueService.commander.requestDeviceInfo();
        RxBus.getInstance().post(new SyncStatus(0));
        // Fifteen seconds leave room for the whole transfer before the records and syncInProgress
        // are checked.
        run(15);

        // not-uploaded records of this ring (the database may hold other tests' records)
        SportRecord sport = only(DataRepository.getInstance().loadUnuploadedSportRecords(), r -> ADDRESS.equals(r.getCategory()));
        assertEquals(3400, (int) sport.getSteps());
        assertEquals(45, (int) sport.getDuration());
        WarmRecord2 part = only(DataRepository.getInstance().loadUnuploadedSportSlots(), r -> ADDRESS.equals(r.getNote()));
        assertEquals(65, (int) part.getLevel());
        SleepRecord2 sleep = only(DataRepository.getInstance().loadUnuploadedSleepRecords(), r -> ADDRESS.equals(r.getNote()));
        assertEquals(420, (int) sleep.getDuration());
        assertEquals(80, (int) sleep.getScore());
        assertFalse(DeviceCommander.syncInProgress);
        assertTrue(states.contains(StateEvent.FINISH));
    }

    /**
     * Fails unless exactly one record passes the filter, so a record stored twice fails just as a
     * missing one does.
     */
    private static <T> T only(List<T> records, Predicate<T> ofRing) {
        List<T> found = records.stream().filter(ofRing).collect(Collectors.toList());
        assertEquals(1, found.size());
        return found.get(0);
    }

    @Test
    public void warmingCommandsChangeTheRingAndTheAppReadsItsState() {
        List<TypedCommand> replies = new ArrayList<>();
        RxBus.getInstance().toObservable(TypedCommand.class).subscribe(replies::add);
        UserPrefs.getInstance().setBluetoothAddress(ADDRESS);
        startService();

        BlueService.commander.sendFireOn();
        // The values 20 and 42 come back as hours and duration in the check below; 42 is also read
        // as the ring's temperature.
        BlueService.commander.setFireTimeDegree(20, 42);
        run(1);
        assertTrue(ring.warming);
        assertEquals(42, ring.temperature);

        BlueService.commander.sendFireQuery();
        run(1);
        // Takes the last TypedCommand posted as the reply to the query, checks its subtype, then
        // parses its data with a fresh FireCmd packet.
        TypedCommand check = replies.get(replies.size() - 1);
        assertEquals(2, check.getSubType());
        FireCheckResult state = FireCmd.allocatePacket().parseFireCheck(check.getData());
        assertTrue(state.isOk());
        assertEquals(42, state.getDuration());
        assertEquals(20, state.getHours());

        BlueService.commander.sendFireOff();
        run(1);
        assertFalse(ring.warming);
    }

    @Test
    public void incomingCallAlertsTheRingOnlyWhenTheSettingIsOn() {
        UserPrefs.getInstance().setBluetoothAddress(ADDRESS);
        // The setting is on before startService. It is later turned off only in UserPrefs while
        // the service keeps running.
        UserPrefs.getInstance().setCallAlert(true);
        startService();
        TelephonyManager phone = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);

        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING, "10086");
        run(1);
        // Only the first three bytes of the last frame the ring received are compared.
        assertArrayEquals(new byte[]{5, 1, 0}, Arrays.copyOf(ring.lastReceived(), 3));
        assertTrue(ring.callAlert);
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE, null);
        run(1);
        assertFalse(ring.callAlert);

        UserPrefs.getInstance().setCallAlert(false);
        // Counting the frames received so far lets the check below show that the second ringing
        // sent nothing at all.
        int frames = ring.received.size();
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING, "10086");
        run(1);
        assertEquals(frames, ring.received.size());
    }
}
