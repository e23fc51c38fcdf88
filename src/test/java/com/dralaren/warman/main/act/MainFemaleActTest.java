package com.dralaren.warman.main.act;

import android.bluetooth.BluetoothGatt;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dralaren.warman.R;
import com.dralaren.warman.data.DataRepository;
import com.dralaren.warman.data.UserPrefs;
import com.dralaren.warman.data.dataBase.entity.CalendarRecord2;
import com.dralaren.warman.data.dataBase.entity.SleepRecord2;
import com.dralaren.warman.service.BlueService;
import com.dralaren.warman.setting.act.ShopAct;
import com.dralaren.warman.service.BlueServiceTest;
import com.dralaren.warman.utils.DateUtils;
import com.dralaren.warman.widget.calendar.flexiblecalendar.CalendarDataRepository;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.List;

import standin.ring.StandInRing;
import standin.server.StandinServer;

import static com.dralaren.warman.main.Screens.click;
import static com.dralaren.warman.main.Screens.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The female main screen of a logged-in user, with the stand-in ring in range and BlueService started. */
@RunWith(RobolectricTestRunner.class)
public class MainFemaleActTest {
    /**
     * The ring the service connects to when its address is bound; tests add sport days to it and
     * read the frames it has received.
     */
    private StandInRing ring;
    /**
     * The UserPrefs singleton, which holds the signed-in consumer, cycle info, step goal and bound
     * ring address that the screen reads.
     */
    private UserPrefs prefs;

    @Before
    public void setUp() throws Exception {
        ring = BlueServiceTest.ringInRange();
        prefs = UserPrefs.getInstance();
        // loadCalendarRecord looks records up by consumer id, so the nanoTime suffix gives every
        // test its own id and keeps one test's records out of another's calendar.
        prefs.saveAuth("female-" + System.nanoTime(), "token");
        prefs.saveProfile("Amy", 28, 50, 160, 0, "Hangzhou");
        // Cycle 28 days, period 5 days, last start 30 days ago: the screen opens two days past the
        // predicted start.
        prefs.saveCycleInfo(28, 5, day(-30));
    }

    /**
     * With bound true, the ring's address is stored first, so the service connects to it. Unbound
     * screens still start the service but have no ring to sync with. run(10) lets startup work
     * finish before the health tab is clicked.
     */
    private MainFemaleAct open(boolean bound) {
        if (bound) prefs.setBluetoothAddress(ring.device.getAddress());
        BlueServiceTest.startService();
        MainFemaleAct act = Robolectric.buildActivity(MainFemaleAct.class).setup().get();
        BlueServiceTest.run(10);
        click(act.findViewById(R.id.tab_female_healthy));
        return act;
    }

    /**
     * Formats today shifted by offset days in DateUtils' format, which is the key that
     * loadCalendarRecord and UserPrefs.getLastDay use here.
     */
    private static String day(int offset) {
        GregorianCalendar c = new GregorianCalendar();
        c.add(GregorianCalendar.DATE, offset);
        return DateUtils.formatCalendar(c);
    }

    /**
     * Reads the calendar state of the day offset days from today. MONTH is passed zero-based as
     * Calendar gives it, unlike the one-based month that addSportDay takes.
     */
    private static int state(int offset) {
        GregorianCalendar c = new GregorianCalendar();
        c.add(GregorianCalendar.DATE, offset);
        return CalendarDataRepository.getInstance().getDayState(c.get(GregorianCalendar.YEAR), c.get(GregorianCalendar.MONTH), c.get(GregorianCalendar.DATE));
    }

    /**
     * Sends only an ACTION_UP at horizontal position x, at half the view's height; the tests pick
     * a level by how far along the width they tap. Idling the main looper afterwards runs posted
     * work such as the toast.
     */
    private static void tap(View view, float x) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, view.getHeight() / 2f, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The pull gesture: the spinner shows and the fragment's refresh listener runs. */
    private static void pullToRefresh(SwipeRefreshLayout swipe) throws Exception {
        // setRefreshing(true) shows the spinner but does not notify the listener, so the private
        // mListener is fetched by reflection and called directly, as a finger pull would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }

    /** Opens a tag popup, picks its first tag and confirms. */
    private static void pickFirstTag(MainFemaleAct act, int row) {
        // Clicking the row's button opens a popup; the latest popup window is the one just shown.
        click(shown(act, row));
        PopupWindow popup = shadowOf(act.getApplication()).getLatestPopupWindow();
        RecyclerView list = popup.getContentView().findViewById(R.id.rv_pop_comfortable);
        // The popup's list is measured and laid out by hand at a fixed 600 by 900 so that
        // getChildAt(0) returns a real row instead of null.
        list.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 600, 900);
        list.getChildAt(0).findViewById(R.id.button).performClick();
        // The ok button stores the picked tag; cancel leaves the stored one, as the end of the
        // first test shows.
        click(popup.getContentView().findViewById(R.id.bt_uncomfortable_ok));
    }

