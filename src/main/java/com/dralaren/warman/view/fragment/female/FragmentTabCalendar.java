/*
 * Lets the logged-in user record, for each day, a period state, a pain level from 0 to 5, a sex
 * option, and dot-joined habit and symptom lists. These are stored as TableCalendar rows keyed by
 * currentDate and consumerId. onActivityCreated runs initData, which reads prefs, opens the
 * database and calls initCalendar. Its handlers set selectedDate and startDate together and call
 * bindViews, which finds the widgets and lets loadRecord fill them from the row. saveRecord writes
 * the shared fields back for selectedDate. The period toggle runs startPeriod (through
 * confirmStartPeriod) or endPeriod, which mark or clear runs of days and keep the LastDay
 * preference current.
 */
package com.dralaren.warman.view.fragment.female;

import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dralaren.warman.R;
import com.dralaren.warman.bean.dataBase.TableCalendar;
import com.dralaren.warman.utils.CalendarUtil;
import com.dralaren.warman.utils.UserPrefs;
import com.dralaren.warman.widget.DensityUtil;
import com.dralaren.warman.widget.calendar.flexiblecalendar.FlexibleCalendarView;
import com.dralaren.warman.widget.calendar.flexiblecalendar.view.BaseCellView;
import com.dralaren.warman.widget.toggleButton.zcw.togglebutton.ToggleButton;
import com.dralaren.warman.widget.wheel.WheelViewSex;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

import org.xutils.DbManager;
import org.xutils.ex.DbException;

/**
 * Also serves as the click listener for the habit, symptom and five pain buttons that bindViews
 * registers; onClick maps their ids to setPainLevel or a popup.
 */
public class FragmentTabCalendar extends Fragment implements View.OnClickListener {
    private String tag = getClass().getSimpleName();
    TextView timeText;
    FlexibleCalendarView calendarView;
    private CalendarUtil dateHelper;                     //日期工具类
    //月经开关
    private ToggleButton menstruationToggle;
    private RelativeLayout dysmenorrheaLayout;          //隐藏的痛经部分
    private int dysmenorrhea = 0;                       //痛经强度(0-5)
    private TextView rangeTimeText;                     //工具栏时间
    private ImageButton painButton1, painButton2, painButton3, painButton4, painButton5;              //痛的部分图片

    private String consumerId;                    //用户名

    private int cycleLength;                            //周期长度
    private int durationDays;                           //经期长度
    private Date nowDate;                               //现在的日期
    /**
     * Date twin of selectedDate: every handler that picks a day sets both. startPeriod, endPeriod
     * and the clear helpers step from startDate while the first row is written under selectedDate,
     * so the two must name the same day.
     */
    Date startDate;                                     //所选定的周期的第一天
    /**
     * Starts as the very nowDate object and is replaced by parsing LastDay. startPeriod and
     * endPeriod reassign it whenever they move LastDay.
     */
    private Date lastDate;                              //从设置里读到的最后一天

    String today;
    /**
     * yyyy-MM-dd key of the day being edited; saveRecord, loadRecord's callers and
     * findNearbyMenstruationState all read it.
     */
    String selectedDate;
    View beforeTodayView;
    /**
     * Set to the current time in initData, and no other method here assigns the field. Local
     * variables with the same name shadow it elsewhere. refreshCalendarView compares its month and
     * year with currentMonth and currentYear.
     */
    GregorianCalendar calendar;

    /**
     * Zero-based month and its year as given by Calendar.MONTH and YEAR; initData sets them to
     * today and onMonthChange to the month now shown.
     */
    int currentMonth;
    int currentYear;
    SimpleDateFormat dateFormat;
    /**
     * LastDay preference text in yyyy-MM-dd form, or empty once endPeriod clears it. startPeriod
     * sets it to the day it marks with state 1, and endPeriod to the latest state-1 day, so it
     * holds a period's first day.
     */
    private String lastDayString;
    /**
     * Sex option label for the loaded day. loadRecord reads it from the row, and only the sex
     * popup's OK replaces it before saveRecord.
     */
    String haveSex;
    /**
     * Both lists hold the resource-string labels of picked items. Because saveRecord joins them
     * with dots and loadRecord splits on dots, a label must not contain a dot.
     */
    ArrayList<String> habitList = new ArrayList<>();        //保存改变列表中间态（习惯）
    ArrayList<String> uncomfortableList = new ArrayList<>();//保存改变列表中间态（不适）
    TextView sexText;
    private TextView habitText;
    private TextView uncomfortableText;
    private DbManager dbManager;
    /**
     * State of the loaded day, using the codes listed at the toggle listener. saveRecord writes it
     * back unchanged, startPeriod sets 1, and endPeriod checks for 1 before setting 0.
     */
    private int menstruationState; //TableCalendar isMenstruation
    private UserPrefs prefs;

    public FragmentTabCalendar() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only inflates the layout. Widget lookups go through getActivity().findViewById from
        // initData onward, after onActivityCreated.
        View view = inflater.inflate(R.layout.fragment_healthy_calendar, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All setup starts here, after the fragment's layout exists, so the activity-level
        // findViewById calls below can reach its widgets.
        initData();

    }

    private void initData() {
        // The order matters. dateHelper, prefs, dbManager, dateFormat and selectedDate must be
        // ready before initCalendar, because it ends in bindViews(today), which loads and saves
        // today's row.
        dateHelper = new CalendarUtil();                                        //初始化日期工具类
        nowDate = new Date();
        startDate = nowDate;
        lastDate = nowDate;
        calendar = new GregorianCalendar();
        prefs = new UserPrefs(getActivity());                                   //初始化配置类
        consumerId = prefs.getConsumerId();                                     //获取当前登录用户账号
        // Both values are day counts. startPeriod, loadRecord and findNearbyMenstruationState use
        // them as loop bounds and offsets.
        cycleLength = prefs.getInt("UserInfo", "cycle");                        //读取周期长度
        durationDays = prefs.getInt("UserInfo", "duration");                    //读取经期长度
        lastDayString = prefs.getString("UserInfo", "LastDay");                 //读取最后经期的最后一天

        //获取数据库
        DbManager.DaoConfig daoConfig = new DbManager.DaoConfig()
                .setDbName("warmanDB")// 创建数据库的名字
                .setDbOpenListener(new DbManager.DbOpenListener() {
                    @Override
                    public void onDbOpened(DbManager db) {
                        // Write-ahead logging lets SQLite readers keep reading while a write is in
                        // progress.
                        db.getDatabase().enableWriteAheadLogging();
                    }
                });
        dbManager = org.xutils.x.getDb(daoConfig);

        // Produces the day strings used as selectedDate, which are then matched against
        // currentDate in queries.
        dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        // today is computed once here and not refreshed, so it keeps naming the day the fragment
        // was set up on.
        today = dateFormat.format(new Date());
        selectedDate = today;
        beforeTodayView = getActivity().findViewById(R.id.ll_befor_today);

        calendar.setTime(nowDate);
        currentMonth = calendar.get(GregorianCalendar.MONTH);
        currentYear = calendar.get(GregorianCalendar.YEAR);

        // If LastDay cannot be parsed, the ParseException leaves lastDate pointing at the same
        // object as nowDate.
        try {
            lastDate = dateFormat.parse(lastDayString);             //最后经期的最后一天
        } catch (ParseException e1) {
            e1.printStackTrace();
        }

        initCalendar();
        // == compares references, and a successful parse always yields a new Date. This branch
        // therefore runs only when the parse above failed; a period is then started on today and
        // today's row is reloaded.
        if (lastDate == nowDate) {
            startPeriod();
            loadRecord(selectedDate);
        }
    }

