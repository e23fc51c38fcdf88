/*
 * Keeps a per-day record store in step with what the user marks on a calendar, and shows the
 * selected day's data. loadDay must run first, because it sets selectedDate, todayKey and
 * dayRecord, which the save methods, refreshByState and syncCycleRecords all read. refreshByState
 * classifies the selected day by the marks around it. It then starts a period (saveMenu), extends
 * one forward (markPeriodDays) or extends one backward (markPastDays). syncCycleRecords removes
 * marks from the selected day onward and recomputes the stored last start and cycle length, while
 * the cycle length, period length and last start live in the repository and are reread around each
 * change.
 */
package com.dralaren.warman.main.presenter;

import android.support.annotation.NonNull;
import android.util.Log;

import com.dralaren.warman.R;
import com.dralaren.warman.data.dataBase.entity.CalendarRecord2;
import com.dralaren.warman.main.contract.MaleTabContract;
import com.dralaren.warman.main.repository.UserRepository;
import com.dralaren.warman.utils.DateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

/**
 * Presenter for the calendar tab. The day marks from getIsMenstruation are: 1 for a period's first
 * day, 2 for a later period day, 3 for a predicted day, and 0 for none. The code uses
 * repository.getCycleCache() as the cycle length, getDurationCache() as the period length and
 * getLastDay() as the last period start in yyyy-MM-dd.
 */
public class CalendarPresenter implements MaleTabContract.MaleTabView {

    private final MaleTabContract.MaleTabPresenter view;
    private final rx.subscriptions.CompositeSubscription disposables;
    private final UserRepository repository;
    /**
     * Midnight of the construction day, built by zeroing hour, minute and second. loadDay compares
     * against it to block future days, and markPredictedDays measures from it.
     */
    private final GregorianCalendar todayCalendar;
    /**
     * Record for the selected past or current day. loadDay replaces it, and refreshByState and
     * syncCycleRecords reload it. The save and update methods use it directly, so they need
     * loadDay to have run for a day that is not in the future.
     */
    private CalendarRecord2 dayRecord;
    private final SimpleDateFormat dateFormat;
    /**
     * Copy of getCycleCache() taken in onStart and updateCycleDays. classifyDate's forward scan
     * and markPredictedDays read this copy rather than the repository.
     */
    private int cycleDays;
    /**
     * Local copy of the stored last period start, which several methods reload from getLastDay()
     * before use. updateCycleDays calls isEmpty on it, so onStart must have set it first.
     */
    private String lastPeriodDate;
    /**
     * Key of the selected day, not of the current date, in DateUtils.formatCalendar form; only
     * loadDay sets it.
     */
    private String todayKey;
    private GregorianCalendar selectedDate;
    private String TAG="CalendarPresenter";

    public CalendarPresenter(@NonNull MaleTabContract.MaleTabPresenter view, @NonNull UserRepository repository) {
        this.view = view;
        this.disposables = new rx.subscriptions.CompositeSubscription();
        this.view.setPresenter(this);
        this.repository = repository;
        dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

        // Initialize today
        todayCalendar = new GregorianCalendar();
        todayCalendar.setTime(new Date());
        // Zeroing these fields makes comparisons in loadDay act on the day; milliseconds keep
        // their construction value.
        todayCalendar.set(Calendar.MINUTE, 0);
        todayCalendar.set(Calendar.SECOND, 0);
        todayCalendar.set(Calendar.HOUR_OF_DAY, 0);
    }

    @Override
    public void saveSymptoms(List<String> habits, List<String> symptoms) {

        // The hint and the record take different lists: the hint shows symptoms, while the
        // record's habit field stores habits. Both lists pass through joinWithDots, so a null list
        // throws there.
        view.setHabitHint(joinWithDots(symptoms));
        dayRecord.setHabit(joinWithDots(habits));
        repository.saveRecord(dayRecord);
    }

