/*
 * Tests the period rules behind the female calendar tab. Each test seeds UserPrefs with a cycle
 * length, a period length and a last start, may store day marks through DataRepository, and then
 * reads the countdown text and the day states that follow taps on the period switch. open() saves
 * the cycle info before building the screen, so the screen starts from it. mark() writes a record
 * under this test's consumer id with the given state and empty extras. Day states are read from
 * CalendarDataRepository, as in MainFemaleActTest.
 */
package com.dralaren.warman.main.presenter;

import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.dralaren.warman.R;
import com.dralaren.warman.data.DataRepository;
import com.dralaren.warman.data.UserPrefs;
import com.dralaren.warman.main.act.MainFemaleAct;
import com.dralaren.warman.service.BlueServiceTest;
import com.dralaren.warman.utils.DateUtils;
import com.dralaren.warman.widget.calendar.flexiblecalendar.CalendarDataRepository;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.GregorianCalendar;

import static com.dralaren.warman.main.Screens.click;
import static com.dralaren.warman.main.Screens.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The period rules of the female calendar tab (CalendarFemaleFrag with CalendarPresenter), opened on
 * today: the countdown to the next period, and what a tap on the period switch does next to marks
 * already in the calendar.
 */
@RunWith(RobolectricTestRunner.class)
public class CalendarPresenterTest {
    private UserPrefs prefs;

    @Before
    public void setUp() throws Exception {
        prefs = UserPrefs.getInstance();
        // A nanoTime suffix gives each test its own consumer id, so marks stored under other ids
        // are not loaded here.
        prefs.saveAuth("calendar-" + System.nanoTime(), "token");
        prefs.saveProfile("Amy", 28, 50, 160, 0, "Hangzhou");
        // The ring is put in range and the service started, but no ring address is bound.
        BlueServiceTest.ringInRange();
        BlueServiceTest.startService();
    }

    /**
     * lastStart is a day offset, for example -10 for ten days ago; the cycle info is saved before
     * the screen is built.
     */
    private MainFemaleAct open(int cycle, int duration, int lastStart) {
        prefs.saveCycleInfo(cycle, duration, day(lastStart));
        MainFemaleAct act = Robolectric.buildActivity(MainFemaleAct.class).setup().get();
        click(act.findViewById(R.id.tab_female_healthy));
        return act;
    }

    private void mark(int offset, int state) {
        // Stores state for the day offset days away under the current consumer id, as if the user
        // had marked it earlier.
        DataRepository.getInstance().saveCalendarRecord(day(offset), state, 0, prefs.getConsumerId(), "", "", "", false, 0, 0);
    }

    private static String day(int offset) {
        GregorianCalendar c = new GregorianCalendar();
        c.add(GregorianCalendar.DATE, offset);
        return DateUtils.formatCalendar(c);
    }

    private static int state(int offset) {
        GregorianCalendar c = new GregorianCalendar();
        c.add(GregorianCalendar.DATE, offset);
        return CalendarDataRepository.getInstance().getDayState(c.get(GregorianCalendar.YEAR), c.get(GregorianCalendar.MONTH), c.get(GregorianCalendar.DATE));
    }

    private static String countdown(MainFemaleAct act) {
        return ((TextView) shown(act, R.id.tv_rangeTime)).getText().toString();
    }

    @Test
    public void countdownRunsFromTheLastStartAndTurnsIntoDaysOverdue() {
        // Cycle 28 with the last start 10 days ago gives 28 − 10 = 18 days to go; 30 days ago is
        // 30 − 28 = 2 days overdue.
        assertEquals("距下次经期还有18天", countdown(open(28, 5, -10)));
        assertEquals("距下次经期还有1天", countdown(open(28, 5, -28)));
        assertEquals("经期推迟2天", countdown(open(28, 5, -30)));
    }

    @Test
    public void aTapJustAfterAMarkedDayExtendsThatPeriod() {
        // A one-day period began 3 days ago: today starts the next days of it.
        mark(-3, 1);
        MainFemaleAct act = open(28, 1, -3);
        click(shown(act, R.id.health_dym));
        assertEquals(1, state(0));
        for (int i = 1; i <= 6; i++) assertEquals(2, state(i));
        assertEquals(20, state(7));

        // A period that began 3 days ago and ran 2 days: today and yesterday join it, and its
        // length becomes 4 days.
        prefs.saveAuth("calendar-" + System.nanoTime(), "token");
        mark(-3, 1);
        mark(-2, 2);
        act = open(28, 5, -3);
        click(shown(act, R.id.health_dym));
        assertEquals(2, state(0));
        assertEquals(2, state(-1));
        // Days −3 through today make 4 days, which are stored as the new period length.
        assertEquals(4, prefs.getDurationCache());
        assertEquals("正处于大姨妈的洗礼", countdown(act));

        // Today is now its last day: the switch is refused until that day is chosen as the end.
        act = open(28, 5, -3);
        click(shown(act, R.id.health_dym));
        assertEquals("请在结束的那天选是", ShadowToast.getTextOfLatestToast());
        assertEquals(2, state(0));
    }

    @Test
    public void aTapLongAfterTheLastStartAsksBeforeStartingAnewPeriod() {
        mark(-10, 1);
        MainFemaleAct act = open(28, 5, -10);
        click(shown(act, R.id.health_dym));
        // The tap only asks; today keeps state 20 until the dialog is answered.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(20, state(0));

        // Confirming starts a new period today with the 5-day length: day 0 reads 1, day 4 reads 2
        // and day 5 reads 20.
        click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals(1, state(0));
        assertEquals(2, state(4));
        assertEquals(20, state(5));
        assertEquals(1, state(-10)); // the earlier start stays, the days before it are predicted
        assertEquals(3, state(-11));
        assertEquals(day(0), prefs.getLastDay());
        assertEquals(9, prefs.getCycleCache());
    }

    @Test
    public void afterTheStartQuestionIsDismissedTheDayStillTakesALoveMark() {
        mark(-10, 1);
        MainFemaleAct act = open(28, 5, -10);
        click(shown(act, R.id.health_dym));
        // The negative button dismisses the start question, and the love toggle below still stores
        // isLove 1 for today.
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE));

        click(shown(act, R.id.health_love));
        assertEquals(Integer.valueOf(1), DataRepository.getInstance().loadCalendarRecord(day(0), prefs.getConsumerId()).getIsLove());
    }
}
