/*
 * Checks the numbers StatisticsAct shows on its sport and sleep pages in the day, week and month
 * views. Records are saved for today and yesterday. The week and month views therefore show either
 * the two-day average or today's values alone, depending on whether yesterday falls in the current
 * week and month, as worked out in setUp. With isMy false the page shows the partner's data, which
 * the last test copies from StandinServer into local storage through HealthRepository. start opens
 * a page with its type and isMy extras and idles the main looper, and click switches views.
 */
package com.dralaren.warman.statistics;

import android.content.Intent;
import android.widget.TextView;

import com.dralaren.warman.R;
import com.dralaren.warman.data.DataRepository;
import com.dralaren.warman.data.NetworkRepository;
import com.dralaren.warman.data.UserPrefs;
import com.dralaren.warman.data.network.entity.LoginCode;
import com.dralaren.warman.data.network.entity.SleepPart;
import com.dralaren.warman.data.network.entity.SportCount;
import com.dralaren.warman.main.Screens;
import com.dralaren.warman.main.repository.HealthRepository;
import com.dralaren.warman.statistics.act.StatisticsAct;
import com.dralaren.warman.utils.DateUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Calendar;
import java.util.GregorianCalendar;

import standin.server.StandinServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Statistics by day, week and month: StatisticsAct -> presenters -> models -> DataRepository.
 * The day page shows today; the week and month pages show the averages of the current week and month.
 */
@RunWith(RobolectricTestRunner.class)
public class StatisticsActTest {

    /**
     * ME is the consumer id the local records are saved under, and setUp writes it to UserPrefs,
     * so the page reads those records as the current user's.
     */
    private static final String ME = "20001";
    private StandinServer server;
    private String today;
    private String yesterday;
    // Whether yesterday falls in the current week (Monday first) and in the current month.
    private boolean sameWeek;
    private boolean sameMonth;

    @Before
    public void setUp() throws Exception {
        server = StandinServer.shared();
        GregorianCalendar calendar = new GregorianCalendar();
        today = DateUtils.formatCalendar(calendar);
        // In a Monday-first week, yesterday is outside the week only on a Monday. In the same way,
        // yesterday is outside the month only on the 1st.
        sameWeek = calendar.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY;
        sameMonth = calendar.get(Calendar.DAY_OF_MONTH) != 1;
        // Calendar.add rolls back across the end of a month or year, so yesterday is correct on
        // the 1st as well.
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        yesterday = DateUtils.formatCalendar(calendar);
        UserPrefs.getInstance().setConsumerId(ME);
        UserPrefs.getInstance().putString(yesterday, UserPrefs.USER_INFO, "created");
    }

    @Test
    public void ownSportByDayWeekAndMonth() {
        // duration (s), distance, calories, steps
        DataRepository.getInstance().saveSportRecord("AA:BB", ME, today, 1800, 3000, 200, 4000, false);
        DataRepository.getInstance().saveSportRecord("AA:BB", ME, yesterday, 600, 5000, 100, 6000, false);
        StatisticsAct act = start(StatisticsAct.TYPE_SPORT, true);
        // These are today's values alone, and 1800 s is 30 minutes. Steps and calories are shown
        // with a space before the unit, while distance and minutes are not.
        assertSport(act, "4000 步", "3000米", "30分", "200 卡");

        click(act, R.id.bt_statistics_sport_week);
        // These are the two-day averages: steps (4000+6000)/2 = 5000, distance (3000+5000)/2 =
        // 4000, time (1800+600)/2 = 1200 s = 20 min, calories (200+100)/2 = 150. On a Monday the
        // week holds only today's record.
        if (sameWeek) assertSport(act, "5000 步", "4000米", "20分", "150 卡");
        else assertSport(act, "4000 步", "3000米", "30分", "200 卡");

        click(act, R.id.bt_statistics_sport_month);
        // The month uses the same averages, but on the 1st of the month only today's record
        // counts.
        if (sameMonth) assertSport(act, "5000 步", "4000米", "20分", "150 卡");
        else assertSport(act, "4000 步", "3000米", "30分", "200 卡");
    }