    @Test
    public void markingTodayAsPeriodStartStoresTheDayWithItsMarksAndShowsPredictions() {
        // No ring is bound, so everything checked here is local state.
        MainFemaleAct act = open(false);
        click(shown(act, R.id.health_dym));

        // Trace for a start today with a 5-day period: today reads 1, day +4 (the fifth day) reads
        // 2, and every day from 10 to 20 days back reads 3.
        assertEquals(1, state(0));
        assertEquals(2, state(4));
        for (int i = 10; i <= 20; i++) assertEquals(3, state(-i));
        assertEquals(day(0), prefs.getLastDay());
        assertEquals(View.VISIBLE, shown(act, R.id.rb_dysmenorrhea).getVisibility());

        View pain = shown(act, R.id.rb_dysmenorrhea);
        // Tapping the middle of the pain bar toasts "中度" and later stores dysmenorrhea 3; tapping
        // at 90 % of the flow bar stores liuliang 5.
        tap(pain, pain.getWidth() * 0.5f);
        assertEquals("中度", ShadowToast.getTextOfLatestToast());
        View flow = shown(act, R.id.rb_liuliang);
        tap(flow, flow.getWidth() * 0.9f);
        click(shown(act, R.id.health_love));
        pickFirstTag(act, R.id.bt_habit);
        pickFirstTag(act, R.id.bt_feel_bad);

        // The record is read back by today's key and this test's consumer id. habit and
        // uncomfortable hold the first tags' keys, while the screen shows their labels.
        CalendarRecord2 record = DataRepository.getInstance().loadCalendarRecord(day(0), prefs.getConsumerId());
        assertEquals(1, (int) record.getIsMenstruation());
        assertEquals(3, (int) record.getDysmenorrhea());
        assertEquals(5, (int) record.getLiuliang());
        assertEquals(1, (int) record.getIsLove());
        assertEquals("fruit", record.getHabit());
        assertEquals("headPain", record.getUncomfortable());
        assertEquals("吃水果", ((TextView) shown(act, R.id.iv_sus_habit)).getText().toString());
        assertEquals("头痛", ((TextView) shown(act, R.id.iv_sus_uncomfortable)).getText().toString());

        click(shown(act, R.id.bt_feel_bad)); // reopened and cancelled: the stored choice stays
        click(shadowOf(act.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.bt_uncomfortable_cancel));
        assertEquals("headPain", DataRepository.getInstance().loadCalendarRecord(day(0), prefs.getConsumerId()).getUncomfortable());
    }

    @Test
    public void aSecondTapOnThePeriodSwitchUndoesTheStartAndItsPredictions() {
        MainFemaleAct act = open(false);
        click(shown(act, R.id.health_dym));
        click(shown(act, R.id.health_dym));

        assertEquals(0, state(0));
        assertEquals(0, state(4));
        assertEquals(0, state(-15));
    }

    @Test
    public void sportShowsTheDaySyncedFromTheRingAndSendsANewStepGoal() throws Exception {
        GregorianCalendar today = new GregorianCalendar();
        // The ring takes one-based months, hence MONTH + 1. By the assertions, 120 is energy, 3400
        // steps and 45 distance. Each of the five arrays is one quarter hour whose second value
        // the chart sums per hour.
        ring.addSportDay(today.get(GregorianCalendar.YEAR), today.get(GregorianCalendar.MONTH) + 1,
                today.get(GregorianCalendar.DATE), 120, 3400, 2, 45, new int[]{1, 250, 3, 10, 20}, new int[]{1, 250, 3, 10, 20},
                new int[]{1, 250, 3, 10, 20}, new int[]{1, 250, 3, 10, 20}, new int[]{1, 50, 1, 2, 5});
        MainFemaleAct act = open(true);
        click(shown(act, R.id.bt_sport));
        // The pull starts a sync with the bound ring; run(15) lets the sport day arrive before the
        // texts are read.
        pullToRefresh(shown(act, R.id.swipe_container_sport));
        BlueServiceTest.run(15);

        assertEquals("3400步", ((TextView) shown(act, R.id.tv_sport_step)).getText().toString());
        assertEquals("120千卡", ((TextView) shown(act, R.id.tv_sport_energy)).getText().toString());
        assertEquals("45米", ((TextView) shown(act, R.id.tv_sport_distance)).getText().toString());
        // The chart's private values list is read by reflection: 4 × 250 = 1000 in hour 0, the
        // single 50 in hour 1, and nothing in hour 2.
        List<Integer> hours = ReflectionHelpers.getField(shown(act, R.id.chart_sport), "values");
        assertEquals(Arrays.asList(1000, 50, 0), hours.subList(0, 3)); // four quarters in hour 0, one in hour 1

        click(shown(act, R.id.bt_target_step));
        View picker = shadowOf(act.getApplication()).getLatestPopupWindow().getContentView();
        ((NumberPicker) picker.findViewById(R.id.np_set_step)).setValue(11);
        // Picker value 11 confirms a goal of 12000, which is saved, shown and sent to the ring;
        // run(1) delivers the frame.
        click(picker.findViewById(R.id.bt_set_step_ok));
        BlueServiceTest.run(1);

        assertEquals(12000, prefs.getStepGoal());
        assertEquals("12000", ((TextView) shown(act, R.id.tv_target_step)).getText().toString());
        byte[] sent = null;
        for (byte[] frame : ring.received) if (frame[0] == 3 && frame[1] == 3) sent = frame; // the last mode setting
        // Bytes 3 to 5 carry the goal little-endian: 12000 is 0x002EE0, so sent[3] is 0xE0,
        // sent[4] is 0x2E and sent[5] is 0. If no such frame arrived, sent stays null and the test
        // fails.
        assertEquals(12000, (sent[3] & 0xFF) | (sent[4] & 0xFF) << 8 | (sent[5] & 0xFF) << 16);
    }

