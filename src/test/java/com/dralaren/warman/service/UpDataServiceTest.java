/*
 * Signs up a user on the shared StandinServer and stores one not-uploaded row of each of five
 * kinds for today before each test. The first test waits for UpDataService to stop itself, expects
 * no pending rows, and reads each kind back from the server. The second saves a refused token and
 * expects every row still pending once the service logs onError. Both tests wait in rounds that
 * sleep 50 ms and then idle the main looper, for at most 200 rounds (about ten seconds).
 */
package com.dralaren.warman.service;

import android.os.Looper;

import com.dralaren.warman.data.DataRepository;
import com.dralaren.warman.data.NetworkRepository;
import com.dralaren.warman.data.UserPrefs;
import com.dralaren.warman.data.dataBase.entity.FolkRecord;
import com.dralaren.warman.data.dataBase.entity.SleepRecord2;
import com.dralaren.warman.data.dataBase.entity.SportRecord;
import com.dralaren.warman.data.dataBase.entity.WarmRecord2;
import com.dralaren.warman.data.network.entity.CalendarRecord;
import com.dralaren.warman.data.network.entity.LoginCode;
import com.dralaren.warman.data.network.entity.SleepPart;
import com.dralaren.warman.data.network.entity.SportCount;
import com.dralaren.warman.main.Screens;
import com.dralaren.warman.utils.DateUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.net.URL;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Scanner;

import standin.server.StandinServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * UpDataService sends every row not uploaded yet and marks it only once the server took it.
 */
@RunWith(RobolectricTestRunner.class)
public class UpDataServiceTest {

    private final DataRepository rows = DataRepository.getInstance();
    private LoginCode login;
    private String today;

    @Before
    public void setUp() throws Exception {
        login = Screens.signUp(StandinServer.shared());
        today = DateUtils.getToday();
        String id = login.getConsumerId();
        // The calendar values "1", "3" and "2,5" come back below as haveSex, habit and
        // uncomfortable.
        rows.saveCalendarRecord(today, 1, 2, id, "1", "3", "2,5", false, 2, 1);
        // Steps 5230, calories 210, distance 4 and active time 58 are read back from the server
        // below, in that order.
        rows.saveSportRecord(new SportRecord(today, id, "AA:BB", 210, 58, 5230, 4, false));
        rows.saveSleepRecord(new SleepRecord2(today, id, "AA:BB", "23:10", 420, "06:10", 80, 3, false));
        rows.saveSportSlot(new WarmRecord2(today + "-1", today, id, "AA:BB", 300, 12, 5, 2, false));
        Calendar start = Calendar.getInstance();
        start.set(Calendar.HOUR_OF_DAY, 20);
        start.set(Calendar.MINUTE, 48);
        // Start and end are the same Date, and only hour and minute are set. The 21:18 end time
        // checked below therefore comes from the 30 added to the start, not from this second Date.
        rows.saveWarmRecord(new FolkRecord(null, "AA:BB", start.getTime(), start.getTime(), 30, 42, false));
    }

    @Test
    public void pendingRowsAreSentAndMarkedUploaded() throws Exception {
        UpDataService service = Robolectric.buildService(UpDataService.class).create().get();
        // After the loop, the assertion fails if the service never stopped itself within the ten
        // seconds.
        for (int i = 0; i < 200 && !shadowOf(service).isStoppedBySelf(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertEquals(0, rows.loadUnuploadedCalendarRecords().size());
        assertEquals(0, rows.loadUnuploadedSportRecords().size());
        assertEquals(0, rows.loadUnuploadedSleepRecords().size());
        assertEquals(0, rows.loadUnuploadedSportSlots().size());
        assertEquals(0, rows.loadUnuploadedWarmRecords().size());

        NetworkRepository server = NetworkRepository.getInstance();
        String id = login.getConsumerId(), token = login.getAuthToken();
        // toBlocking().first() waits on the test thread for the server's answer; get(0) is the
        // first record in today's range.
        CalendarRecord day = server.fetchCalendar(id, token, today, today).toBlocking().first().get(0);
        assertEquals("1", day.getHaveSex());
        assertEquals("3", day.getHabit());
        assertEquals("2,5", day.getUncomfortable());
        SportCount sport = server.fetchSportCount(id, token, today, today).toBlocking().first().get(0);
        assertEquals(Arrays.asList("5230", "210", "4", "58"),
                Arrays.asList(sport.getSteps(), sport.getCalories(), sport.getDistance(), sport.getActiveTime()));
        SleepPart night = server.fetchSleepRecords(id, token, today, today).toBlocking().first().getSleepFragments().get(0);
        assertEquals("420", night.getDuration());
        assertEquals("1", server.fetchWarmStatistics(id, token).toBlocking().first().getTotalCounts());
        // a 30-minute session from 20:48 ends at 21:18
        String warm = new Scanner(new URL(StandinServer.shared().baseUrl() + "/api/warm/record?consumerId=" + id
                + "&authToken=" + token + "&startDate=" + today + "&endDate=" + today).openStream()).useDelimiter("\\A").next();
        assertTrue(warm, warm.contains("\"startTime\":\"20:48\"") && warm.contains("\"endTime\":\"21:18\""));
    }

    @Test
    public void refusedRowsStayPending() throws Exception {
        // The consumer id stays the same, but a token the server refuses makes each upload fail.
        UserPrefs.getInstance().saveAuth(login.getConsumerId(), "expired");
        Robolectric.buildService(UpDataService.class).create();
        // Waits for an onError log from the service instead of a self-stop. The counts are checked
        // whether or not that log appeared.
        for (int i = 0; i < 200 && ShadowLog.getLogsForTag("UpDataService").stream()
                .noneMatch(log -> log.msg.contains("onError")); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, rows.loadUnuploadedCalendarRecords().size());
        assertEquals(1, rows.loadUnuploadedSportRecords().size());
        assertEquals(1, rows.loadUnuploadedSleepRecords().size());
        assertEquals(1, rows.loadUnuploadedSportSlots().size());
        assertEquals(1, rows.loadUnuploadedWarmRecords().size());
    }
}