    @Override
    public void saveHabits(List<String> uncomfortable, List<String> symptoms) {
        // As in saveSymptoms, the hint is built from symptoms while the stored value comes from
        // the uncomfortable list.
        view.setUncomfortableHint(joinWithDots(symptoms));
        dayRecord.setUncomfortable(joinWithDots(uncomfortable));
        repository.saveRecord(dayRecord);
    }

    @Override
    public void saveNote(String have_sex) {
        // The raw string goes to both the hint and the record, without the name lookup that
        // loadDay applies when it displays the value.
        view.setMlHint(have_sex);
        dayRecord.setHaveSex(have_sex);
        repository.saveRecord(dayRecord);
    }

    @Override
    public void saveIsLove(int isLove) {
        Log.i("health", "save isLove: "+isLove);
        dayRecord.setIsLove(isLove);
        repository.saveRecord(dayRecord);
    }

    @Override
    public int getIsLove() {
        // Throws if no non-future day has been loaded, since dayRecord is still null then.
        return dayRecord.getIsLove();
    }



    @Override
    public void saveRecordType(int dysmenorrhea) {
        dayRecord.setDysmenorrhea(dysmenorrhea);
        repository.saveRecord(dayRecord);
    }

    @Override
    public void saveFlowLevel(int liuliang) {
        dayRecord.setLiuliang(liuliang);
        repository.saveRecord(dayRecord);
    }

    /**
     * 设置当前点击的天数
     */
    @Override
    public void loadDay(int year, int month, int day,int source) {
        Log.e(TAG, "mark: "+source);
        // Month is zero-based as in Calendar, matching the values onStart passes from
        // todayCalendar.
        selectedDate = new GregorianCalendar(year, month, day);
        todayKey = DateUtils.formatCalendar(selectedDate);
        Log.e(TAG, "getData: today "+todayKey);

        // Reset flow selection
        view.setPeriodEnding(false);

        // Don't let the user choose future days
        if (!todayCalendar.after(selectedDate)) {
            // This branch only toggles the view. dayRecord keeps the previously loaded day, so
            // later saves still write to that day.
            view.setBeforeTodayVisible(true);
        } else {
            // todayKey is the selected day's key, so this reads the stored record for that day, or
            // null if there is none.
            dayRecord = repository.getRecord(todayKey);
            view.setBeforeTodayVisible(false);

            // Show saved info, if we have it
            if (dayRecord != null) {

                int isMenstruation = dayRecord.getIsMenstruation();
                // Marks 1 and 2 both count as a period day, so a predicted day (3) shows as off.
                view.setMenstruationOn(isMenstruation == 1 || isMenstruation == 2);
                view.setSymptomRowsVisible(isMenstruation == 1 || isMenstruation == 2);

                view.setRatings(dayRecord.getDysmenorrhea(),
                        dayRecord.getLiuliang());

                // The view turns the stored string into display names through the two paired
                // resource arrays.
                view.setMlHint(view.joinSelectedNames(dayRecord.getHaveSex(),
                        R.array.sex_array,
                        R.array.sex_information_array));

                view.setHabitHint(view.joinSelectedNames(dayRecord.getHabit(),
                        R.array.habit_array,
                        R.array.habit_information_array));

                view.setUncomfortableHint(view.joinSelectedNames(dayRecord.getUncomfortable(),
                        R.array.uncomfortable_array,
                        R.array.uncomfortable_information_array));

                view.showLove(dayRecord.getIsLove() == 1 ? true : false);

                // Both helpers reread the repository around selectedDate, so they see the saved
                // marks rather than dayRecord.
                view.showMenstruationStatus(isMenstruation,isEndOfPeriod(),isNearPeriod());
            } else {
                // The new record stays in memory only; it is written the first time a save method
                // runs for this day.
                dayRecord = new CalendarRecord2(todayKey);
                view.setMenstruationOn(false);
                view.setRatings(0, 0);
                view.setMlHint((String) null);
                view.setHabitHint(null);
                view.setUncomfortableHint(null);
                view.showLove(false);
                // The fresh record's default mark is passed, so the status comes mainly from the
                // neighbouring days that the two helpers read.
                view.showMenstruationStatus(dayRecord.getIsMenstruation(),isEndOfPeriod(),isNearPeriod());
                view.setSymptomRowsVisible(false);
            }
        }
    }