    @Test
    public void ownSleepByDayWeekAndMonth() {
        // sleep date, consumer, mac, bed time, minutes, wake time, light (min), deep (min)
        DataRepository.getInstance().saveSleepRecord(today, ME, "AA:BB", "23:00", 480, "07:00", "300", "120", false);
        DataRepository.getInstance().saveSleepRecord(yesterday, ME, "AA:BB", "22:00", 420, "06:00", "240", "60", false);
        StatisticsAct act = start(StatisticsAct.TYPE_SLEEP, true);
        // A total of 480 min is 8 h, deep 120 min is 2 h and light 300 min is 5 h. The assertion
        // order is total, deep, light, bed, wake, whereas saveSleepRecord takes light before deep.
        assertSleep(act, "8小时0分钟", "2小时0分钟", "5小时0分钟", "23:00", "07:00");

        click(act, R.id.bt_statistics_sleep_week);
        // These are the two-night averages: total (480+420)/2 = 450 min = 7 h 30, deep (120+60)/2
        // = 90 min = 1 h 30, light (300+240)/2 = 270 min = 4 h 30. Bed time halfway between 23:00
        // and 22:00 is 22:30, and wake time halfway between 07:00 and 06:00 is 06:30.
        if (sameWeek) assertSleep(act, "7小时30分钟", "1小时30分钟", "4小时30分钟", "22:30", "06:30");
        else assertSleep(act, "8小时0分钟", "2小时0分钟", "5小时0分钟", "23:00", "07:00");

        click(act, R.id.bt_statistics_sleep_month);
        if (sameMonth) assertSleep(act, "7小时30分钟", "1小时30分钟", "4小时30分钟", "22:30", "06:30");
        else assertSleep(act, "8小时0分钟", "2小时0分钟", "5小时0分钟", "23:00", "07:00");
    }

    @Test
    public void weekBedTimeAveragesAcrossMidnight() {
        // A second night in this week: yesterday, or tomorrow when today is Monday.
        GregorianCalendar other = new GregorianCalendar();
        // On a Monday yesterday belongs to the previous week, so tomorrow is used instead; from
        // Tuesday on, yesterday is still in this week.
        other.add(Calendar.DAY_OF_MONTH, sameWeek ? -1 : 1);
        DataRepository.getInstance().saveSleepRecord(today, ME, "AA:BB", "23:30", 450, "07:00", "300", "120", false);
        DataRepository.getInstance().saveSleepRecord(DateUtils.formatCalendar(other), ME, "AA:BB", "00:30", 390, "07:00", "300", "60", false);
        StatisticsAct act = start(StatisticsAct.TYPE_SLEEP, true);
        click(act, R.id.bt_statistics_sleep_week);
        // 23:30 and 00:30 average to 00:00 only when the later time counts as past midnight.
        // Averaging them as plain minutes of the day, (1410 + 30) / 2 = 720, would give 12:00.
        assertEquals("00:00", text(act, R.id.tv_sleep_bedTime));
    }

    @Test
    public void sleepStatisticsSurviveRecreation() {
        DataRepository.getInstance().saveSleepRecord(today, ME, "AA:BB", "23:00", 480, "07:00", "300", "120", false);
        Intent intent = new Intent().putExtra("type", StatisticsAct.TYPE_SLEEP).putExtra("isMy", true);
        ActivityController<StatisticsAct> controller = Robolectric.buildActivity(StatisticsAct.class, intent).setup();
        // recreate() rebuilds the activity from its saved state. The page must load today's sleep
        // again, and idling the looper lets that load finish before the assertion.
        controller.recreate();
        shadowOf(getMainLooper()).idle();
        assertSleep(controller.get(), "8小时0分钟", "2小时0分钟", "5小时0分钟", "23:00", "07:00");
    }

