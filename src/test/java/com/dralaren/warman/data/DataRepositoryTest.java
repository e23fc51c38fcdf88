/*
 * Checks DataRepository against the database opened at app start. Each test covers one area: the
 * six tables exist; sleep, sport and slot rows read back by user and date; warming and calendar
 * rows read back; and rows saved as not uploaded are listed, then drop out once their mark is set
 * and they are saved again. Saving a record with the same key replaces its row, which the counts
 * check.
 */
package com.dralaren.warman.data;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dralaren.warman.data.dataBase.entity.CalendarRecord2;
import com.dralaren.warman.data.dataBase.entity.FolkRecord;
import com.dralaren.warman.data.dataBase.entity.SleepRecord2;
import com.dralaren.warman.data.dataBase.entity.SportRecord;
import com.dralaren.warman.data.dataBase.entity.WarmRecord2;
import com.dralaren.warman.data.dataBase.managers.CalendarManager;
import com.dralaren.warman.data.dataBase.managers.SleepManager;
import com.dralaren.warman.data.dataBase.managers.WarmManager;
import com.dralaren.warman.data.dataBase.managers.local.DaoManager;
import com.dralaren.warman.utils.DateUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The local database on Robolectric's SQLite, through DataRepository as DeviceCommander,
 * HealthRepository, StepRepository, FirePresenter, UserRepository and DataUploadRepository use it.
 * The database is the one MyApplication opens at start (DaoManager.init).
 */
@RunWith(RobolectricTestRunner.class)
public class DataRepositoryTest {

    private DataRepository repository;

    @Before
    public void setUp() {
        repository = DataRepository.getInstance();
    }

    @Test
    public void applicationStartOpensTheDatabase() {
        assertNotNull(DaoManager.getInstance());
        SQLiteDatabase db = (SQLiteDatabase) DaoManager.getSleepDao().getDatabase().getRawDatabase();
        assertTrue(db.getPath().endsWith("warman-db.db"));
        // sqlite_master has one row per table, so a count of 6 means every named table exists.
        Cursor tables = db.rawQuery(
                "SELECT name FROM sqlite_master WHERE type = ? AND name IN (?, ?, ?, ?, ?, ?)",
                new String[]{"table", "Calendar", "Folk", "Sleep", "Sport", "SportRecord", "Warm"});
        assertEquals(6, tables.getCount());
        tables.close();
    }

    @Test
    public void sleepRecordReadBackByUserAndDate() {
        // DeviceCommander: the ring's sleep night (date in userId) tagged with the consumer id.
        SleepRecord2 night = new SleepRecord2("2024-03-01", "u1", "AA:BB", "23:10", 420, "06:10", 80, 3, false);
        // Saved with false last, so the row counts as not uploaded.
        repository.saveSleepRecord(night);
        // HealthRepository.saveSleepPart: the partner's night of the same date is a row of its own.
        repository.saveSleepRecord("2024-03-01", "u2", null, "22:00", 480, "06:00", "70", "2", true);
        // A second sync of the same night replaces the row.
        night.setScore(85);
        // Same date and user as before, so the save replaces the row: the score reads 85 and
        // loadSleepRecords("u1") still finds one row.
        repository.saveSleepRecord(night);

        SleepRecord2 read = repository.loadSleepRecord("2024-03-01", "u1");
        assertEquals(Integer.valueOf(420), read.getDuration());
        // The sixth constructor value comes back through getRemark.
        assertEquals("06:10", read.getRemark());
        assertEquals(Integer.valueOf(85), read.getScore());
        assertEquals(Integer.valueOf(480), repository.loadSleepRecord("2024-03-01", "u2").getDuration());
        // A date with no row gives null, not an empty record.
        assertNull(repository.loadSleepRecord("2024-03-02", "u1"));
        assertEquals(1, repository.loadSleepRecords("u1").size());
    }

    @Test
    public void sportRecordsReadBackByUserAndDate() {
        // DeviceCommander: day summary (date in id, consumer in name) and hourly details.
        repository.saveSportRecord(new SportRecord("2024-03-01", "u1", "AA:BB", 120, 30, 4000, 2600, false));
        // login restore / partner history: active time, distance, calories, steps
        repository.saveSportRecord(null, "u2", "2024-03-01", 30, 1200, 10, 50, true);
        // Slot rows carry their own id plus date and user: two for u1 on 2024-03-01 and one on the
        // next day.
        repository.saveSportSlot(new WarmRecord2("2024-03-01-40", "2024-03-01", "u1", "AA:BB", 300, 12, 5, 200, false));
        repository.saveSportSlot(new WarmRecord2("2024-03-01-41", "2024-03-01", "u1", "AA:BB", 250, 10, 4, 180, false));
        repository.saveSportSlot(new WarmRecord2("2024-03-02-1", "2024-03-02", "u1", "AA:BB", 9, 1, 1, 5, false));

        SportRecord day = repository.loadSportRecord("2024-03-01", "u1");
        // The summary's third number comes back as steps and its first as calories.
        assertEquals(Integer.valueOf(4000), day.getSteps());
        assertEquals(Integer.valueOf(120), day.getCalories());
        SportRecord restored = repository.loadSportRecord("2024-03-01", "u2");
        assertEquals(Integer.valueOf(30), restored.getDuration());
        // In this overload the first number comes back as the duration and the last as the steps.
        assertEquals(Integer.valueOf(50), restored.getSteps());
        assertNull(repository.loadSportRecord("2024-03-02", "u1"));
        assertEquals(1, repository.loadSportRecords("u1").size());
        List<WarmRecord2> hours = repository.loadSportSlots("2024-03-01", "u1");
        assertEquals(2, hours.size());
        // Slots are filtered by user as well as by date, so u2 gets none.
        assertEquals(0, repository.loadSportSlots("2024-03-01", "u2").size());
    }