    /**
     * 判断选中日期是否为经期最后一天
     */
    private boolean isEndOfPeriod() {
        // True only when the selected day has mark 2 and the next day has no record or a mark
        // other than 2. A start day (mark 1) never counts, even for a one-day period. Example:
        // mark 2 on the selected day and mark 0 on the next day give true.
        GregorianCalendar date=new GregorianCalendar();
        date.setTime(selectedDate.getTime());// 赋值当前设置的时间

        String currentKey=DateUtils.formatCalendar(date);
        CalendarRecord2 record=repository.getRecord(currentKey);
        if(record == null) // 为空
            return false;
        else if(record.getIsMenstruation()!=2)
            return false;
        else{
            // date is a separate calendar, so stepping it leaves selectedDate unchanged.
            date.add(Calendar.DATE, 1);
            String tomorrowKey=DateUtils.formatCalendar(date);
            CalendarRecord2 record2=repository.getRecord(tomorrowKey);
            return record2 == null || record2.getIsMenstruation() != 2;

        }
    }
    /**
     * 判断当前时间是否接近经期
     */
    private boolean isNearPeriod() { // 检查前5天

        // Returns false for a start day (mark 1) and true for a later period day (mark 2).
        // Otherwise it returns true only if one of the five days before has mark 2. Example: a
        // mark 2 three days back gives true, while one six days back gives false. Mark 1 days in
        // the look-back are ignored.
        GregorianCalendar date=new GregorianCalendar();
        date.setTime(selectedDate.getTime());// 赋值当前设置的时间
        String currentKey=DateUtils.formatCalendar(date);
        CalendarRecord2 record=repository.getRecord(currentKey);

        if(record == null || record.getIsMenstruation()!=1){
            if(record != null && record.getIsMenstruation()==2)
                return true;
            else {
                for(int i=0;i<5;i++){
                    date.add(Calendar.DATE, -1);
                    CalendarRecord2 calendarRecord2=repository.getRecord(DateUtils.formatCalendar(date));
                    if(calendarRecord2 != null && calendarRecord2.getIsMenstruation()==2)
                        return true;
                }
                return false;
            }
        }else
           return false;


    }


    @Override
    public void updateHabitsView() {
        view.showHabitPopup(dayRecord.getHabit());
    }

    @Override
    public void updateUncomfortableView() {
        view.showUncomfortablePopup(dayRecord.getUncomfortable());
    }

    @Override
    public void updateSexView() {
        view.showSexPopup(dayRecord.getHaveSex());
    }

    @Override
    public void onStart() {
        // Hydrate state
        cycleDays = repository.getCycleCache();
        // Both fields must be set before loadDay and updateCycleDays run below, since those read
        // them.
        lastPeriodDate = repository.getLastDay();

        // Start on current month
        view.showDateText(todayCalendar.get(Calendar.YEAR),
                todayCalendar.get(Calendar.MONTH));

        // Loads the current day so that dayRecord and todayKey exist before any save; the source
        // value 3 is only logged.
        loadDay(todayCalendar.get(Calendar.YEAR),
                todayCalendar.get(Calendar.MONTH),
                todayCalendar.get(Calendar.DATE),
                3);

        // Show cycle
        updateCycleDays();

        // Predictions are written only when the stored last start equals the current date. They
        // are based on selectedDate, which loadDay just set to today.
        if (lastPeriodDate != null && lastPeriodDate.equals(DateUtils.formatDate(new Date()))) {
            markPredictedDays();
        }

    }