    @Test
    public void sleepShowsTodaysStoredNightAndSyncsOnAPullAfterAnotherTab() throws Exception {
        // Today's night is saved before the screen opens: 420 minutes in all and 95 deep, shown as
        // 7小时0分 (420 / 60) and 深睡1小时35分.
        DataRepository.getInstance().saveSleepRecord(new SleepRecord2(day(0), prefs.getConsumerId(), ring.device.getAddress(),
                "23:30", 420, "06:30", 80, 95, false));
        MainFemaleAct act = open(true);
        click(shown(act, R.id.bt_sleep));

        assertEquals("7小时0分", ((TextView) shown(act, R.id.tv_sleepTotalTime)).getText().toString());
        assertEquals("深睡1小时35分", ((TextView) shown(act, R.id.tv_deepSleep)).getText().toString());
        assertEquals("23:30", ((TextView) shown(act, R.id.tv_startTime)).getText().toString());
        assertEquals("06:30", ((TextView) shown(act, R.id.tv_wakeup)).getText().toString());

        // The screen leaves the sleep tab and comes back before the pull; the sync still ends,
        // with the spinner off and the done toast shown.
        click(shown(act, R.id.bt_sport));
        click(shown(act, R.id.bt_sleep));
        SwipeRefreshLayout swipe = shown(act, R.id.swipe_container_sleep);
        pullToRefresh(swipe);
        BlueServiceTest.run(15);
        assertFalse(swipe.isRefreshing());
        assertTrue(ShadowToast.showedToast("同步完成"));
    }

    @Test
    public void leavingWithinTheSecondAfterAPullWithNoRingIsQuiet() throws Exception {
        // The screen is opened by hand and no ring address is stored first, so the pull finds no
        // ring.
        BlueServiceTest.startService();
        ActivityController<MainFemaleAct> controller = Robolectric.buildActivity(MainFemaleAct.class).setup();
        MainFemaleAct act = controller.get();
        BlueServiceTest.run(10);
        click(act.findViewById(R.id.tab_female_healthy));
        click(shown(act, R.id.bt_sleep));
        pullToRefresh(shown(act, R.id.swipe_container_sleep));
        // The screen is destroyed right after the pull. Idling for one second runs whatever the
        // main looper had due in that span, and no no-ring toast may come from the destroyed
        // screen.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(ShadowToast.showedToast(act.getString(R.string.text_noRing)));
    }

    @Test
    public void aNewerVersionOnTheServerOffersTheStore() throws Exception {
        // A server version of 99 is newer than the app's, so the screen raises an update dialog on
        // start; its positive button must start ShopAct.
        StandinServer.shared().setAppVersion("99");
        MainFemaleAct act = open(true);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals(ShopAct.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theRingDroppingOffIsReportedAndTheAppReconnectsByItself() {
        MainFemaleAct act = open(true);
        // 200 is the state the commander reports while connected; it is checked before the drop
        // and again after the reconnect.
        assertEquals(200, BlueService.commander.getConnectionState());
        // Each connection attempt adds a BluetoothGatt to the device's shadow. Disconnecting the
        // newest one simulates the ring dropping off, and a larger count afterwards shows that a
        // fresh connect happened.
        List<BluetoothGatt> gatts = shadowOf(ring.device).getBluetoothGatts();
        int before = gatts.size();
        shadowOf(gatts.get(before - 1)).notifyDisconnection(ring.device.getAddress());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowToast.showedToast("蓝牙已断开"));
        BlueServiceTest.run(10);

        assertEquals(200, BlueService.commander.getConnectionState());
        assertTrue(shadowOf(ring.device).getBluetoothGatts().size() > before);
        assertTrue(ShadowToast.showedToast("蓝牙已连接"));
        assertTrue(act.findViewById(R.id.frame_tab_main).isShown());
    }
}