    @Test
    public void warmingAndCalendarRecordsReadBack() {
        // FirePresenter.saveFireRecord: the id comes from the database.
        FolkRecord fire = new FolkRecord();
        fire.setTitle("AA:BB");
        fire.setLevel(3);
        fire.setCount(20);
        fire.setStartDate(new Date(1709280000000L));
        // false leaves the record not uploaded, so loadUnuploadedWarmRecords returns it; with no
        // id set, the id comes from the save.
        fire.setEnabled(false);
        repository.saveWarmRecord(fire);
        List<FolkRecord> fires = repository.loadUnuploadedWarmRecords();
        assertEquals(1, fires.size());
        assertNotNull(fires.get(0).getId());
        // The start time's milliseconds survive the round trip.
        assertEquals(1709280000000L, fires.get(0).getStartDate().getTime());
        assertEquals(Integer.valueOf(20), fires.get(0).getCount());

        // CalendarPresenter: period start (1) and the day after (2), and another user's start.
        repository.saveCalendarRecord("2024-03-01", 1, 2, "u1", "0", "1", "0", false, 3, 0);
        repository.saveCalendarRecord("2024-03-02", 2, 0, "u1", "0", "0", "0", false, 2, 0);
        repository.saveCalendarRecord("2024-02-01", 1, 0, "u2", "0", "0", "0", false, 1, 0);
        // The third argument comes back through getDysmenorrhea.
        assertEquals(Integer.valueOf(2), repository.loadCalendarRecord("2024-03-01", "u1").getDysmenorrhea());
        // Rows are looked up by user too, so u2's date gives null for u1.
        assertNull(repository.loadCalendarRecord("2024-02-01", "u1"));
        // existsOn takes only a date.
        assertTrue(CalendarManager.getInstance().existsOn(DateUtils.parseDate("2024-03-02")));
        List<CalendarRecord2> starts = repository.loadPeriodStarts("u1");
        // Only the row with 1 as its second argument is a period start; the day after (2) and u2's
        // start are left out.
        assertEquals(1, starts.size());
        assertEquals("2024-03-01", starts.get(0).getDate());
    }

    @Test
    public void notUploadedRowsListedThenMarkedUploaded() {
        repository.saveSleepRecord(new SleepRecord2("2024-03-01", "u1", "AA:BB", "23:10", 420, "06:10", 80, 3, false));
        repository.saveSleepRecord("2024-03-02", "u1", null, "22:00", 480, "06:00", "70", "2", true);
        repository.saveSportRecord(new SportRecord("2024-03-01", "u1", "AA:BB", 120, 30, 4000, 2600, false));
        repository.saveSportSlot(new WarmRecord2("2024-03-01-40", "2024-03-01", "u1", "AA:BB", 300, 12, 5, 200, false));
        FolkRecord fire = new FolkRecord(null, "AA:BB", new Date(), null, 3, 20, false);
        repository.saveWarmRecord(fire);
        repository.saveCalendarRecord("2024-03-01", 1, 0, "u1", "0", "0", "0", false, 0, 0);

        // DataUploadRepository: each listed row is marked and written back.
        List<SleepRecord2> sleeps = repository.loadUnuploadedSleepRecords();
        // One, not two: the 2024-03-02 night was saved already uploaded.
        assertEquals(1, sleeps.size());
        // Each type has its own upload mark: flag, finished, done, enabled and update.
        sleeps.get(0).setFlag(true);
        repository.saveSleepRecord(sleeps.get(0));
        List<SportRecord> sports = repository.loadUnuploadedSportRecords();
        assertEquals(1, sports.size());
        sports.get(0).setFinished(true);
        repository.saveSportRecord(sports.get(0));
        List<WarmRecord2> hours = repository.loadUnuploadedSportSlots();
        assertEquals(1, hours.size());
        hours.get(0).setDone(true);
        repository.saveSportSlot(hours.get(0));
        List<FolkRecord> fires = repository.loadUnuploadedWarmRecords();
        assertEquals(1, fires.size());
        fires.get(0).setEnabled(true);
        repository.saveWarmRecord(fires.get(0));
        List<CalendarRecord2> days = repository.loadUnuploadedCalendarRecords();
        assertEquals(1, days.size());
        days.get(0).setUpdate(true);
        repository.saveCalendarRecord(days.get(0));

        assertTrue(repository.loadUnuploadedSleepRecords().isEmpty());
        assertTrue(repository.loadUnuploadedSportRecords().isEmpty());
        assertTrue(repository.loadUnuploadedSportSlots().isEmpty());
        assertTrue(repository.loadUnuploadedWarmRecords().isEmpty());
        assertTrue(repository.loadUnuploadedCalendarRecords().isEmpty());
        // Marking rewrites the same rows, adding none.
        assertEquals(2, SleepManager.getInstance().count());
        assertEquals(1, WarmManager.getInstance().count());
        assertEquals(1, CalendarManager.getInstance().count());
    }
}