    @Override
    public void updateCycleDays() {
        cycleDays = repository.getCycleCache();
        GregorianCalendar today = new GregorianCalendar();
        today.setTime(new Date());
        // Looks up the actual current date, not selectedDate; a period day on that date shows 0
        // days remaining.
        CalendarRecord2 todayRecord = repository.getRecord(DateUtils.formatCalendar(today));
        // If it's today, update menstruation and cycle days
        if (todayRecord != null && (todayRecord.getIsMenstruation() == 1 || todayRecord.getIsMenstruation() == 2)) {
            view.showRemainingDays(0);
        } else {
            // An empty stored start shows 1. lastPeriodDate must be non-null here, because isEmpty
            // is called on it.
            if (!lastPeriodDate.isEmpty()) {
                int daysBetween = DateUtils.getDaysBetween(today, lastPeriodDate);
                // The first test is the same as daysBetween == 0 and the second is daysBetween ==
                // cycleDays; both show 1. Otherwise the difference is shown: a cycle of 28 and a
                // getDaysBetween result of 10 show 18, and a result of 30 shows -2.
                if ((cycleDays - daysBetween == cycleDays) || (cycleDays == daysBetween)) {
                    view.showRemainingDays(1);// 距离经期开始天数
                } else {
                    // Tell us when
                    view.showRemainingDays(cycleDays - daysBetween);
                }
            } else {
                view.showRemainingDays(1);
            }
        }
    }

    @Override
    public void onStop2() {
        // In RxJava 1, a CompositeSubscription unsubscribes anything added to it after
        // unsubscribe, so this composite cannot be reused after onStop2.
        disposables.unsubscribe();
    }


    /**
     * Each item is prefixed with a dot and the first character is then dropped. For example, [a,
     * b] gives "a.b" and an empty list gives an empty string.
     */
    private String joinWithDots(List<String> symptoms) {
        StringBuilder builder = new StringBuilder();
        for (String symptom : symptoms) {
            builder.append(".");
            builder.append(symptom);
        }

        return builder.length() != 0 ? builder.substring(1) : "";
    }
    /*
    关于是否显示锁、数据图的逻辑。更新
     */
    @Override
    public void refreshByState() {
        // 0 means no mark nearby, so the selected day starts a new period. 1 extends a period
        // forward and 2 extends one backward. Predicted marks (3) and the far results 200 and 22
        // only show the date error dialog.
        int dateState=classifyDate(selectedDate.getTime());
        switch (dateState){
            case 0:
                saveMenu();
                break;
            case 1:
                markPeriodDays();
                view.refreshCalendar(selectedDate.getTime());
                break;
            case 2:
                markPastDays();
                view.refreshCalendar(selectedDate.getTime());
                break;
            //进入空白数据状态
            default:
                view.showDateErrorDialog();

                break;
        }
        // Rereads the selected day so dayRecord reflects any marks just written. If no record
        // exists, the old dayRecord is kept.
        CalendarRecord2 refreshed = repository.getRecord(todayKey);
        if (refreshed != null) {
            dayRecord = refreshed;
        }
    }

    /**
     *
     * @param origin 传入日期
     * @return 找到的经期标识；较远的记录返回200或22，没有记录返回0
     */
    private int classifyDate(Date origin) {
        // Walks back from the day before origin over getCycleCache()+1 days, and the first nonzero
        // mark wins. A mark found 1 to 7 days back is returned as is; one found further back
        // returns 200. If no mark is found, it walks forward from where it stopped for cycleDays+1
        // days. A mark in the first five steps is returned as is, a later one returns 22, and none
        // returns 0. Example with both lengths at 28: the back scan covers origin-1 to origin-29,
        // and the forward scan covers origin-28 to origin.
        GregorianCalendar prev = new GregorianCalendar();
        prev.setTime(origin);
        // The back scan reads its bound from the repository on each pass, while the forward scan
        // uses the cycleDays field. The two can differ if the cache changed after the last
        // updateCycleDays.
        for (int position = 0; position <= repository.getCycleCache(); position++) {// 从范围半径往上一周查询,从点击的那天往回走

            prev.add(GregorianCalendar.DATE, -1);

            String d = DateUtils.formatCalendar(prev);
            CalendarRecord2 record2 = repository.getRecord(d);
            if (record2 != null) {
                int isMenstruation = record2.getIsMenstruation();
                if (isMenstruation != 0) {
                    if (position < 7) {
                        return isMenstruation;
                    } else {
                        return 200;
                    }

                }
            }
        }
        // 从往回走到的那天继续往下一个周期宽度
        for (int position = 0; position <= cycleDays; position++) {

            // prev continues from the back scan's last day. With both lengths at 28, every day
            // reached here except origin itself was already checked, so only a mark on origin can
            // be found, at position 28, which gives 22.
            prev.add(GregorianCalendar.DATE, 1);


            String d = DateUtils.formatCalendar(prev);
            CalendarRecord2 record2 = repository.getRecord(d);
            if (record2 != null) {
                int isMenstruation = record2.getIsMenstruation();
                if (isMenstruation != 0) {
                    if (position < 5) {
                        return isMenstruation;
                    } else
                        return 22;
                }
            }
        }

        return 0;
    }