    @Test
    public void partnersStatisticsComeFromTheServer() {
        LoginCode him = Screens.signUp(server);
        LoginCode her = Screens.signUp(server);
        NetworkRepository network = NetworkRepository.getInstance();
        // As the assertion below shows, the upload's strings come in the order duration, steps,
        // calories, distance: 900 s is 15 min, 7000 steps, 250 calories and 5200 metres.
        network.uploadSportRecord(her.getConsumerId(), her.getAuthToken(), "AA:BB", today,
                "900", "7000", "250", "5200").toBlocking().first();
        // A bed time of 23:00 plus 480 minutes gives the 07:00 wake time asserted below. 90 deep
        // and 390 light minutes show as 1 h 30 and 6 h 30.
        network.uploadSleepRecord(her.getConsumerId(), her.getAuthToken(), "AA:BB", today,
                "23:00", "480", "90", "390").toBlocking().first(); // bed time, as her ring's sync uploads it
        // addFolk runs with the session UserPrefs holds at this point, hers from the last sign-up,
        // and binds him as her partner.
        network.addFolk(him.getConsumerId()).toBlocking().first();
        // His session: the partner and her sport and sleep go into his database, as his "her" tab does.
        UserPrefs.getInstance().saveAuth(him.getConsumerId(), him.getAuthToken());
        HealthRepository health = HealthRepository.getInstance();
        // The first partner entry is saved locally, then each of her sport counts and sleep
        // fragments, so the isMy=false pages have local rows to show.
        health.saveConsumer(health.getConsumers().toBlocking().first().get(0));
        for (SportCount count : health.getSportCounts().toBlocking().first()) health.saveSportCount(count);
        for (SleepPart part : health.getSleepRecord().toBlocking().first().getSleepFragments()) health.saveSleepPart(part);

        // isMy false selects the partner's data saved above, not ME's. His own page, asserted
        // after this, shows the empty state, whose texts keep a space before every unit.
        assertSport(start(StatisticsAct.TYPE_SPORT, false), "7000 步", "5200米", "15分", "250 卡");
        assertSleep(start(StatisticsAct.TYPE_SLEEP, false), "8小时0分钟", "1小时30分钟", "6小时30分钟", "23:00", "07:00");
        // His own statistics stay empty.
        assertSport(start(StatisticsAct.TYPE_SPORT, true), "0 步", "0 米", "0 分", "0 卡");
    }

    /**
     * Idling the looper lets the presenters' loads post their results to the views before the
     * caller makes its assertions.
     */
    private static StatisticsAct start(int type, boolean isMy) {
        Intent intent = new Intent().putExtra("type", type).putExtra("isMy", isMy);
        StatisticsAct act = Robolectric.buildActivity(StatisticsAct.class, intent).setup().get();
        shadowOf(getMainLooper()).idle();
        return act;
    }

    private static void click(StatisticsAct act, int id) {
        act.findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
    }

    private static String text(StatisticsAct act, int id) {
        return ((TextView) act.findViewById(id)).getText().toString();
    }

    /**
     * The expected texts come in the order steps, distance, minutes, calories, which is not the
     * argument order of saveSportRecord.
     */
    private static void assertSport(StatisticsAct act, String steps, String distance, String minutes, String calories) {
        assertEquals(steps, text(act, R.id.tv_statistics_sport_step));
        assertEquals(distance, text(act, R.id.tv_statistics_sport_distance));
        assertEquals(minutes, text(act, R.id.tv_statistics_sport_activity));
        assertEquals(calories, text(act, R.id.tv_statistics_sport_energy));
    }

    private static void assertSleep(StatisticsAct act, String total, String deep, String light, String bed, String wake) {
        assertEquals(total, text(act, R.id.tv_sleep_Time));
        assertEquals(deep, text(act, R.id.tv_sleep_deep));
        assertEquals(light, text(act, R.id.tv_sleep_light));
        assertEquals(bed, text(act, R.id.tv_sleep_bedTime));
        assertEquals(wake, text(act, R.id.tv_sleep_wakeupTime));
    }
}
