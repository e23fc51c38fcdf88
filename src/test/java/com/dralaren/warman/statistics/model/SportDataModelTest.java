/*
 * Checks SportDataModel's day, week and month pages against records dated relative to today. Each
 * test first stores the consumer id and an account creation date in UserPrefs and saves
 * SportRecords through DataRepository. Only then does it call loadRecords and read the labels with
 * getDayLabels and the values with getDayStats. Every expected date is computed from the run date,
 * so the checks hold on any day. The model, repository and prefs are all reached through
 * getInstance, so the stored data must be in place before loadRecords runs.
 */
package com.dralaren.warman.statistics.model;

import com.dralaren.warman.data.DataRepository;
import com.dralaren.warman.data.UserPrefs;
import com.dralaren.warman.data.dataBase.entity.SportRecord;
import com.dralaren.warman.utils.DateUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;

/**
 * The statistics pages as SportStatisticsPresenter reads them: labels from the account's creation
 * up to today (newest first) and each label's day value or week / month average.
 */
@RunWith(RobolectricTestRunner.class)
public class SportDataModelTest {

    /**
     * The same id goes into every saved record and into UserPrefs.setConsumerId.
     */
    private static final String ME = "30001";

    /**
     * SportRecord takes calories, seconds, steps, distance in that order. This helper takes steps,
     * calories, distance, seconds instead, the order getDayStats returns, so the test values read
     * the same as the assertions.
     */
    private static void save(GregorianCalendar day, int steps, int calories, int distance, int seconds) {
        DataRepository.getInstance().saveSportRecord(new SportRecord(DateUtils.formatCalendar(day), ME, "AA:BB",
                calories, seconds, steps, distance, false));
    }

    /**
     * Calendar.MONTH counts from 0, hence the +1. There is no zero padding, so 3 March gives
     * "3/3", which is the form the day labels use.
     */
    private static String label(GregorianCalendar day) {
        return (day.get(Calendar.MONTH) + 1) + "/" + day.get(Calendar.DAY_OF_MONTH);
    }

    @Test
    public void recordsAreGroupedUnderTheDayMondayFirstWeekAndMonthLabels() {
        GregorianCalendar today = new GregorianCalendar();
        GregorianCalendar created = new GregorianCalendar();
        // 100 days back gives 101 day labels: today plus 100 earlier days.
        created.add(Calendar.DATE, -100);
        UserPrefs.getInstance().setConsumerId(ME);
        UserPrefs.getInstance().putString(DateUtils.formatCalendar(created), UserPrefs.USER_INFO, "created");

        // Monday and Sunday of the week before last; the 10th and 11th of the month before last.
        int back = 14 + (today.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        // (DAY_OF_WEEK + 5) % 7 counts days since Monday: Monday 2 gives 0 and Sunday 1 gives 6.
        // On a Wednesday, back = 14 + 2 = 16, which lands on the Monday two weeks before this
        // week's Monday.
        GregorianCalendar monday = new GregorianCalendar();
        monday.add(Calendar.DATE, -back);
        GregorianCalendar sunday = (GregorianCalendar) monday.clone();
        sunday.add(Calendar.DATE, 6);
        save(monday, 1000, 100, 700, 600);
        save(sunday, 3001, 201, 900, 1200);
        // In January, MONTH - 2 is negative; GregorianCalendar is lenient by default, so it rolls
        // back into November of the previous year.
        GregorianCalendar tenth = new GregorianCalendar(today.get(Calendar.YEAR), today.get(Calendar.MONTH) - 2, 10);
        GregorianCalendar eleventh = new GregorianCalendar(today.get(Calendar.YEAR), today.get(Calendar.MONTH) - 2, 11);
        save(tenth, 4000, 300, 2000, 1800);
        save(eleventh, 6000, 500, 4000, 2400);

        SportDataModel model = SportDataModel.getInstance();
        model.loadRecords(model.getGoalText(true));

        List<String> days = model.getDayLabels(0, true);
        // Day labels run newest first, so index i is i days before today and Monday sits at index
        // back.
        assertEquals(101, days.size());
        assertEquals(label(today), days.get(0));
        assertEquals(label(created), days.get(100));
        assertEquals(label(monday), days.get(back));
        // steps, calories, distance, seconds
        assertEquals(Arrays.asList(1000, 100, 700, 600), model.getDayStats(back, 0));
        // Tuesday, the day after Monday, has no record and yields null rather than a list of
        // zeros.
        assertEquals(null, model.getDayStats(back - 1, 0));

        SimpleDateFormat md = new SimpleDateFormat("MM/dd", Locale.getDefault());
        List<String> weeks = model.getDayLabels(1, true);
        // The Monday-first weeks from the one the account was created in up to this week.
        int toCreatedMonday = 100 + (created.get(Calendar.DAY_OF_WEEK) + 5) % 7 - (today.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        // Example: on a Wednesday with creation on a Monday (100 % 7 = 2), toCreatedMonday = 100 +
        // 0 - 2 = 98, which gives 98 / 7 + 1 = 15 weeks.
        assertEquals(toCreatedMonday / 7 + 1, weeks.size());
        // Week labels are zero-padded MM/dd-MM/dd, unlike the day labels.
        assertEquals(md.format(monday.getTime()) + "-" + md.format(sunday.getTime()), weeks.get(2));
        // The average is taken over the two recorded days, not seven, and truncated: (1000 + 3001)
        // / 2 = 2000 and (100 + 201) / 2 = 150.
        assertEquals(Arrays.asList(2000, 150, 800, 900), model.getDayStats(2, 1));

        List<String> months = model.getDayLabels(2, true);
        assertEquals(new SimpleDateFormat("yyyy/MM", Locale.getDefault()).format(today.getTime()), months.get(0));
        assertEquals(new SimpleDateFormat("yyyy/MM", Locale.getDefault()).format(tenth.getTime()), months.get(2));
        // (4000 + 6000) / 2 = 5000, (300 + 500) / 2 = 400, (2000 + 4000) / 2 = 3000 and (1800 +
        // 2400) / 2 = 2100.
        assertEquals(Arrays.asList(5000, 400, 3000, 2100), model.getDayStats(2, 2));
    }

    @Test
    public void aDayShowsThisYearsRecordNotLastYears() {
        GregorianCalendar created = new GregorianCalendar();
        // 400 days back keeps the 1st of this month a year ago inside the loaded range.
        created.add(Calendar.DATE, -400);
        UserPrefs.getInstance().setConsumerId(ME);
        UserPrefs.getInstance().putString(DateUtils.formatCalendar(created), UserPrefs.USER_INFO, "created");
        // The 1st of this month, and the 1st of the same month last year, saved after it.
        GregorianCalendar first = new GregorianCalendar();
        first.set(Calendar.DAY_OF_MONTH, 1);
        GregorianCalendar lastYear = (GregorianCalendar) first.clone();
        lastYear.add(Calendar.YEAR, -1);
        save(first, 5000, 300, 3500, 1800);
        // Both records carry the same "M/d" label, and the older one is saved last.
        save(lastYear, 2000, 100, 1400, 600);

        SportDataModel model = SportDataModel.getInstance();
        model.loadRecords(model.getGoalText(true));
        // Index counts back from today, so on the 7th the 1st is at index 6.
        int index = new GregorianCalendar().get(Calendar.DAY_OF_MONTH) - 1;
        assertEquals(label(first), model.getDayLabels(0, true).get(index));
        assertEquals(Arrays.asList(5000, 300, 3500, 1800), model.getDayStats(index, 0));
    }
}