    @Override
    public void syncCycleRecords() {

        // If user selects a period record earlier then their "last period"
        // we should un-predict "followup"
        Date date = new Date();
        // A stored record for the selected day must exist, because its mark is read directly.
        dayRecord = repository.getRecord(todayKey);

        // Stop predictions if updating back
        if (dayRecord.getIsMenstruation() == 1) {
            // Unmarking a start first resets the predictions on the selected day and the 20 days
            // before it.
            clearPredictions();
        }

        // Update cycle
        markFollowingDays();

        // If updating last period location, store it locally
        if (lastPeriodDate.equals(todayKey)) {
            //栈内列表
            List<CalendarRecord2> calendarRecord2s = repository.getPeriodStarts();
            // markFollowingDays reloaded lastPeriodDate from getLastDay(), so this branch runs
            // only when the selected day was the stored last start. The new start is the first
            // entry under CalendarRecord2's own ordering. If its date fails to parse, date stays
            // at the current time.
            if (calendarRecord2s != null && calendarRecord2s.size() > 0) {
                Collections.sort(calendarRecord2s);

                try {
                    date = dateFormat.parse(calendarRecord2s.get(0).getDate());
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                repository.setLastDay(dateFormat.format(date));
                lastPeriodDate = dateFormat.format(date);

                // 周期高度
                List<CalendarRecord2> records=repository.getPeriodStarts();
                // The list is fetched again and not sorted, so get(1) follows the repository's
                // order. The span is whole days plus one: starts 28 days apart give 29, and the
                // value is stored only when it is under 50.
                if (records.size()>1){
                    try {
                        int cycles=(int) ((date.getTime()-dateFormat.parse(records.get(1).getDate()).getTime())/(1000*60*60*24))+1;

                        if (cycles<50) {
                            repository.setCycleCache(cycles);
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }



            } else {
                // With no starts left, the stored start becomes empty and the stored cycle 0. The
                // field still holds the construction day's date, so updateCycleDays computes from
                // that date until onStart reloads it.
                Date currentDate = todayCalendar.getTime();
                //更新本地数据LastDay，CycleCache
                repository.setLastDay("");
                repository.setCycleCache(0);
                lastPeriodDate = dateFormat.format(currentDate);
            }
        }
        view.refreshCalendar(selectedDate.getTime());
        // Reloads the selected day so the view shows the cleared marks; the source value 4 is only
        // logged.
        loadDay(selectedDate.get(Calendar.YEAR),
                selectedDate.get(Calendar.MONTH),
                selectedDate.get(Calendar.DAY_OF_MONTH),
                4);
    }


    /**
     * Treats the selected day as a new period start. Writes mark 1 on it, mark 2 on the
     * getDurationCache()-1 days after it, and mark 3 on unmarked days from 10 to 20 days before it. If
     * the stored start fails to parse, now stays at the current time.
     */
    @Override
    public void saveMenu() {
        Log.e("CalendarPresenter", "saveMenu: ");
        lastPeriodDate=repository.getLastDay();
        //获取上次的时间戳
        GregorianCalendar now = new GregorianCalendar();
        try {
            now.setTime(dateFormat.parse(lastPeriodDate));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        //如果栈里面的日期的今天，且处于在上次的来的今天里，直接修改相关数据
        if (lastPeriodDate.equals(dateFormat.format(new Date())) && classifyDate(now.getTime()) == 0) {
            // 为了便于整点计算周期天数，答应日期改为当前读取日期
            repository.setLastDay(todayKey);
            lastPeriodDate = todayKey;
        } else {
            // A start after the stored one becomes the new last start. The cycle is the whole days
            // between the two minus one, so 30 days later gives 29; it is cached only when under
            // 50.
            if (selectedDate.after(now)) {
                int cycles = (int) ((selectedDate.getTimeInMillis() - now.getTimeInMillis()) / (1000 * 60 * 60 * 24) - 1);
                repository.setLastDay(todayKey);
                if(cycles<50){
                    repository.setCycleCache(cycles);
                }
                lastPeriodDate = todayKey;
            } else {
                // A start that is not later leaves the stored last start unchanged and can only
                // update the cycle.
                Date previousStart = repository.getPreviousPeriodStart();
                if (previousStart == null) {
                    // With no previous start, the cycle is the absolute value of the whole-day gap
                    // minus one; for example, 20 days earlier gives 19.
                    int cycles = Math.abs((int) ((now.getTimeInMillis() - selectedDate.getTimeInMillis()) / (1000 * 60 * 60 * 24)) - 1);
                    if(cycles<50) {
                        repository.setCycleCache(cycles);
                    }
                } else {
                    // Here only a day before both the stored start and the previous start changes
                    // the cycle.
                    if (selectedDate.before(now) && selectedDate.getTime().before(previousStart)) {
                        int cycles = (int) ((now.getTimeInMillis() - selectedDate.getTimeInMillis()) / (1000 * 60 * 60 * 24) - 1);
                        if(cycles<50)
                            repository.setCycleCache(cycles);
                    }
                }
            }
        }
        // The selected day is written as a start even if it held another mark.
        CalendarRecord2 todayRecord = repository.getRecord(todayKey);
        if (todayRecord == null) {
            todayRecord = new CalendarRecord2();
        }
        todayRecord.setIsMenstruation(1);// 经期标识1为经期第一天
        todayRecord.setDate(todayKey);
        repository.saveRecord(todayRecord);


        //周期范围
        GregorianCalendar gc = new GregorianCalendar();
        gc.setTime(selectedDate.getTime());

        // Overwrites whatever mark those days had. Example: a getDurationCache() of 5 marks the 4 days
        // after the selected one.
        for (int i = 0; i < repository.getDurationCache() - 1; i++) {
            gc.add(GregorianCalendar.DATE, 1);
            String currentKey = DateUtils.formatCalendar(gc);
            CalendarRecord2 otherTodayRecord = repository.getRecord(currentKey);
            if (otherTodayRecord == null) {
                otherTodayRecord = new CalendarRecord2();
            }
            otherTodayRecord.setDate(DateUtils.formatCalendar(gc));
            otherTodayRecord.setIsMenstruation(2);// 经期标识2为经期第一天之后

            repository.saveRecord(otherTodayRecord);
        }
        //预测周期范围
        gc.setTime(selectedDate.getTime());
        gc.add(GregorianCalendar.DATE, -10);

        for (int i = 0; i <= 10; i++) {
            CalendarRecord2 otherTodayRecord = repository.getRecord(DateUtils.formatCalendar(gc));
            if (otherTodayRecord == null) {
                otherTodayRecord = new CalendarRecord2();
            }
            otherTodayRecord.setDate(DateUtils.formatCalendar(gc));
            // 修改为三, 忽略经期和下一次时期
            if (otherTodayRecord.getIsMenstruation() != 1 && otherTodayRecord.getIsMenstruation() != 2) {
                otherTodayRecord.setIsMenstruation(3);
                repository.saveRecord(otherTodayRecord);
            }
            gc.add(GregorianCalendar.DATE, -1);
        }
        view.refreshCalendar(selectedDate.getTime());
        // Rereads the cycle cache into cycleDays, so the field matches any value set above.
        updateCycleDays();
    }

    /**
     * 标记为经期，剩余6天
     */
    private void markPeriodDays() {
        // Walks forward from the selected day for up to seven days, giving the selected day mark 1
        // and the later days mark 2. It stops without writing at the first day already marked 2,
        // so it joins an existing period. Example: with mark 2 on day +3, only the selected day,
        // +1 and +2 are written. Marks 1 and 3 on the way are overwritten.
        String nextKey;
        // Init start date
        GregorianCalendar selectedGC = new GregorianCalendar();
        selectedGC.setTime(selectedDate.getTime());

        // Mark next 6 days for good measure
        GregorianCalendar endDate = selectedGC;
        // endDate is the same object as selectedGC, not a copy; selectedDate itself is untouched.
        for (int position = 0; position < 7; position++) {
            nextKey = DateUtils.formatCalendar(endDate);
            CalendarRecord2 record = repository.getRecord(nextKey);
            // 没有创建，就新建这一天的记录
            if (record == null) {
                record = new CalendarRecord2();
                record.setDate(DateUtils.formatCalendar(endDate));
            } else if (record.getIsMenstruation() == 2) {
                return;
            }

            // 经期标志（1和2）
            if (position == 0) {
                record.setIsMenstruation(1);
            } else {
                record.setIsMenstruation(2);
            }

            repository.saveRecord(record);
            endDate.add(GregorianCalendar.DATE, 1);
        }
    }

    /**
     * check为日历显示大小颜色，到第7天不用管，已经渲染成红色
     */
    private void markPastDays() {
        // Init start date
        GregorianCalendar selectedGC = new GregorianCalendar();
        selectedGC.setTime(selectedDate.getTime());

        // The duration becomes the whole days from the stored start to the selected day, plus one;
        // a start 3 days earlier gives 4. A stored start on or after the selected day, or one that
        // fails to parse, leaves the duration unchanged.
        lastPeriodDate = repository.getLastDay();
        Date tempDate = null;
        try {
            tempDate = dateFormat.parse(lastPeriodDate);
            //如果上次日期比选中日期要早，计算周期
            if (tempDate.before(selectedGC.getTime())) {
                int cycles = (int) ((selectedGC.getTimeInMillis() - tempDate.getTime()) / (1000 * 60 * 60 * 24)) + 1;
                repository.setDurationCache(cycles);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }


        // Mark previous 6 days for good measure
        GregorianCalendar endDate = selectedGC;
        // Walks back up to seven days from the selected day, writing mark 2, and stops at the
        // first day already marked 2. A mark 1 met on the way becomes 2.
        for (int position = 0; position < 7; position++) {

            String nextKey = DateUtils.formatCalendar(endDate);
            CalendarRecord2 record = repository.getRecord(nextKey);
            if (record == null) {
                record = new CalendarRecord2();
                record.setDate(DateUtils.formatCalendar(endDate));
            } else if (record.getIsMenstruation() == 2) { // Don't re-mark already marked.
                return;
            }

            record.setIsMenstruation(2);
            repository.saveRecord(record);

            endDate.add(GregorianCalendar.DATE, -1); // Go back in time :)
        }
    }

    /**
     * 更新周期天数，前周期天数
     */
    private void markFollowingDays() {

        // Init start date
        GregorianCalendar selectedGC = new GregorianCalendar();
        selectedGC.setTime(selectedDate.getTime());

        GregorianCalendar endDate = new GregorianCalendar();
        endDate.setTime(selectedGC.getTime());

        CalendarRecord2 calendarRecord2 = new CalendarRecord2();
        // Updates the duration as markPastDays does: whole days from the stored start to the
        // selected day, plus one.
        lastPeriodDate = repository.getLastDay();

        Date tempDate = null;
        try {
            tempDate = dateFormat.parse(lastPeriodDate);
            //如果上次日期比选中日期要早，整数计算周期
            if (tempDate.before(selectedGC.getTime())) {
                int cycles = (int) ((selectedGC.getTimeInMillis() - tempDate.getTime()) / (1000 * 60 * 60 * 24)) + 1;
                repository.setDurationCache(cycles);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        //仅记录是从点击的那天开始的
        calendarRecord2 = repository.getRecord(DateUtils.formatCalendar(endDate));

        // If the selected day is a start (1), clearing begins on that day and removes the start
        // too. Otherwise clearing begins on the next day and the selected day keeps its mark. The
        // selected day's record must exist, because its mark is read directly.
        if (calendarRecord2.getIsMenstruation() != 1) { //防止前面两次如果是有经期标记，会清除经期标记
            endDate.add(GregorianCalendar.DATE, 1);
            calendarRecord2 = repository.getRecord(DateUtils.formatCalendar(endDate));
        }

        //如果没有记录就创建一个记录
        if (calendarRecord2 == null) {
            calendarRecord2 = new CalendarRecord2();
        }

        // The first day is cleared whatever its mark, and clearing continues while the next day
        // has mark 2. Example: selected day 2, the next two days 2, then a 0 gives days +1 and +2
        // set to 0, and the loop breaks at +3.
        while (true) {

            calendarRecord2.setDate(DateUtils.formatCalendar(endDate));
            calendarRecord2.setIsMenstruation(0);
            repository.saveRecord(calendarRecord2);
            endDate.add(GregorianCalendar.DATE, 1);

            //如果没有记录就停止更新
            calendarRecord2 = repository.getRecord(DateUtils.formatCalendar(endDate));
            if (calendarRecord2 == null) {
                // A day with no record returns before refreshCalendar; syncCycleRecords refreshes
                // the calendar afterwards.
                return;
            } else if (calendarRecord2.getIsMenstruation() != 2) {
                break;
            }
        }
        view.refreshCalendar(selectedDate.getTime());

    }
    private void clearPredictions() {
        // Init start date
        GregorianCalendar selectedGC = new GregorianCalendar();
        selectedGC.setTime(selectedDate.getTime());

        // Covers the selected day and the 20 days before it. Only mark 3 is reset to 0; other
        // marks and days without records are left alone.
        for (int position = 0; position <= 20; position++) {
            CalendarRecord2 record = repository.getRecord(DateUtils.formatCalendar(selectedGC));

            if (record != null && record.getIsMenstruation() == 3) {
                record.setDate(DateUtils.formatCalendar(selectedGC));
                record.setIsMenstruation(0); // Clear predict
                repository.saveRecord(record);
            }

            selectedGC.add(GregorianCalendar.DATE, -1); // Go back in time :)
        }
    }

    private void markPredictedDays() {
        String nextKey;
        GregorianCalendar currentIterator = new GregorianCalendar();
        // No predictions for current period
        if (DateUtils.getDaysBetweenCalendars(selectedDate, todayCalendar) >= cycleDays) {
            return;
        }

        // Init start date
        currentIterator.setTime(selectedDate.getTime());
        // Starts cycleDays - 10 days after the selected day and walks back 11 days, so a cycle of
        // 28 marks days +18 down to +8. Unlike the loop in saveMenu, it overwrites any existing
        // mark, including 1 and 2.
        currentIterator.add(GregorianCalendar.DATE, cycleDays - 10);

        for (int position = 0; position <= 10; position++) {
            nextKey = DateUtils.formatCalendar(currentIterator);
            CalendarRecord2 record = repository.getRecord(nextKey);
            if (record == null) {
                record = new CalendarRecord2();
            }
            record.setDate(DateUtils.formatCalendar(currentIterator));
            record.setIsMenstruation(3); // 预测标记
            repository.saveRecord(record);

            currentIterator.add(GregorianCalendar.DATE, -1); // Go back in time :)
        }
    }


}
