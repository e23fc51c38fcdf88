package com.dralaren.warman.data.bluetooth.command.healthy;

import android.os.Looper;

import com.dralaren.warman.data.BluetoothCommandDispatcher;
import com.dralaren.warman.data.UserPrefs;
import com.dralaren.warman.data.dataBase.entity.SleepRecord2;
import com.dralaren.warman.data.dataBase.entity.WarmRecord2;
import com.dralaren.warman.utils.DateUtils;
import com.dralaren.warman.utils.bus.RxBus;
import com.dralaren.warman.utils.bus.model.command.CheckCommand;
import com.dralaren.warman.utils.bus.model.command.SettingEvent;
import com.dralaren.warman.utils.bus.model.command.SyncStatus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The ring's history frames as BleConnector posts them and BluetoothCommandDispatcher routes them
 * to SportsCmd and Sleep: the records they unpack and the sync steps they report.
 */
@RunWith(RobolectricTestRunner.class)
public class HistoryFramesTest {

    private final List<Integer> steps = new ArrayList<>();
    private final List<Object> records = new ArrayList<>();

    @Before
    public void setUp() {
        BluetoothCommandDispatcher.getInstance().init();
        RxBus.getInstance().toObservable(SyncStatus.class).subscribe(s -> steps.add(s.getCode()));
        RxBus.getInstance().toObservable(SettingEvent.class).subscribe(e -> records.add(e.getValue()));
    }

    private static void receive(int length, int... bytes) {
        byte[] f = new byte[length];
        for (int i = 0; i < bytes.length; i++) f[i] = (byte) bytes[i];
        RxBus.getInstance().post(new CheckCommand(f));
    }

    /** A page (mode 3 + page) of up to three 5-byte records {type, steps, distance, calories, minutes}. */
    private static void page(int page, int[]... slots) {
        byte[] f = new byte[20];
        f[0] = 8;
        f[1] = 5;
        f[2] = (byte) (3 + page);
        f[3] = 1;
        for (int i = 0; i < slots.length; i++) {
            int[] r = slots[i];
            long bits = r[0] | (long) r[1] << 2 | (long) r[2] << 14 | (long) r[3] << 18 | (long) r[4] << 28;
            for (int b = 0; b < 5; b++) f[4 + i * 5 + b] = (byte) (bits >> (8 * b));
        }
        RxBus.getInstance().post(new CheckCommand(f));
    }

    @Test
    public void sportRecordsAreNumberedByPageAndSlotAndEmptySlotsDropped() {
        receive(20, 8, 5, 1, 1, 2024 & 0xFF, 2024 >> 8, 3, 5, 0, 0, 15, 0, 4);
        page(0, new int[]{3, 4095, 15, 1023, 4095}, new int[5], new int[]{1, 100, 2, 50, 30});
        page(1, new int[]{1, 7, 0, 0, 0});

        assertEquals(3, records.size());
        WarmRecord2 full = (WarmRecord2) records.get(0);
        assertEquals("2024-03-05-0", full.getName());
        assertEquals("2024-03-05", full.getDescription());
        // steps, calories, minutes, distance: every bit of each packed field
        assertEquals(Arrays.asList(4095, 1023, 4095, 15),
                Arrays.asList(full.getLevel(), full.getMinutes(), full.getRepeats(), full.getSequence()));
        WarmRecord2 third = (WarmRecord2) records.get(1);
        assertEquals("2024-03-05-2", third.getName());
        assertEquals(Arrays.asList(100, 50, 30, 2),
                Arrays.asList(third.getLevel(), third.getMinutes(), third.getRepeats(), third.getSequence()));
        assertEquals("2024-03-05-3", ((WarmRecord2) records.get(2)).getName());
    }

    @Test
    public void sportStatusFramesChooseTheNextSyncStep() {
        receive(4, 8, 3, 0, 0);  // sport summary done: ask for sleep summary
        receive(4, 8, 5, 0, 0);  // history not begun: ask for sport history
        receive(20, 8, 5, 1, 0); // a full-length status frame only notes that history began
        receive(4, 8, 5, 1, 0);  // sport history done: on to sleep history
        assertEquals(Arrays.asList(4, 5, 7), steps);

        // The ring's sync signal (EE) resumes from the last step: after sport history, stop it (6).
        receive(3, 8, 0xEE, 0);
        assertEquals(10, (int) steps.get(3));
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        assertEquals(Arrays.asList(4, 5, 7, 10, 6), steps);
    }

    @Test
    public void sleepNightEndsOnItsWakingDayAndASecondSyncThatDayStopsEarly() {
        receive(20, 8, 6, 1, 1, 2024 & 0xFF, 2024 >> 8, 3, 1, 6, 30, 480 & 0xFF, 480 >> 8);
        receive(20, 8, 6, 2, 1, 0, 0, 0, 80, 0, 2, 0);
        assertEquals(1, records.size());
        SleepRecord2 night = (SleepRecord2) records.get(0);
        assertEquals("2024-03-01", night.getUserId());
        assertEquals("22:30", night.getType()); // fell asleep the evening before
        assertEquals("06:30", night.getRemark());
        assertEquals(Arrays.asList(480, 80, 2), Arrays.asList(night.getDuration(), night.getScore(), night.getQuality()));

        receive(4, 8, 6, 0, 0); // sleep history not begun: ask for it
        receive(4, 8, 4, 0, 0); // sleep summary done, nothing synced today: on to sport history
        receive(4, 8, 6, 1, 0); // sleep history done: the sync ends and today is kept
        assertEquals(DateUtils.getToday(), UserPrefs.getInstance().getToday());
        receive(4, 8, 4, 0, 0); // the same day again: the sync ends after the summary
        assertEquals(Arrays.asList(7, 5, 9, 9), steps);
    }
}