    /**
     * 初始化日历
     */
    private void initCalendar() {

        GregorianCalendar selectedCal = new GregorianCalendar();

        timeText = (TextView) getActivity().findViewById(R.id.tv_showTime);
        calendarView = (FlexibleCalendarView) getActivity().findViewById(R.id.calendar_view);

        calendarView.setStartDayOfTheWeek(Calendar.SUNDAY);
        calendarView.getSelectedDateItem();

        calendarView.setDecorateDatesOutsideMonth(true);
        calendarView.setShowDatesOutsideMonth(true); //显示边缘日期

        //返回当天
        getActivity().findViewById(R.id.bt_back_today).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only moves the view to today. selectedDate and startDate keep the old day,
                // unlike the bt_calendarNow handler below.
                calendarView.moveToDate(new Date());
            }
        });

        selectedCal.set(calendarView.getSelectedDateItem().getYear(),
                calendarView.getSelectedDateItem().getMonth(), 1);

        // Header shows the year and the month plus one, treating the month as zero-based as
        // Calendar.MONTH is in onMonthChange; month index 0 reads 1月.
        timeText.setText(calendarView.getSelectedDateItem().getYear() + "年" + (calendarView.getSelectedDateItem().getMonth() + 1) + "月");
        getActivity().findViewById(R.id.pastMonth).setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The header is rewritten after the move so it names the month
                        // goToPrevMonth reached; the next-month handler does the same.
                        calendarView.goToPrevMonth();
                        timeText.setText(calendarView.getSelectedDateItem().getYear()
                                + "年" + (calendarView.getSelectedDateItem().getMonth() + 1) + "月");
                    }
                }
        );

        getActivity().findViewById(R.id.nextMonth).setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        calendarView.goToNextMonth();
                        timeText.setText(calendarView.getSelectedDateItem().getYear()
                                + "年" + (calendarView.getSelectedDateItem().getMonth() + 1) + "月");
                    }
                }
        );

        getActivity().findViewById(R.id.bt_calendarNow).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike bt_back_today, this also reselects today: selectedDate and startDate are
                // reset together, and today's row is bound and loaded.
                calendarView.moveToDate(nowDate);//返回当天日期
                selectedDate = today;
                startDate = nowDate;
                bindViews(today);
            }
        });

        /* 日历控件的监听 start */
        calendarView.setOnDateClickListener(new FlexibleCalendarView.OnDateClickListener() {
            @Override
            public void onDateClick(int year, int month, int day) {
                // year, month and day from the view give a local-midnight Date; month is passed as
                // zero-based, as GregorianCalendar expects.
                GregorianCalendar cal = new GregorianCalendar(year, month, day);
                startDate = cal.getTime();
                String showDateStyle = "yyyy-MM-dd";
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat(showDateStyle);
                // Same yyyy-MM-dd pattern as dateFormat, so selectedDate matches the keys written
                // by the save methods.
                String format = simpleDateFormat.format(startDate);         // 选中的日期
                selectedDate = format;
                    /* 离上次经期的时间 start */

                if (dateHelper.daysBetween(startDate, lastDate) >= 0) {
                    // These locals shadow the calendar, dateHelper and timeText fields, so the
                    // shared calendar and the month header stay untouched.
                    GregorianCalendar calendar = new GregorianCalendar();
                    calendar.setTime(startDate);
                    CalendarUtil dateHelper = new CalendarUtil();
                    int dayCount = dateHelper.daysSince(calendar, lastDayString);
                    TextView timeText = (TextView) getActivity().findViewById(R.id.tv_beforNumer);
                    if (lastDayString.equals("")) {
                        format = format + "    暂无数据";
                    } else {
                        format = format + "    离经期    " + dayCount + "    天";
                    }
                    timeText.setText(format);
                } else {
                    TextView timeText = (TextView) getActivity().findViewById(R.id.tv_beforNumer);
                    if (lastDayString.equals("")) {
                        format = format + "    暂无数据";
                    } else {
                        format = format + "    经期已过" + Math.abs(dateHelper.daysBetween(startDate, lastDate))
                                + "    天";
                    }
                    timeText.setText(format);
                }
                    /* 离上次经期的时间 end */

                bindViews(selectedDate);
            }
        });

        calendarView.setOnMonthChangeListener(
                new FlexibleCalendarView.OnMonthChangeListener() {
                    @Override
                    public void onMonthChange(int year, int month, int direction) {
                        Calendar cal = Calendar.getInstance();
                        // Day 1 of the reported month. Reading the fields back builds the header,
                        // so month index 11 shows 12月.
                        cal.set(year, month, 1);
                        timeText.setText(cal.get(GregorianCalendar.YEAR) + "年"
                                + (cal.get(GregorianCalendar.MONTH) + 1) + "月");

                        // refreshCalendarView compares these against the calendar field to decide
                        // whether to reselect startDate.
                        currentMonth = cal.get(GregorianCalendar.MONTH);
                        currentYear = cal.get(GregorianCalendar.YEAR);

                        GregorianCalendar calendar = new GregorianCalendar(year, month, 1);
                        // After a month change, startDate and selectedDate point to day 1 of the
                        // shown month and that day is loaded, so a later toggle starts or ends from
                        // that day.
                        startDate = calendar.getTime();
                        selectedDate = dateFormat.format(startDate);
                        bindViews(selectedDate);
                    }
                });
        calendarView.setCalendarView(new FlexibleCalendarView.CalendarView() {
            @Override
            public BaseCellView getCellView(int position, View convertView, ViewGroup parent, int cellType) {
                // Reuses the recycled cell when one is passed; otherwise it inflates a new text
                // cell with no parent.
                BaseCellView cellView = (BaseCellView) convertView;
                if (cellView == null) {
                    LayoutInflater inflater = (LayoutInflater) getActivity()
                            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    cellView = (BaseCellView) inflater.inflate(R.layout.calendar_text_cell_view, null);
                }
                return cellView;
            }

            @Override
            public BaseCellView getWeekdayCellView(int position, View convertView, ViewGroup parent) {
                return null;
            }

            @Override
            public String getDayOfWeekDisplayValue(int dayOfWeek, String defaultValue) {
                return null;
            }
        });
        // Binds today once all wiring is done. selectedDate was set to today in initData, so the
        // save inside loadRecord writes the same day it reads.
        bindViews(today);
    }

    /*
   * 显示改变用户状态的对话框*/
    private void showFeelBadPopup() {

        // Builds the symptom popup. Each item toggles its label in uncomfortableList in memory,
        // and nothing is stored until OK.
        View popView = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.popbadfeel, null);
        final PopupWindow feelPop = new PopupWindow(popView,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable so the popup takes input ahead of the screen behind it.
        feelPop.setFocusable(true);
        feelPop.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popView.setBackgroundResource(R.drawable.pop_ca_background);
        feelPop.showAtLocation(getView(), Gravity.CENTER, 0, 0);

        /* 设置窗口背景为半透明 sart */
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        // Dims the activity to 70 percent while the popup is up. The dismiss listener restores
        // full opacity, which also covers OK and Cancel since both call dismiss.
        lp.alpha = 0.7f;
        getActivity().getWindow().setAttributes(lp);
        feelPop.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                lp.alpha = 1f;
                getActivity().getWindow().setAttributes(lp);
            }
        });
        /* 设置窗口背景为半透明 end */

        Button okButton = (Button) popView.findViewById(R.id.bt_uncomfortable_ok);
        okButton.setOnClickListener(
                new Button.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        // saveRecord writes the edited list for selectedDate, then loadRecord
                        // rereads that row so the lists and labels match what was stored. Saving
                        // reverses the item order: [a, b] is stored as "b.a." and reloads as [b,
                        // a].
                        feelPop.dismiss();
                        saveRecord();
                        loadRecord(selectedDate);
                    }
                }
        );

        Button cancelButton = (Button) popView.findViewById(R.id.bt_uncomfortable_cancel);
        cancelButton.setOnClickListener(
                new Button.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        feelPop.dismiss();
                        // Cancel empties the whole in-memory list and reloads the day from the
                        // database, which keeps the last saved value.
                        uncomfortableList.clear();
                        loadRecord(selectedDate);
                    }
                }
        );

        /* 以下是对话框中的选项内容 start */
        LinearLayout itemHeadPain = (LinearLayout) popView.findViewById(R.id.bt_pop_headpain);
        TextView headpainText = (TextView) popView.findViewById(R.id.tv_pop_headpain);
        ImageView headpainImg = (ImageView) popView.findViewById(R.id.iv_pop_headpain);
        // restoreItemState marks items already in the list, so the popup opens showing the day's
        // current picks.
        restoreItemState(itemHeadPain, headpainText, headpainImg, R.drawable.pop_bf_headpain_normal, R.drawable.pop_bf_headpain_press, uncomfortableList, R.string.headPain);
        itemHeadPain.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // toggleItem mutates and returns the very list it was given, so this assignment
                // keeps the field on the same object.
                uncomfortableList = toggleItem(itemHeadPain, headpainText, headpainImg, R.drawable.pop_bf_headpain_normal, R.drawable.pop_bf_headpain_press, uncomfortableList, R.string.headPain);
            }
        });
        // The remaining items repeat the same pattern with their own view ids, normal and pressed
        // icons, and the label resource that goes into the list.
        LinearLayout itemColdPain = (LinearLayout) popView.findViewById(R.id.bt_pop_cold);
        TextView coldText = (TextView) popView.findViewById(R.id.tv_pop_cold);
        ImageView coldImg = (ImageView) popView.findViewById(R.id.iv_pop_cold);
        restoreItemState(itemColdPain, coldText, coldImg, R.drawable.pop_bf_cold_normal, R.drawable.pop_bf_cold_press, uncomfortableList, R.string.cold);
        itemColdPain.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                uncomfortableList = toggleItem(itemColdPain, coldText, coldImg, R.drawable.pop_bf_cold_normal, R.drawable.pop_bf_cold_press, uncomfortableList, R.string.cold);
            }
        });
        LinearLayout diarrheaPain = (LinearLayout) popView.findViewById(R.id.bt_pop_diarrhea);
        TextView diarrheaText = (TextView) popView.findViewById(R.id.tv_pop_diarrhea);
        ImageView diarrheaImg = (ImageView) popView.findViewById(R.id.iv_pop_diarrhea);
        restoreItemState(diarrheaPain, diarrheaText, diarrheaImg, R.drawable.pop_bf_diarrhea_normal, R.drawable.pop_bf_diarrhea_press, uncomfortableList, R.string.diarrhea);
        diarrheaPain.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                uncomfortableList = toggleItem(diarrheaPain, diarrheaText, diarrheaImg, R.drawable.pop_bf_diarrhea_normal, R.drawable.pop_bf_diarrhea_press, uncomfortableList, R.string.diarrhea);
            }
        });
        LinearLayout itemPain = (LinearLayout) popView.findViewById(R.id.bt_pop_pain);
        TextView painText = (TextView) popView.findViewById(R.id.tv_pop_pain);
        ImageView painImg = (ImageView) popView.findViewById(R.id.iv_pop_pain);
        restoreItemState(itemPain, painText, painImg, R.drawable.pop_bf_pain_normal, R.drawable.pop_bf_pain_press, uncomfortableList, R.string.pain);
        itemPain.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                uncomfortableList = toggleItem(itemPain, painText, painImg, R.drawable.pop_bf_pain_normal, R.drawable.pop_bf_pain_press, uncomfortableList, R.string.pain);
            }
        });
        LinearLayout itemWaist = (LinearLayout) popView.findViewById(R.id.bt_pop_waist);
        TextView waistText = (TextView) popView.findViewById(R.id.tv_pop_waist);
        ImageView waistImg = (ImageView) popView.findViewById(R.id.iv_pop_waist);
        restoreItemState(itemWaist, waistText, waistImg, R.drawable.pop_bf_waist_normal, R.drawable.pop_bf_waist_press, uncomfortableList, R.string.waist);
        itemWaist.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                uncomfortableList = toggleItem(itemWaist, waistText, waistImg, R.drawable.pop_bf_waist_normal, R.drawable.pop_bf_waist_press, uncomfortableList, R.string.waist);
            }
        });
        LinearLayout itemBreastPain = (LinearLayout) popView.findViewById(R.id.bt_pop_breast);
        TextView breastText = (TextView) popView.findViewById(R.id.tv_pop_breast);
        ImageView breastImg = (ImageView) popView.findViewById(R.id.iv_pop_breast);
        restoreItemState(itemBreastPain, breastText, breastImg, R.drawable.pop_bf_breast_normal, R.drawable.pop_bf_breast_press, uncomfortableList, R.string.breast);
        itemBreastPain.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                uncomfortableList = toggleItem(itemBreastPain, breastText, breastImg, R.drawable.pop_bf_breast_normal, R.drawable.pop_bf_breast_press, uncomfortableList, R.string.breast);
            }
        });
        LinearLayout leucorrheaPain = (LinearLayout) popView.findViewById(R.id.bt_pop_leucorrhea);
        TextView leucorrheaText = (TextView) popView.findViewById(R.id.tv_pop_leucorrhea);
        ImageView leucorrheaImg = (ImageView) popView.findViewById(R.id.iv_pop_leucorrhea);
        restoreItemState(leucorrheaPain, leucorrheaText, leucorrheaImg, R.drawable.pop_bf_leucorrhea_normal, R.drawable.pop_bf_leucorrhea_press, uncomfortableList, R.string.leucorrhea);
        leucorrheaPain.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                uncomfortableList = toggleItem(leucorrheaPain, leucorrheaText, leucorrheaImg, R.drawable.pop_bf_leucorrhea_normal, R.drawable.pop_bf_leucorrhea_press, uncomfortableList, R.string.leucorrhea);
            }
        });

        LinearLayout itemPox = (LinearLayout) popView.findViewById(R.id.bt_pop_pox);
        TextView poxText = (TextView) popView.findViewById(R.id.tv_pop_pox);
        ImageView poxImg = (ImageView) popView.findViewById(R.id.iv_pop_pox);
        restoreItemState(itemPox, poxText, poxImg, R.drawable.pop_bf_pox_normal, R.drawable.pop_bf_pox_press, uncomfortableList, R.string.pox);
        itemPox.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                uncomfortableList = toggleItem(itemPox, poxText, poxImg, R.drawable.pop_bf_pox_normal, R.drawable.pop_bf_pox_press, uncomfortableList, R.string.pox);
            }
        });
        LinearLayout itemAppetite = (LinearLayout) popView.findViewById(R.id.bt_pop_appetite);
        TextView appetiteText = (TextView) popView.findViewById(R.id.tv_pop_appetite);
        ImageView appetiteImg = (ImageView) popView.findViewById(R.id.iv_pop_appetite);
        restoreItemState(itemAppetite, appetiteText, appetiteImg, R.drawable.pop_bf_appetite_normal, R.drawable.pop_bf_appetite_press, uncomfortableList, R.string.appetite);
        itemAppetite.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                uncomfortableList = toggleItem(itemAppetite, appetiteText, appetiteImg, R.drawable.pop_bf_appetite_normal, R.drawable.pop_bf_appetite_press, uncomfortableList, R.string.appetite);
            }
        });
        LinearLayout itemAllPain = (LinearLayout) popView.findViewById(R.id.bt_pop_allpain);
        TextView allPainText = (TextView) popView.findViewById(R.id.tv_pop_allpain);
        ImageView allPainImg = (ImageView) popView.findViewById(R.id.iv_pop_allpain);
        restoreItemState(itemAllPain, allPainText, allPainImg, R.drawable.pop_bf_allpain_normal, R.drawable.pop_bf_allpain_press, uncomfortableList, R.string.allPain);
        itemAllPain.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                uncomfortableList = toggleItem(itemAllPain, allPainText, allPainImg, R.drawable.pop_bf_allpain_normal, R.drawable.pop_bf_allpain_press, uncomfortableList, R.string.allPain);
            }
        });
        LinearLayout itemStingPain = (LinearLayout) popView.findViewById(R.id.bt_pop_sting);
        TextView stingText = (TextView) popView.findViewById(R.id.tv_pop_sting);
        ImageView stingImg = (ImageView) popView.findViewById(R.id.iv_pop_sting);
        restoreItemState(itemStingPain, stingText, stingImg, R.drawable.pop_bf_sting_normal, R.drawable.pop_bf_sting_press, uncomfortableList, R.string.sting);
        itemStingPain.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                uncomfortableList = toggleItem(itemStingPain, stingText, stingImg, R.drawable.pop_bf_sting_normal, R.drawable.pop_bf_sting_press, uncomfortableList, R.string.sting);
            }
        });
        LinearLayout itemOther = (LinearLayout) popView.findViewById(R.id.bt_pop_other);
        TextView otherText = (TextView) popView.findViewById(R.id.tv_pop_other);
        ImageView otherImg = (ImageView) popView.findViewById(R.id.iv_pop_other);
        restoreItemState(itemOther, otherText, otherImg, R.drawable.pop_bf_other_normal, R.drawable.pop_bf_other_press, uncomfortableList, R.string.other);
        itemOther.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                uncomfortableList = toggleItem(itemOther, otherText, otherImg, R.drawable.pop_bf_other_normal, R.drawable.pop_bf_other_press, uncomfortableList, R.string.other);

            }
        });
    }

    /**
     * 切换选项的选中状态，并更新列表
     */
    final ArrayList<String> toggleItem(LinearLayout listItem, TextView listItemText, ImageView
            listItemIcon, int backresId, int textressId, ArrayList<String> list, int flagId) {
        // The resource label itself is the list entry, so the stored text is the visible label.
        // Selecting adds it and shows the icon from the sixth argument. Deselecting removes one
        // copy and restores the fifth argument's icon, with no background colour and grey text.
        String flagString = getResources().getString(flagId);
        if (containsItem(list, flagString)) {
            listItem.setBackgroundColor(0);
            listItemText.setTextColor(0xFFA0A0A0);
            listItemIcon.setBackgroundResource(backresId);
            list.remove(flagString);
        } else {
            listItem.setBackgroundResource(R.drawable.pop_button_back_ok);
            listItemText.setTextColor(Color.WHITE);
            listItemIcon.setBackgroundResource(textressId);
            list.add(flagString);
        }
        return list;
    }

    /**
     * 恢复选项状态
     */
    private void restoreItemState(LinearLayout listItem, TextView listItemText, ImageView listItemIcon, int backresId, int textressId, ArrayList<String> list, int flagId) {
        // Only applies the selected look; items not in the list are left as inflated.
        String flagString = getResources().getString(flagId);
        if (containsItem(list, flagString)) {
            listItem.setBackgroundResource(R.drawable.pop_button_back_ok);
            listItemText.setTextColor(Color.WHITE);
            listItemIcon.setBackgroundResource(textressId);
        }
    }

    private void bindViews(String stringDate) {
        // Rebinds widgets and listeners on every call, replacing any set before. loadRecord must
        // come last because it, and the saveRecord it triggers, use these fields.
        sexText = (TextView) getActivity().findViewById(R.id.iv_sus1);
        habitText = (TextView) getActivity().findViewById(R.id.iv_sus2);
        uncomfortableText = (TextView) getActivity().findViewById(R.id.iv_sus3);
        //点击事件
        dysmenorrheaLayout = (RelativeLayout) getActivity().findViewById(R.id.rl_dysmenorrhea);
        menstruationToggle = (ToggleButton) getActivity().findViewById(R.id.tbt_menstruation);              //月经切换按钮
        getActivity().findViewById(R.id.bt_sex).setOnClickListener(new OnClickListener() {                      //成人用品
            @Override
            public void onClick(View v) {
                showSexPopup();
            }
        });
        RelativeLayout habitButton = (RelativeLayout) getActivity().findViewById(R.id.bt_habit);
        RelativeLayout feelBadButton = (RelativeLayout) getActivity().findViewById(R.id.bt_feelbad);
        painButton1 = (ImageButton) getActivity().findViewById(R.id.bt_pain);
        painButton2 = (ImageButton) getActivity().findViewById(R.id.bt_pain2);
        painButton3 = (ImageButton) getActivity().findViewById(R.id.bt_pain3);
        painButton4 = (ImageButton) getActivity().findViewById(R.id.bt_pain4);
        painButton5 = (ImageButton) getActivity().findViewById(R.id.bt_pain5);
        //点击事件
        habitButton.setOnClickListener(this);
        feelBadButton.setOnClickListener(this);
        painButton1.setOnClickListener(this);
        painButton2.setOnClickListener(this);
        painButton3.setOnClickListener(this);
        painButton4.setOnClickListener(this);
        painButton5.setOnClickListener(this);
        rangeTimeText = (TextView) getActivity().findViewById(R.id.tv_rangeTime);
        loadRecord(stringDate);
    }

    private void loadRecord(String stringDate) {
        // Resets the lists and haveSex first, so a day with no row shows empty picks rather than
        // the previous day's.
        TableCalendar calendar = new TableCalendar();        //新建记录对象
        //清除以前的记录
        if (habitList.size() != 0) {
            habitList.clear();
        }
        if (uncomfortableList.size() != 0) {
            uncomfortableList.clear();
        }
        //加载以前的记录
        haveSex = "";
        try {
            //以当前用户名与日期确定一条记录
            calendar = dbManager.selector(TableCalendar.class)
                    .where("currentDate", "=", stringDate)
                    .and("consumerId", "=", consumerId)
                    .findFirst();
        } catch (DbException e1) {
            e1.printStackTrace();
        }
        if (calendar != null) {
            menstruationState = calendar.getIsMenstruation();
            // States 1 and 2 are period days. 0, 3 and any other value turn the toggle off and
            // collapse the pain row.
            if (menstruationState != 1 && menstruationState != 2) {
                menstruationToggle.setToggleOff();
                setDysmenorrheaVisible(false);
                if (stringDate.equals(today)) {
                    GregorianCalendar nowCal = new GregorianCalendar();
                    nowCal.setTime(nowDate);
                    // Only for today: dayCount comes from daysSince on LastDay, and a count within
                    // durationDays shows the coming text.
                    int dayCount = dateHelper.daysSince(nowCal, lastDayString);
                    if (dayCount <= durationDays) {
                        rangeTimeText.setText(R.string.coming);
                    } else {
                        // Subtracts cycleLength at least once, and keeps going until the count is
                        // at most cycleLength, then shows its absolute value. With a 28-day cycle,
                        // 20 gives -8 and shows 8; 70 gives 42, then 14. The loop ends only when
                        // cycleLength is above zero.
                        do {
                            dayCount = dayCount - cycleLength;
                        } while (dayCount > cycleLength);
                        rangeTimeText.setText(String.format(getResources().getString(R.string.remaining), Math.abs(dayCount)));
                    }
                }
            } else {
                menstruationToggle.setToggleOn();
                setDysmenorrheaVisible(true);
                if (stringDate.equals(today)) {
                    rangeTimeText.setText(R.string.coming);
                }
            }
            // The pain level is applied by setPainLevel only at the end, after the lists and
            // haveSex are loaded, because that call saves the row.
            dysmenorrhea = calendar.getDysmenorrhea();
            haveSex = calendar.getHaveSex();
            if (haveSex != null) {
                if (!haveSex.isEmpty()) {
                    sexText.setBackgroundResource(R.color.transparent);
                    sexText.setText(haveSex);
                } else {
                    sexText.setBackgroundResource(R.drawable.suspension);
                    sexText.setText("");
                    haveSex = "";
                }
            } else {
                sexText.setBackgroundResource(R.drawable.suspension);
                sexText.setText("");
                haveSex = "";
            }
            String uncomfortable = calendar.getUncomfortable();
            if (uncomfortable != null) {
                // A lone "." marks an empty list. Otherwise the string is split on dots, and
                // Java's split drops trailing empty parts, so "b.a." yields [b, a].
                if (!uncomfortable.equals(".")) {
                    String[] strings = uncomfortable.split("\\.");
                    Collections.addAll(uncomfortableList, strings);
                    uncomfortableText.setBackgroundResource(R.color.transparent);
                    uncomfortableText.setText(uncomfortable);
                } else {
                    uncomfortableText.setBackgroundResource(R.drawable.suspension);
                    uncomfortableText.setText("");
                }
            } else {
                uncomfortableText.setBackgroundResource(R.drawable.suspension);
                uncomfortableText.setText("");
            }
            String habit = calendar.getHabit();
            if (habit != null) {
                if (!habit.equals(".")) {
                    // Parsed the same way as the symptom string.
                    String[] strings = habit.split("\\.");
                    Collections.addAll(habitList, strings);
                    habitText.setBackgroundResource(R.color.transparent);
                    this.habitText.setText(habit);
                } else {
                    habitText.setBackgroundResource(R.drawable.suspension);
                    habitText.setText("");
                }
            } else {
                habitText.setBackgroundResource(R.drawable.suspension);
                habitText.setText("");
            }
            haveSex = calendar.getHaveSex();
            // setPainLevel ends in saveRecord, so loading a stored day writes it straight back
            // under selectedDate with the fields just read.
            setPainLevel(this.dysmenorrhea);
        } else {
            // No row: state 0 and empty labels. setPainLevel(0) saves, which creates a state-0 row
            // for selectedDate with empty lists.
            menstruationToggle.setToggleOff();
            menstruationState = 0;
            dysmenorrhea = setPainLevel(0);
            habitText.setBackgroundResource(R.drawable.suspension);
            habitText.setText("");
            uncomfortableText.setBackgroundResource(R.drawable.suspension);
            uncomfortableText.setText("");
            sexText.setBackgroundResource(R.drawable.suspension);
            sexText.setText("");
        }
        // Reattached on every load, after the toggle has been set for this day. Switching on goes
        // to confirmStartPeriod and switching off to endPeriod, both acting on selectedDate and
        // startDate.
        menstruationToggle.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                // 月经状态 0：正常    1：开始来月经   2：月经中    3：快要来月经
                if (on) {
                    confirmStartPeriod();
                } else {
                    endPeriod();
                }
            }
        });
    }

    private Boolean containsItem(ArrayList<String> list, String content) {
        // Scans the whole list and reports whether any entry equals content; an empty list gives
        // false.
        Boolean bool = false;
        for (String m : list) {
            if (m.equals(content)) {
                bool = true;
            }
        }
        return bool;
    }

    @Override
    public void onClick(View v) {
        // Pain buttons save at once through setPainLevel, whereas the popups only save on their
        // OK.
        switch (v.getId()) {
            case R.id.bt_pain:
                dysmenorrhea = setPainLevel(1);
                break;
            case R.id.bt_pain4:
                dysmenorrhea = setPainLevel(4);
                break;
            case R.id.bt_pain3:
                dysmenorrhea = setPainLevel(3);
                break;
            case R.id.bt_pain2:
                dysmenorrhea = setPainLevel(2);
                break;
            case R.id.bt_pain5:
                dysmenorrhea = setPainLevel(5);
                break;
            case R.id.bt_sex:
                showSexPopup();
                break;
            case R.id.bt_habit:
                showHabitPopup();
                break;
            case R.id.bt_feelbad:
                showFeelBadPopup();
                break;
            default:
                break;

        }
    }

    //设置痛经的级别（0到5）
    private int setPainLevel(int level) {
        // Level n shows pain_2 on the first n buttons and pain_1 on the rest, so 3 fills buttons 1
        // to 3. A level outside 0 to 5 changes neither the buttons nor dysmenorrhea.
        switch (level) {
            case 0:
                dysmenorrhea = 0;
                painButton1.setBackgroundResource(R.drawable.pain_1);
                painButton2.setBackgroundResource(R.drawable.pain_1);
                painButton3.setBackgroundResource(R.drawable.pain_1);
                painButton4.setBackgroundResource(R.drawable.pain_1);
                painButton5.setBackgroundResource(R.drawable.pain_1);
                break;
            case 1:
                painButton1.setBackgroundResource(R.drawable.pain_2);
                painButton2.setBackgroundResource(R.drawable.pain_1);
                painButton3.setBackgroundResource(R.drawable.pain_1);
                painButton4.setBackgroundResource(R.drawable.pain_1);
                painButton5.setBackgroundResource(R.drawable.pain_1);
                dysmenorrhea = 1;
                break;
            case 2:
                painButton1.setBackgroundResource(R.drawable.pain_2);
                painButton2.setBackgroundResource(R.drawable.pain_2);
                painButton3.setBackgroundResource(R.drawable.pain_1);
                painButton4.setBackgroundResource(R.drawable.pain_1);
                painButton5.setBackgroundResource(R.drawable.pain_1);
                dysmenorrhea = 2;
                break;
            case 3:
                painButton1.setBackgroundResource(R.drawable.pain_2);
                painButton2.setBackgroundResource(R.drawable.pain_2);
                painButton3.setBackgroundResource(R.drawable.pain_2);
                painButton4.setBackgroundResource(R.drawable.pain_1);
                painButton5.setBackgroundResource(R.drawable.pain_1);
                dysmenorrhea = 3;
                break;
            case 4:
                painButton1.setBackgroundResource(R.drawable.pain_2);
                painButton2.setBackgroundResource(R.drawable.pain_2);
                painButton3.setBackgroundResource(R.drawable.pain_2);
                painButton4.setBackgroundResource(R.drawable.pain_2);
                painButton5.setBackgroundResource(R.drawable.pain_1);
                dysmenorrhea = 4;
                break;
            case 5:
                painButton1.setBackgroundResource(R.drawable.pain_2);
                painButton2.setBackgroundResource(R.drawable.pain_2);
                painButton3.setBackgroundResource(R.drawable.pain_2);
                painButton4.setBackgroundResource(R.drawable.pain_2);
                painButton5.setBackgroundResource(R.drawable.pain_2);
                dysmenorrhea = 5;
                break;
            default:
                break;
        }
        // Every call saves, including those from loadRecord, so the widgets bound in bindViews
        // must exist before this runs.
        saveRecord();
        return dysmenorrhea;
    }

    /**
     * 保存记录
     */
    final void saveRecord() {
        // Starts from empty strings and a fresh TableCalendar, then fills every column from the
        // fragment's fields, so the written row mirrors what is in memory.
        String uncomfortableListString = "";
        String habitListString = "";
        TableCalendar calendar = new TableCalendar();             //新建记录对象
        for (String habitListItem : habitList) {
            // Each item goes in front, followed by a dot, giving reversed order with a trailing
            // dot: [run, fruit] becomes "fruit.run.". An empty list stays "".
            habitListString = habitListItem + "." + habitListString;
        }
        for (String uncomfortableListItem : uncomfortableList) {
            uncomfortableListString = uncomfortableListItem + "." + uncomfortableListString;
        }
        // An empty result shows the suspension drawable with no text; the "." test matches
        // loadRecord's marker for an empty list.
        if (!uncomfortableListString.isEmpty() && !uncomfortableListString.equals(".")) {
            uncomfortableText.setBackgroundResource(R.color.transparent);
            uncomfortableText.setText(uncomfortableListString);
        } else {
            uncomfortableText.setBackgroundResource(R.drawable.suspension);
            uncomfortableText.setText("");
        }
        if (!habitListString.isEmpty() && !habitListString.equals(".")) {
            habitText.setBackgroundResource(R.color.transparent);
            habitText.setText(habitListString);
        } else {
            habitText.setBackgroundResource(R.drawable.suspension);
            habitText.setText("");
        }
        calendar.setConsumerId(consumerId);
        calendar.setIsMenstruation(menstruationState);
        // The row is written under selectedDate, not startDate.
        calendar.setDate(selectedDate);
        calendar.setDysmenorrhea(dysmenorrhea);
        calendar.setHabit(habitListString);
        calendar.setHaveSex(haveSex);
        calendar.setUncomfortable(uncomfortableListString);
        calendar.setUpData(false);
        try {
            // A DbException is only printed, so the labels set above can show values that were not
            // stored.
            dbManager.saveOrUpdate(calendar);
        } catch (DbException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * 更改痛经的View的显示与消失
     *
     * @param bool 是否显示
     */
    private void setDysmenorrheaVisible(boolean bool) {
        // Hides the pain row by setting its height to zero rather than changing visibility. 44 dp
        // is converted to pixels for the device density, and setLayoutParams applies the new
        // height.
        ViewGroup.LayoutParams layoutParams = dysmenorrheaLayout.getLayoutParams();
        if (bool) {
            layoutParams.height = DensityUtil.dip2px(44.0F, getActivity());
        } else {
            layoutParams.height = DensityUtil.dip2px(0.0F, getActivity());
        }
        dysmenorrheaLayout.setLayoutParams(layoutParams);
    }

    /*显示WheelView
     * 性用品
    * */
    final void showSexPopup() {
        // Four labels with matching icons by index; the chosen label's text becomes haveSex.
        String[] sexStrings = new String[]{"没做", "带套", "吃药", "内射"};
        Integer[] sexIcon = new Integer[]{
                R.drawable.sex_1,
                R.drawable.sex_2,
                R.drawable.sex_3,
                R.drawable.sex_4
        };
        View popView = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.pop_sex, null);
        final PopupWindow feelPop = new PopupWindow(popView,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        feelPop.setFocusable(true);
        feelPop.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        /* 设置窗口背景为半透明 */
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = 0.7f;
        getActivity().getWindow().setAttributes(lp);
        popView.setBackgroundResource(R.drawable.pop_ca_background);
        feelPop.setAnimationStyle(R.style.mypopwindow_anim_style);

        WheelViewSex wv_Sex = (WheelViewSex) popView.findViewById(R.id.wheel_view_wv_sex);
        wv_Sex.setOffset(1);
        wv_Sex.setItems(Arrays.asList(sexStrings), Arrays.asList(sexIcon));//icon 索引
        // The wheel always opens on selection 3, not on the day's saved value.
        wv_Sex.setSeletion(3);
        feelPop.showAtLocation(getView(), Gravity.CENTER, 0, 0);

        feelPop.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                lp.alpha = 1f;
                getActivity().getWindow().setAttributes(lp);
            }
        });

        //确定，取消按钮
        popView.findViewById(R.id.bt_sex_ok).
                setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        feelPop.dismiss();
                        // Only OK changes haveSex; it is saved and the day reloaded so the label
                        // shows it. Cancel leaves haveSex and the row unchanged.
                        haveSex = wv_Sex.getSeletionItem().toString();
                        saveRecord();
                        loadRecord(selectedDate);
                    }
                });
        popView.findViewById(R.id.bt_sex_cancel)
                .setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        feelPop.dismiss();
                    }
                });


    }

    /**
     * 改变开始月经
     */
    final void confirmStartPeriod() {
        // A 0 means no nonzero state was found within a cycle on either side, so the period starts
        // at once. Any other state routes startPeriod through the click handler passed with the 确定
        // label, while 取消 gets no handler.
        switch (findNearbyMenstruationState()) {
            case 0:
                startPeriod();
                break;
            default:
                new android.support.v7.app.n.a(getActivity())
                        .b("经期有错误 确定修改吗")
                        .a("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                startPeriod();
                            }
                        })
                        .b("取消", null)
                        .b().show();
                break;
        }
    }

    private int findNearbyMenstruationState() {
        // Scans forward, then backward, from selectedDate, cycleLength+1 days each way (29 days
        // per side for a 28-day cycle), and returns the first nonzero state found. Later days are
        // checked first. State 3 counts, so days marked by an earlier startPeriod also lead to the
        // confirmation path.
        int i = 0;
        GregorianCalendar calendar;
        Date date = null;
        calendar = new GregorianCalendar();
        try {
            date = dateFormat.parse(selectedDate);
        } catch (ParseException e1) {
            e1.printStackTrace();
        }
        calendar.setTime(date);
        TableCalendar c = new TableCalendar();
        for (int j = 0; j <= cycleLength; j++) {
            // The date advances before the lookup, so selectedDate itself is never checked.
            calendar.add(GregorianCalendar.DATE, 1);
            try {
                c = dbManager.selector(TableCalendar.class)
                        .where("currentDate", "=", dateHelper.formatDate(calendar))
                        .and("consumerId", "=", consumerId)
                        .findFirst();
            } catch (DbException e1) {
                e1.printStackTrace();
            }
            if (c != null) {
                i = c.getIsMenstruation();
                if (i != 0) {
                    return i;
                }
            }
        }
        // Restarts from selectedDate for the backward pass.
        calendar.setTime(date);
        for (int j = 0; j <= cycleLength; j++) {
            calendar.add(GregorianCalendar.DATE, -1);
            try {
                c = dbManager.selector(TableCalendar.class)
                        .where("currentDate", "=", dateHelper.formatDate(calendar))
                        .and("consumerId", "=", consumerId)
                        .findFirst();
            } catch (DbException e1) {
                e1.printStackTrace();
            }
            if (c != null) {
                i = c.getIsMenstruation();
                if (i != 0) {
                    return i;
                }
            }
        }
        // i can only be 0 here, because every nonzero value was returned inside a loop.
        return i;
    }

    /**
     * 结束月经
     */
    final void endPeriod() {
        // This compares the calendar days of startDate and lastDate. Writing "" to LastDay
        // means there is no period on record.
        if (dateFormat.format(startDate).equals(dateFormat.format(lastDate))) {//lastDate是最后一天日期
            prefs.putString("", "UserInfo", "LastDay");//用户状态 （没有月经）
            lastDayString = "";
        }
        Date newDate = new Date();
        TableCalendar calendar = new TableCalendar();
        /* 清除前几天的记录 start */
        if (menstruationState == 1) {
            clearPreviousDays(calendar);
        }

        // Set to 0 before the writes below, so later saveRecord calls keep this day out of a
        // period.
        menstruationState = 0;

        try {
            // The stored row is reused when present, so its other columns survive the state
            // change; otherwise the new object from above is written.
            TableCalendar current = dbManager.selector(TableCalendar.class)
                    .where("currentDate", "=", selectedDate)
                    .and("consumerId", "=", consumerId)
                    .findFirst();
            if (current != null) {
                calendar = current;
            }
        } catch (DbException e1) {
            e1.printStackTrace();
        }
        // Runs before the search below. When the ended day was the first day, it already has state
        // 0 and cannot be picked as the latest.
        clearFollowingDays(calendar);
        List<TableCalendar> list = new ArrayList<>();
        try {
            // Finds all of the user's state-1 rows; the latest date among them becomes LastDay,
            // lastDayString and lastDate. With none, LastDay keeps its value, which the check
            // above may have emptied.
            list = dbManager.selector(TableCalendar.class)
                    .where("isMenstruation", "=", 1)
                    .and("consumerId", "=", consumerId)
                    .findAll();
        } catch (DbException e1) {
            e1.printStackTrace();
        }
        if (list != null && list.size() > 0) {
            try {
                // Seeds newDate with the first row's date, then keeps any later one found in the
                // loop.
                newDate = dateFormat.parse(list.get(0).getCurrentDate());
            } catch (ParseException e1) {
                e1.printStackTrace();
            }
            for (TableCalendar calendar1 : list) {
                try {
                    Date date = dateFormat.parse(calendar1.getCurrentDate());
                    if (date.after(newDate)) {
                        newDate = date;
                    }
                } catch (ParseException e1) {
                    e1.printStackTrace();
                }
            }
            prefs.putString(dateFormat.format(newDate), "UserInfo", "LastDay");
            lastDayString = dateFormat.format(newDate);
            lastDate = newDate;
        }
    }

    /**
     * 清除之后处于经期中的日期
     */
    private void clearFollowingDays(TableCalendar calendar) {
        GregorianCalendar cal = new GregorianCalendar();
        cal.setTime(startDate);
        // The first pass writes the record passed in, which is the stored row of the day when one
        // exists, so startDate is saved as state 0. Each later pass updates the row fetched for the next day.
        // The loop stops at the first following day that has no row or is not in state 2.
        do {
            // Worked case: with state 1 on day D and 2 on D+1 to D+4, ending from D writes 0 on D
            // through D+4 and stops at D+5. Ending from D+2 clears D+2 to D+4 and leaves D and D+1
            // as they were.
            calendar.setUpData(false);
            calendar.setDate(dateHelper.formatDate(cal));
            calendar.setIsMenstruation(0);
            calendar.setConsumerId(consumerId);
            try {
                dbManager.saveOrUpdate(calendar);
            } catch (DbException e) {
                e.printStackTrace();
            }
            cal.add(GregorianCalendar.DATE, 1);
            try {
                calendar = dbManager.selector(TableCalendar.class)
                        .where("currentDate", "=", dateHelper.formatDate(cal))
                        .and("consumerId", "=", consumerId)
                        .findFirst();
            } catch (DbException e1) {
                e1.printStackTrace();
            }
        } while (calendar != null && calendar.getIsMenstruation() == 2);
    }

    /**
     * 清除之前的日期
     */
    private void clearPreviousDays(TableCalendar calendar) {
        // Each lookup replaces the parameter. The scan covers startDate and the 20 days before it,
        // which includes the D-10 to D-20 block that startPeriod marks with 3; only rows in state
        // 3 change, to 0.
        GregorianCalendar cal = new GregorianCalendar();
        cal.setTime(startDate);
        for (int j = 0; j <= 20; j++) {
            try {
                calendar = dbManager.selector(TableCalendar.class)
                        .where("currentDate", "=", dateHelper.formatDate(cal))
                        .and("consumerId", "=", consumerId)
                        .findFirst();
            } catch (DbException e1) {
                e1.printStackTrace();
            }
            if (calendar != null) {
                if (calendar.getIsMenstruation() == 3) {
                    // Only the state changes; the day's other columns are kept.
                    calendar.setUpData(false);
                    calendar.setDate(dateHelper.formatDate(cal));
                    calendar.setIsMenstruation(0);
                    calendar.setConsumerId(consumerId);
                    try {
                        dbManager.saveOrUpdate(calendar);
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                }
            }
            cal.add(GregorianCalendar.DATE, -1);
        }
    }

    /**
     * 开始月经
     */
    final void startPeriod() {
        // LastDay moves to selectedDate only when startDate is after lastDate or is the very same
        // Date object. That is the case right after initData with an unparsable LastDay, or after
        // an earlier start on the same selection.
        if (startDate.after(lastDate) || startDate == lastDate) {
            prefs.putString(selectedDate, "UserInfo", "LastDay");
            lastDayString = selectedDate;
            lastDate = startDate;
        }
        TableCalendar calendar = new TableCalendar();
        try {
            // The first day is fetched by id using selectedDate, unlike the other lookups, which
            // filter on currentDate and consumerId. A missing row gets a new object.
            calendar = dbManager.findById(TableCalendar.class, selectedDate);
        } catch (DbException e1) {
            e1.printStackTrace();
        }
        if (calendar == null) {
            calendar = new TableCalendar();
        }
        // The first day is saved with state 1 and keeps its other stored columns.
        menstruationState = 1;
        calendar.setIsMenstruation(1);                 //月经第一天
        calendar.setDate(selectedDate);
        GregorianCalendar cal = new GregorianCalendar();
        cal.setTime(startDate);
        calendar.setConsumerId(consumerId);
        calendar.setUpData(false);
        try {
            dbManager.saveOrUpdate(calendar);            //月经第一天
        } catch (DbException e) {
            e.printStackTrace();
        }
        // Marks the durationDays-1 days after startDate with state 2, so a duration of 5 gives D+1
        // to D+4. A duration of 1 or less writes none.
        for (int j = 0; j < durationDays - 1; j++) {            //确认经期长度为几天
            cal.add(GregorianCalendar.DATE, 1);
            try {
                calendar = dbManager.selector(TableCalendar.class)
                        .where("currentDate", "=", dateHelper.formatDate(cal))
                        .and("consumerId", "=", consumerId)
                        .findFirst();
            } catch (DbException e1) {
                e1.printStackTrace();
            }
            if (calendar == null) {
                calendar = new TableCalendar();
            }
            // Only the state, date and user are set, so any pain, habit or symptom data on those
            // days survives.
            calendar.setUpData(false);
            calendar.setDate(dateHelper.formatDate(cal));
            calendar.setIsMenstruation(2);
            calendar.setConsumerId(consumerId);
            try {
                dbManager.saveOrUpdate(calendar);        //这个周期的其他日期
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
        cal.setTime(startDate);
        // Then 11 days, from D-10 back to D-20, are set to 3 regardless of their earlier state.
        cal.add(GregorianCalendar.DATE, -10);            //往前退十天
        for (int j = 0; j <= 10; j++) {
            try {
                calendar = dbManager.selector(TableCalendar.class)
                        .where("currentDate", "=", dateHelper.formatDate(cal))
                        .and("consumerId", "=", consumerId)
                        .findFirst();
            } catch (DbException e1) {
                e1.printStackTrace();
            }
            if (calendar == null) {
                calendar = new TableCalendar();
            }
            calendar.setUpData(false);
            calendar.setIsMenstruation(3);
            calendar.setDate(dateHelper.formatDate(cal));
            calendar.setConsumerId(consumerId);
            try {
                dbManager.saveOrUpdate(calendar);
            } catch (DbException e) {
                e.printStackTrace();
            }
            cal.add(GregorianCalendar.DATE, -1);
        }
        // When dateHelper.daysBetween(startDate, nowDate) is below cycleLength, another 11 days
        // are set to 3, running from D+cycleLength-10 back to D+cycleLength-20. For a 28-day cycle
        // that is D+18 down to D+8.
        if (dateHelper.daysBetween(startDate, nowDate) < cycleLength) {            //推算下一个周期
            cal.setTime(startDate);
            cal.add(GregorianCalendar.DATE, cycleLength - 10);
            for (int j = 0; j <= 10; j++) {
                try {
                    calendar = dbManager.selector(TableCalendar.class)
                            .where("currentDate", "=", dateHelper.formatDate(cal))
                            .and("consumerId", "=", consumerId)
                            .findFirst();
                } catch (DbException e1) {
                    e1.printStackTrace();
                }
                if (calendar == null) {
                    calendar = new TableCalendar();
                }
                calendar.setUpData(false);
                calendar.setIsMenstruation(3);
                calendar.setDate(dateHelper.formatDate(cal));
                calendar.setConsumerId(consumerId);
                try {
                    dbManager.saveOrUpdate(calendar);
                } catch (DbException e) {
                    e.printStackTrace();
                }
                cal.add(GregorianCalendar.DATE, -1);
            }
        }
        // Reselects startDate when the month on screen is the current one.
        refreshCalendarView();
    }

    /*本月刷新*/
    final void refreshCalendarView() {
        // calendar still holds the time from initData, so the reselection happens only while
        // currentMonth and currentYear equal today's month.
        if (calendar.get(GregorianCalendar.MONTH) == currentMonth
                && calendar.get(GregorianCalendar.YEAR) == currentYear) {
            calendarView.selectDate(startDate);
        }
    }

    /**
     * 显示习惯选择对话框
     */
    private void showHabitPopup() {
        // Same flow as the symptom popup, but 260 dp wide and editing habitList with three items.
        View popView = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.popfruit, null);
        final PopupWindow feelPop = new PopupWindow(popView,
                DensityUtil.dip2px(260.0F, getActivity()), ViewGroup.LayoutParams.WRAP_CONTENT);
        feelPop.setFocusable(true);
        feelPop.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popView.setBackgroundResource(R.drawable.pop_ca_background);
        feelPop.setAnimationStyle(R.style.mypopwindow_anim_style);
        feelPop.showAtLocation(getView(), Gravity.CENTER, 0, 0);
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = 0.7f;
        getActivity().getWindow().setAttributes(lp);
        feelPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                lp.alpha = 1f;
                getActivity().getWindow().setAttributes(lp);
            }
        });
        Button okButton = (Button) popView.findViewById(R.id.bt_fruit_ok);
        Button cancelButton = (Button) popView.findViewById(R.id.bt_fruit_cancel);
        cancelButton.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                feelPop.dismiss();
                // This has the same effect as the symptom popup's cancel: the habit list is
                // emptied in memory and the day is reloaded from the database.
                habitList.clear();
                loadRecord(selectedDate);
            }
        });

        okButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Saves, then reloads, as the symptom popup does, so the habit order also reverses
                // on each save.
                feelPop.dismiss();
                saveRecord();
                loadRecord(selectedDate);
            }
        });
        /* 以下是对话框中的选项内容 start */
        LinearLayout habitFruitItem = (LinearLayout) popView.findViewById(R.id.bt_habit_fruit);
        TextView habitFruitText = (TextView) popView.findViewById(R.id.tx_habit_fruit);
        ImageView habitFruitImg = (ImageView) popView.findViewById(R.id.iv_habit_fruit);
        // Preselects the habits already loaded for the day.
        restoreItemState(habitFruitItem, habitFruitText, habitFruitImg, R.drawable.fruit_nomal, R.drawable.fruit_press, habitList, R.string.fruit);
        habitFruitItem.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                habitList = toggleItem(habitFruitItem, habitFruitText, habitFruitImg, R.drawable.fruit_nomal, R.drawable.fruit_press, habitList, R.string.fruit);
            }
        });
        LinearLayout habitRunItem = (LinearLayout) popView.findViewById(R.id.bt_habit_run);
        TextView habitRunText = (TextView) popView.findViewById(R.id.tv_habit_run);
        ImageView habitRunImg = (ImageView) popView.findViewById(R.id.iv_habit_run);
        restoreItemState(habitRunItem, habitRunText, habitRunImg, R.drawable.run_nomal, R.drawable.run_press, habitList, R.string.run);
        habitRunItem.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                habitList = toggleItem(habitRunItem, habitRunText, habitRunImg, R.drawable.run_nomal, R.drawable.run_press, habitList, R.string.run);
            }
        });
        LinearLayout habitShitItem = (LinearLayout) popView.findViewById(R.id.bt_habit_shit);
        TextView habitShitText = (TextView) popView.findViewById(R.id.tv_habit_shit);
        ImageView habitShitImg = (ImageView) popView.findViewById(R.id.iv_habit_shit);
        restoreItemState(habitShitItem, habitShitText, habitShitImg, R.drawable.shit_nomal, R.drawable.shit_press, habitList, R.string.shit);
        habitShitItem.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                habitList = toggleItem(habitShitItem, habitShitText, habitShitImg, R.drawable.shit_nomal, R.drawable.shit_press, habitList, R.string.shit);
            }
        });
    }
}
