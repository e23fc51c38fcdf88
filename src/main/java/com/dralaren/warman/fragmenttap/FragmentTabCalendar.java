/*
 * Shows a month calendar and lets the user record, for one day at a time, a menstruation flag, a
 * pain level from 0 to 5 and two sets of text tags for habits and discomforts. These are kept in a
 * local database row keyed by a date string. The day being edited lives in fields: curDate is the
 * key, while dysmenorrhea, isMenstruation, habitList and uncomfortableList hold its values, filled
 * by initListData from the stored row and written back by SaveCalendarDB. A date click saves the
 * current fields under the old key before switching curDate and reloading, and onPause saves too;
 * these are the only two save paths. The popups toggle tags in the shared lists in place, and
 * Cancel puts back a copy taken when the popup opened.
 */
package com.dralaren.warman.fragmenttap;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.dralaren.warman.Database.TableCalendar;
import com.dralaren.warman.Database.TableMenstruationDay;
import com.dralaren.warman.R;
import com.dralaren.warman.calendar.flexiblecalendar.FlexibleCalendarView;
import com.dralaren.warman.calendar.flexiblecalendar.view.BaseCellView;
import com.dralaren.warman.tools.SharedPreferencesHelp;
import com.dralaren.warman.ui.DimensionUtils;
import com.dralaren.warman.ui.toggleButton.zcw.togglebutton.ToggleButton;
import com.dralaren.warman.ui.toggleButton.zcw.togglebutton.ToggleButton.OnToggleChanged;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Acts as the click listener for the pain-level buttons and the habit and discomfort rows, all
 * registered in listInit and dispatched by view id in onClick.
 */
public class FragmentTabCalendar extends Fragment implements OnClickListener {
	private FlexibleCalendarView flexibleCalendarView;
	private ToggleButton tbt_menstruation;
	private RelativeLayout rl_dysmenorrhea;
	private ImageButton bt_pain1, bt_pain2, bt_pain3, bt_pain4, bt_pain5;
	/**
	 * Row fetched from the activity layout; it is hidden when the chosen date is later than the
	 * current moment and shown for today or earlier.
	 */
	private View beforeToday;
	private String TAG = this.getClass().getSimpleName();
	/**
	 * Pain level of the day being edited, 0 to 5, where level n means the first n pain buttons are
	 * drawn with pain_2; changed through initDysmenorrhea.
	 */
	private int dysmenorrhea = 0;
	/**
	 * Menstruation flag of the day being edited; written by dysmenorrheaShow and initListData, and
	 * saved as is by SaveCalendarDB.
	 */
	private Boolean isMenstruation = false;
	private TextView tv_showTime;
	/**
	 * Tags of the day being edited. The popups add and remove entries in place, initListData
	 * clears and refills the list, and SaveCalendarDB joins it into a dash-led string. popOnClick
	 * returns the list it is given, so these fields keep the same list objects.
	 */
	private ArrayList<String> habitList = new ArrayList<String>();
	private ArrayList<String> uncomfortableList = new ArrayList<String>();
	private int havesex = 0;
	private SharedPreferencesHelp sph;
	/**
	 * Database key of the day being edited, as year-month-day with unpadded month and day;
	 * SaveCalendarDB writes under it, so it must still name the old day whenever a save runs.
	 */
	private String curDate;
	private SimpleDateFormat format;
	/**
	 * Handle to the local database opened in init; every load and save of a day row goes through
	 * it.
	 */
	private DbUtils dbutils;
	private TableMenstruationDay tableMenstruation;
	private Gson gson;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without attaching; the fragment machinery adds the returned view to the
		// container itself.
		return inflater.inflate(R.layout.fragment_healthy_calendar, container,
				false);
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Setup runs here because every lookup goes through getActivity().findViewById, which
		// finds this fragment's views only once they are part of the activity's hierarchy.
		init();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Saves the day currently shown, so edits made since the last date click are kept when the
		// screen leaves the foreground.
		SaveCalendarDB();
	}

	private void init() {
		sph = new SharedPreferencesHelp();
		// Opens the database by name with the activity as context; both initListData and
		// SaveCalendarDB use this handle.
		dbutils = DbUtils.create(getActivity(), "warmanDB");
		tableMenstruation = new TableMenstruationDay();
		format = new SimpleDateFormat("yyyy-MM-dd");
		// The key is built without padding, matching the form used on date clicks.
		Calendar today = Calendar.getInstance();
		curDate = today.get(Calendar.YEAR) + "-"
				+ (today.get(Calendar.MONTH) + 1) + "-"
				+ today.get(Calendar.DAY_OF_MONTH);
		beforeToday = getActivity().findViewById(R.id.ll_befor_today);
		// listInit runs before initCalendar so today's row is already loaded into the fields
		// before the calendar can deliver a date click, whose first step saves those fields.
		listInit(curDate);
		initCalendar();
	}

	private void initCalendar() {
		// 获得自调控件
		tv_showTime = (TextView) getActivity().findViewById(R.id.tv_showTime);
		// The calendar widget comes from the activity layout; the header text, arrow buttons and
		// today buttons wired below all act on this one instance.
		flexibleCalendarView = (FlexibleCalendarView) getActivity()
				.findViewById(R.id.calendar_view);
		// Weeks begin on Sunday, and dates from neighbouring months are both shown and decorated
		// in the grid.
		flexibleCalendarView.setStartDayOfTheWeek(Calendar.SUNDAY);
		Calendar calendar = Calendar.getInstance();

		flexibleCalendarView.getSelectedDateItem();
		flexibleCalendarView.setDecorateDatesOutsideMonth(true);
		flexibleCalendarView.setShowDatesOutsideMonth(true);
		// 返回当天月份
		getActivity().findViewById(R.id.bt_back_today).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						flexibleCalendarView.goToCurrentDay();
						// Today is never after the current moment, so the row that a click on a
						// future date hides is made visible again here.
						beforeToday.setVisibility(View.VISIBLE);

					}
				});

		calendar.set(flexibleCalendarView.getSelectedDateItem().getYear(),
				flexibleCalendarView.getSelectedDateItem().getMonth(), 1);
		// The month from the selected item is zero-based, hence the +1: index 0 is shown as 1月.
		// The month-change listener below rewrites this header while paging.
		tv_showTime.setText(flexibleCalendarView.getSelectedDateItem()
				.getYear()
				+ "年"
				+ (flexibleCalendarView.getSelectedDateItem().getMonth() + 1)
				+ "月");

		// 点击上一月键切换
		getActivity().findViewById(R.id.pastMonth).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						flexibleCalendarView.moveToPreviousMonth();
					}
				});
		// 点击下一月键切换
		getActivity().findViewById(R.id.nextMonth).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						flexibleCalendarView.moveToNextMonth();
					}
				});
		// 点击当前日期月份
		getActivity().findViewById(R.id.bt_calendarNow).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						flexibleCalendarView.goToCurrentDay();
					}
				});

		// 监听每日点击事件
		flexibleCalendarView
				.setOnDateClickListener(new FlexibleCalendarView.OnDateClickListener() {

					@Override
					public void onDateClick(int year, int month, int day) {
						Date selectDate = null;
						// The save must come before curDate changes, because it writes the fields
						// of the day being left under that day's key. Swapping these two steps
						// would copy the old day's entries onto the newly clicked date.
						SaveCalendarDB();
						// Same unpadded form as in init: month index 2 and day 5 give a key ending
						// in -3-5, not -03-05, and it must match the key used for saving and
						// loading.
						curDate = year + "-" + (month + 1) + "-" + day;
						try {
							// SimpleDateFormat accepts the unpadded month and day, and the parsed
							// Date is midnight of that day in the default time zone.
							selectDate = format.parse(curDate);
						} catch (ParseException e) {
							e.printStackTrace();
						}

						// Because the parsed date is midnight, today itself compares as not after
						// now and keeps the row visible; only dates from tomorrow on hide it.
						if (selectDate.after(new Date())) {
							beforeToday.setVisibility(View.INVISIBLE);
						} else {
							beforeToday.setVisibility(View.VISIBLE);
						}

						String select = year + "-" + (month + 1) + "-" + day;
						// Rebinds the controls and loads the clicked day's row, replacing the
						// field values that were just saved for the previous day.
						listInit(select);
					}
				});

		// 设置更换月份监听监听
		flexibleCalendarView
				.setOnMonthChangeListener(new FlexibleCalendarView.OnMonthChangeListener() {

					@Override
					public void onMonthChange(int year, int month, int direction) {
						// Keeps the header in the same year and 1-based month form as the one set
						// during setup.
						tv_showTime.setText(year + "年" + (month + 1) + "月");
					}
				});

		// calendarView显示日期数字和颜色设置
		flexibleCalendarView
				.setCalendarView(new FlexibleCalendarView.CalendarView() {

					@Override
					public BaseCellView getCellView(int position,
							View convertView, ViewGroup parent, int cellType) {
						BaseCellView cellView = (BaseCellView) convertView;
						LayoutInflater inflater = LayoutInflater
								.from(getActivity());
						// Cells are recycled, so the default text color is applied again to
						// every cell that is not of type 2.
						if (cellView == null) {

							cellView = (BaseCellView) inflater.inflate(
									R.layout.item_save_caledar, null);
							cellView.setTextColor(getResources().getColor(
									R.color.calendar_text));
						}
						if (cellType == 2) {
							cellView.setTextColor(Color.BLUE);
							Log.e(TAG, "getCellView: ");
						} else {
							cellView.setTextColor(getResources().getColor(
									R.color.calendar_text));
						}
						return cellView;
					}

					@Override
					public BaseCellView getWeekdayCellView(int position,
							View convertView, ViewGroup parent) {
						return null;
					}

					@Override
					public String getDayOfWeekDisplayValue(int dayOfWeek,
							String defaultValue) {
						return null;
					}
				});
	}

	// 字符串转换为日期
	@SuppressLint("SimpleDateFormat")
	public static Date getDateStr(String day) {
		// Builds a new formatter on each call. Text that fails to parse has its exception printed
		// and yields null, so callers get null instead of an exception.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date date = null;
		try {
			date = sdf.parse(day);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}

	/**
	 * 不适的pop
	 */
	private void showUncomfortablePop() {
		LayoutInflater inflater = (LayoutInflater) getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.popbadfeel, null);
		// A new popup view is inflated on every call, so each tag button starts with the layout's
		// own look, and initPop then marks the tags already in uncomfortableList.
		final PopupWindow windowUncomfortable = new PopupWindow(view,
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		windowUncomfortable.setFocusable(true);// 设置PopupWindow可获得焦点
		ColorDrawable dw = new ColorDrawable(0x00000000);
		windowUncomfortable.setBackgroundDrawable(dw);
		view.setBackgroundResource(R.drawable.pop_ca_background); // 设置背景图片
		windowUncomfortable.showAtLocation(getView(), Gravity.CENTER, 20, 20); // 设置layout在PopupWindow中显示的位置

		// 设置activity阴影效果
		WindowManager.LayoutParams params = getActivity().getWindow()
				.getAttributes();
		// Dims the whole activity window to 0.7 alpha while the popup is open; onDismiss sets it
		// back to 1, so it is restored whichever way the popup is dismissed.
		params.alpha = 0.7f;
		getActivity().getWindow().setAttributes(params);
		// 添加pop窗口关闭事件，主要是实现关闭时改变背景的透明度
		windowUncomfortable.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams params = getActivity().getWindow()
						.getAttributes();
				params.alpha = 1f;
				getActivity().getWindow().setAttributes(params);
				System.out.println("popWindow消失");
			}
		});

		Button bt_uncomfortable_ok = (Button) view
				.findViewById(R.id.bt_uncomfortable_ok);
		bt_uncomfortable_ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// OK keeps the toggled entries in uncomfortableList. Nothing is written to the
				// database until another date is clicked or the screen pauses.
				windowUncomfortable.dismiss();
			}
		});

		// 取消按钮
		final ArrayList<String> uncomfortableBackup = new ArrayList<String>(
				uncomfortableList);
		// The snapshot is a separate copy, so the toggles below, which change uncomfortableList in
		// place, leave it as it was when the popup opened.
		Button bt_uncomfortable_cancel = (Button) view
				.findViewById(R.id.bt_uncomfortable_cancel);
		bt_uncomfortable_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				windowUncomfortable.dismiss();
				// Cancel restores the entries the day had when this popup opened.
				uncomfortableList.clear();
				uncomfortableList.addAll(uncomfortableBackup);
			}
		});

		// 头疼按钮事件
		final LinearLayout bt_pop_headPain = (LinearLayout) view
				.findViewById(R.id.bt_pop_headpain);
		final TextView tv_pop_headPain = (TextView) view
				.findViewById(R.id.tv_pop_headpain);
		final ImageView iv_pop_headPain = (ImageView) view
				.findViewById(R.id.iv_pop_headpain);
		// Each of the twelve discomfort tags follows one pattern: initPop marks the button if the
		// tag is already in the list, and the click handler toggles it with popOnClick. The string
		// given, such as headPain, is exactly what is stored, and it must contain no dash because
		// the saved form is split on dashes.
		initPop(bt_pop_headPain, tv_pop_headPain, iv_pop_headPain,
				R.drawable.pop_bf_headpain_normal,
				R.drawable.pop_bf_headpain_press, uncomfortableList, "headPain");
		bt_pop_headPain.setOnClickListener(new OnClickListener() {

			@SuppressWarnings("unchecked")
			@Override
			public void onClick(View v) {
				// popOnClick hands back the list it was given, so this assignment leaves the field
				// on the same object whose contents Cancel restores.
				uncomfortableList = (ArrayList<String>) popOnClick(
						bt_pop_headPain, tv_pop_headPain, iv_pop_headPain,
						R.drawable.pop_bf_headpain_normal,
						R.drawable.pop_bf_headpain_press, uncomfortableList,
						"headPain");
			}
		});

		// 感冒按钮事件
		final LinearLayout bt_pop_cold = (LinearLayout) view
				.findViewById(R.id.bt_pop_cold);
		final TextView tv_pop_cold = (TextView) view
				.findViewById(R.id.tv_pop_cold);
		final ImageView iv_pop_cold = (ImageView) view
				.findViewById(R.id.iv_pop_cold);
		initPop(bt_pop_cold, tv_pop_cold, iv_pop_cold,
				R.drawable.pop_bf_cold_normal, R.drawable.pop_bf_cold_press,
				uncomfortableList, "cold");
		bt_pop_cold.setOnClickListener(new OnClickListener() {

			@SuppressWarnings("unchecked")
			@Override
			public void onClick(View v) {
				uncomfortableList = (ArrayList<String>) popOnClick(bt_pop_cold,
						tv_pop_cold, iv_pop_cold,
						R.drawable.pop_bf_cold_normal,
						R.drawable.pop_bf_cold_press, uncomfortableList, "cold");
			}
		});

		// 腹泻按钮事件
		final LinearLayout bt_pop_diarrhea = (LinearLayout) view
				.findViewById(R.id.bt_pop_diarrhea);
		final TextView tv_pop_diarrhea = (TextView) view
				.findViewById(R.id.tv_pop_diarrhea);
		final ImageView iv_pop_diarrhea = (ImageView) view
				.findViewById(R.id.iv_pop_diarrhea);
		initPop(bt_pop_diarrhea, tv_pop_diarrhea, iv_pop_diarrhea,
				R.drawable.pop_bf_diarrhea_normal,
				R.drawable.pop_bf_diarrhea_press, uncomfortableList, "diarrhea");
		bt_pop_diarrhea.setOnClickListener(new OnClickListener() {
			@SuppressWarnings("unchecked")
			@Override
			public void onClick(View v) {
				uncomfortableList = (ArrayList<String>) popOnClick(
						bt_pop_diarrhea, tv_pop_diarrhea, iv_pop_diarrhea,
						R.drawable.pop_bf_diarrhea_normal,
						R.drawable.pop_bf_diarrhea_press, uncomfortableList,
						"diarrhea");
			}
		});

		// 疼痛按钮事件
		final LinearLayout bt_pop_pain = (LinearLayout) view
				.findViewById(R.id.bt_pop_pain);
		final TextView tv_pop_pain = (TextView) view
				.findViewById(R.id.tv_pop_pain);
		final ImageView iv_pop_pain = (ImageView) view
				.findViewById(R.id.iv_pop_pain);
		initPop(bt_pop_pain, tv_pop_pain, iv_pop_pain,
				R.drawable.pop_bf_pain_normal, R.drawable.pop_bf_pain_press,
				uncomfortableList, "pain");
		bt_pop_pain.setOnClickListener(new OnClickListener() {
			@SuppressWarnings("unchecked")
			@Override
			public void onClick(View v) {
				uncomfortableList = (ArrayList<String>) popOnClick(bt_pop_pain,
						tv_pop_pain, iv_pop_pain, R.drawable.pop_bf_pain_normal,
						R.drawable.pop_bf_pain_press, uncomfortableList, "pain");
			}
		});

		// 腰酸按钮事件
		final LinearLayout bt_pop_waist = (LinearLayout) view
				.findViewById(R.id.bt_pop_waist);
		final TextView tv_pop_waist = (TextView) view
				.findViewById(R.id.tv_pop_waist);
		final ImageView iv_pop_waist = (ImageView) view
				.findViewById(R.id.iv_pop_waist);
		initPop(bt_pop_waist, tv_pop_waist, iv_pop_waist,
				R.drawable.pop_bf_waist_normal, R.drawable.pop_bf_waist_press,
				uncomfortableList, "waist");
		bt_pop_waist.setOnClickListener(new OnClickListener() {
			@SuppressWarnings("unchecked")
			@Override
			public void onClick(View v) {
				uncomfortableList = (ArrayList<String>) popOnClick(bt_pop_waist,
						tv_pop_waist, iv_pop_waist,
						R.drawable.pop_bf_waist_normal,
						R.drawable.pop_bf_waist_press, uncomfortableList,
						"waist");
			}
		});

		// 乳房按钮事件
		final LinearLayout bt_pop_breast = (LinearLayout) view
				.findViewById(R.id.bt_pop_breast);
		final TextView tv_pop_breast = (TextView) view
				.findViewById(R.id.tv_pop_breast);
		final ImageView iv_pop_breast = (ImageView) view
				.findViewById(R.id.iv_pop_breast);
		initPop(bt_pop_breast, tv_pop_breast, iv_pop_breast,
				R.drawable.pop_bf_breast_normal,
				R.drawable.pop_bf_breast_press, uncomfortableList, "breast");
		bt_pop_breast.setOnClickListener(new OnClickListener() {
			@SuppressWarnings("unchecked")
			@Override
			public void onClick(View v) {
				uncomfortableList = (ArrayList<String>) popOnClick(
						bt_pop_breast, tv_pop_breast, iv_pop_breast,
						R.drawable.pop_bf_breast_normal,
						R.drawable.pop_bf_breast_press, uncomfortableList,
						"breast");
			}
		});

		// 白带按钮事件
		final LinearLayout bt_pop_leucorrhea = (LinearLayout) view
				.findViewById(R.id.bt_pop_leucorrhea);
		final TextView tv_pop_leucorrhea = (TextView) view
				.findViewById(R.id.tv_pop_leucorrhea);
		final ImageView iv_pop_leucorrhea = (ImageView) view
				.findViewById(R.id.iv_pop_leucorrhea);
		initPop(bt_pop_leucorrhea, tv_pop_leucorrhea, iv_pop_leucorrhea,
				R.drawable.pop_bf_leucorrhea_normal,
				R.drawable.pop_bf_leucorrhea_press, uncomfortableList,
				"leucorrhea");
		bt_pop_leucorrhea.setOnClickListener(new OnClickListener() {
			@SuppressWarnings("unchecked")
			@Override
			public void onClick(View v) {
				uncomfortableList = (ArrayList<String>) popOnClick(
						bt_pop_leucorrhea, tv_pop_leucorrhea, iv_pop_leucorrhea,
						R.drawable.pop_bf_leucorrhea_normal,
						R.drawable.pop_bf_leucorrhea_press, uncomfortableList,
						"leucorrhea");
			}
		});

		// 痘痘按钮事件
		final LinearLayout bt_pop_pox = (LinearLayout) view
				.findViewById(R.id.bt_pop_pox);
		final TextView tv_pop_pox = (TextView) view
				.findViewById(R.id.tv_pop_pox);
		final ImageView iv_pop_pox = (ImageView) view
				.findViewById(R.id.iv_pop_pox);
		initPop(bt_pop_pox, tv_pop_pox, iv_pop_pox, R.drawable.pop_bf_pox_normal,
				R.drawable.pop_bf_pox_press, uncomfortableList, "pox");
		bt_pop_pox.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				uncomfortableList = (ArrayList<String>) popOnClick(bt_pop_pox,
						tv_pop_pox, iv_pop_pox, R.drawable.pop_bf_pox_normal,
						R.drawable.pop_bf_pox_press, uncomfortableList, "pox");
			}
		});

		// 食欲按钮事件
		final LinearLayout bt_pop_appetite = (LinearLayout) view
				.findViewById(R.id.bt_pop_appetite);
		final TextView tv_pop_appetite = (TextView) view
				.findViewById(R.id.tv_pop_appetite);
		final ImageView iv_pop_appetite = (ImageView) view
				.findViewById(R.id.iv_pop_appetite);
		initPop(bt_pop_appetite, tv_pop_appetite, iv_pop_appetite,
				R.drawable.pop_bf_appetite_normal,
				R.drawable.pop_bf_appetite_press, uncomfortableList, "appetite");
		bt_pop_appetite.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				uncomfortableList = (ArrayList<String>) popOnClick(
						bt_pop_appetite, tv_pop_appetite, iv_pop_appetite,
						R.drawable.pop_bf_appetite_normal,
						R.drawable.pop_bf_appetite_press, uncomfortableList,
						"appetite");
			}
		});

		// 全身疼痛按钮事件
		final LinearLayout bt_pop_allpain = (LinearLayout) view
				.findViewById(R.id.bt_pop_allpain);
		final TextView tv_pop_allpain = (TextView) view
				.findViewById(R.id.tv_pop_allpain);
		final ImageView iv_pop_allpain = (ImageView) view
				.findViewById(R.id.iv_pop_allpain);
		initPop(bt_pop_allpain, tv_pop_allpain, iv_pop_allpain,
				R.drawable.pop_bf_allpain_normal,
				R.drawable.pop_bf_allpain_press, uncomfortableList, "allpain");
		bt_pop_allpain.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				uncomfortableList = (ArrayList<String>) popOnClick(
						bt_pop_allpain, tv_pop_allpain, iv_pop_allpain,
						R.drawable.pop_bf_allpain_normal,
						R.drawable.pop_bf_allpain_press, uncomfortableList,
						"allpain");
			}
		});

		// 刺痛按钮事件
		final LinearLayout bt_pop_sting = (LinearLayout) view
				.findViewById(R.id.bt_pop_sting);
		final TextView tv_pop_sting = (TextView) view
				.findViewById(R.id.tv_pop_sting);
		final ImageView iv_pop_sting = (ImageView) view
				.findViewById(R.id.iv_pop_sting);
		initPop(bt_pop_sting, tv_pop_sting, iv_pop_sting,
				R.drawable.pop_bf_sting_normal, R.drawable.pop_bf_sting_press,
				uncomfortableList, "sting");
		bt_pop_sting.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				uncomfortableList = (ArrayList<String>) popOnClick(bt_pop_sting,
						tv_pop_sting, iv_pop_sting,
						R.drawable.pop_bf_sting_normal,
						R.drawable.pop_bf_sting_press, uncomfortableList,
						"sting");
			}
		});

		// 其他按钮事件
		final LinearLayout bt_pop_other = (LinearLayout) view
				.findViewById(R.id.bt_pop_other);
		final TextView tv_pop_other = (TextView) view
				.findViewById(R.id.tv_pop_other);
		final ImageView iv_pop_other = (ImageView) view
				.findViewById(R.id.iv_pop_other);
		initPop(bt_pop_other, tv_pop_other, iv_pop_other,
				R.drawable.pop_bf_other_normal, R.drawable.pop_bf_other_press,
				uncomfortableList, "other");
		bt_pop_other.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				uncomfortableList = (ArrayList<String>) popOnClick(bt_pop_other,
						tv_pop_other, iv_pop_other,
						R.drawable.pop_bf_other_normal,
						R.drawable.pop_bf_other_press, uncomfortableList,
						"other");
			}
		});

	}

	/**
	 * 生活习惯的pop
	 */
	private void showHabitPop() {
		LayoutInflater inflater = (LayoutInflater) getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.popfruit, null);
		final PopupWindow windowHabit = new PopupWindow(view,
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		windowHabit.setFocusable(true);// 设置PopupWindow可获得焦点
		ColorDrawable dw = new ColorDrawable(0x00000000);
		windowHabit.setBackgroundDrawable(dw);
		view.setBackgroundResource(R.drawable.pop_ca_background); // 设置背景图片

		// Unlike the discomfort popup, this one is given a custom animation style before it is
		// shown.
		windowHabit.setAnimationStyle(R.style.mypopwindow_anim_style);
		windowHabit.showAtLocation(getView(), Gravity.CENTER, 20, 20); // 设置layout在PopupWindow中显示的位置

		// 设置activity阴影效果
		WindowManager.LayoutParams params = getActivity().getWindow()
				.getAttributes();
		params.alpha = 0.7f;
		getActivity().getWindow().setAttributes(params);
		// 添加pop窗口关闭事件，主要是实现关闭时改变背景的透明度
		windowHabit.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams params = getActivity().getWindow()
						.getAttributes();
				params.alpha = 1f;
				getActivity().getWindow().setAttributes(params);
				System.out.println("popWindow消失");
			}
		});

		// Copy taken before any habit is toggled; Cancel below clears habitList and refills it
		// from this copy.
		final ArrayList<String> habitBackup = new ArrayList<String>(habitList);
		Button bt_fruit_ok = (Button) view.findViewById(R.id.bt_fruit_ok);
		Button bt_fruit_cancel = (Button) view
				.findViewById(R.id.bt_fruit_cancel);
		bt_fruit_cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				windowHabit.dismiss();
				// As with the discomfort popup, cancel restores the habits the day had when
				// this popup opened.
				habitList.clear();
				habitList.addAll(habitBackup);
			}
		});
		bt_fruit_ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				windowHabit.dismiss();
			}
		});

		// 水果选择
		final LinearLayout bt_habit_fruit = (LinearLayout) view
				.findViewById(R.id.bt_habit_fruit);
		final TextView tv_habit_fruit = (TextView) view
				.findViewById(R.id.tx_habit_fruit);
		final ImageView iv_habit_fruit = (ImageView) view
				.findViewById(R.id.iv_habit_fruit);

		// The three habit tags, fruit, run and shit, use the same mark-then-toggle pattern as the
		// discomfort tags, against habitList.
		initPop(bt_habit_fruit, tv_habit_fruit, iv_habit_fruit,
				R.drawable.fruit_nomal, R.drawable.fruit_press, habitList,
				"fruit");
		bt_habit_fruit.setOnClickListener(new OnClickListener() {
			@SuppressWarnings("unchecked")
			@Override
			public void onClick(View v) {
				habitList = (ArrayList<String>) popOnClick(bt_habit_fruit,
						tv_habit_fruit, iv_habit_fruit, R.drawable.fruit_nomal,
						R.drawable.fruit_press, habitList, "fruit");

			}
		});
		// 运动选择
		final LinearLayout bt_habit_run = (LinearLayout) view
				.findViewById(R.id.bt_habit_run);
		final TextView tv_habit_run = (TextView) view
				.findViewById(R.id.tv_habit_run);
		final ImageView iv_habit_run = (ImageView) view
				.findViewById(R.id.iv_habit_run);

		initPop(bt_habit_run, tv_habit_run, iv_habit_run, R.drawable.run_nomal,
				R.drawable.run_press, habitList, "run");

		bt_habit_run.setOnClickListener(new OnClickListener() {
			@SuppressWarnings("unchecked")
			@Override
			public void onClick(View v) {
				habitList = (ArrayList<String>) popOnClick(bt_habit_run,
						tv_habit_run, iv_habit_run, R.drawable.run_nomal,
						R.drawable.run_press, habitList, "run");

			}
		});

		// 大小便选择
		final LinearLayout bt_habit_shit = (LinearLayout) view
				.findViewById(R.id.bt_habit_shit);
		final TextView tv_habit_shit = (TextView) view
				.findViewById(R.id.tv_habit_shit);
		final ImageView iv_habit_shit = (ImageView) view
				.findViewById(R.id.iv_habit_shit);
		initPop(bt_habit_shit, tv_habit_shit, iv_habit_shit,
				R.drawable.shit_nomal, R.drawable.shit_press, habitList, "shit");
		bt_habit_shit.setOnClickListener(new OnClickListener() {
			@SuppressWarnings("unchecked")
			@Override
			public void onClick(View v) {
				habitList = (ArrayList<String>) popOnClick(bt_habit_shit,
						tv_habit_shit, iv_habit_shit, R.drawable.shit_nomal,
						R.drawable.shit_press, habitList, "shit");
			}
		});
	}

	// 选完返回一个选完的集合
	private ArrayList<String> popOnClick(LinearLayout linearlayout,
			TextView textview, ImageView imageview, int nomalId, int pressId,
			ArrayList<String> judgmentList, String commend) {
		// Toggles one tag. If it is present, the button goes back to the normal look (transparent
		// background, grey text 0xFFA0A0A0, normal icon) and the tag is removed; otherwise it gets
		// the pressed look and the tag is appended. A tag is added only when absent, so tapping
		// never creates duplicates.
		if (judgmentList(judgmentList, commend)) {
			linearlayout.setBackgroundColor(0x00000000);
			textview.setTextColor(0xFFA0A0A0);
			imageview.setBackgroundResource(nomalId);
			// remove drops only the first matching entry; a list loaded from a stored string such
			// as -fruit-fruit would still hold one fruit after this tap and still count it as
			// selected.
			judgmentList.remove(commend);
		} else {
			linearlayout.setBackgroundResource(R.drawable.pop_button_back_ok);
			textview.setTextColor(0xFFFFFFFF);
			imageview.setBackgroundResource(pressId);
			judgmentList.add(commend);
		}
		// Returns the same list it received, changed in place.
		return judgmentList;
	}

	// 初始化Pop控件事件，根据数据修改样式
	private void initPop(LinearLayout linearlayout, TextView textview,
			ImageView imageview, int nomalId, int pressId,
			ArrayList<String> list, String commend) {
		// Only the selected case is styled; for an absent tag nothing is set and the button keeps
		// the look of the freshly inflated popup layout.
		if (judgmentList(list, commend)) {
			linearlayout.setBackgroundResource(R.drawable.pop_button_back_ok);
			textview.setTextColor(0xFFFFFFFF);
			imageview.setBackgroundResource(pressId);
		}
	}

	private void listInit(String Date) {
		// 获得事件
		rl_dysmenorrhea = (RelativeLayout) getActivity().findViewById(
				R.id.rl_dysmenorrhea);
		tbt_menstruation = (ToggleButton) getActivity().findViewById(
				R.id.tbt_menstruation);
		// The toggle drives dysmenorrheaShow, which both sets isMenstruation and opens or
		// collapses the pain row; this listener is set anew on every call of listInit.
		tbt_menstruation.setOnToggleChanged(new OnToggleChanged() {

			@Override
			public void onToggle(boolean on) {
				if (on) {
					dysmenorrheaShow(true);
				} else {
					dysmenorrheaShow(false);
				}
			}
		});
		RelativeLayout bt_sex = (RelativeLayout) getActivity().findViewById(
				R.id.bt_sex);
		RelativeLayout bt_habit = (RelativeLayout) getActivity().findViewById(
				R.id.bt_habit);
		RelativeLayout bt_feelBad = (RelativeLayout) getActivity()
				.findViewById(R.id.bt_feelbad);
		// Views are looked up again on every call, since listInit runs once at setup and again on
		// each date click.
		bt_pain1 = (ImageButton) getActivity().findViewById(R.id.bt_pain);
		bt_pain2 = (ImageButton) getActivity().findViewById(R.id.bt_pain2);
		bt_pain3 = (ImageButton) getActivity().findViewById(R.id.bt_pain3);
		bt_pain4 = (ImageButton) getActivity().findViewById(R.id.bt_pain4);
		bt_pain5 = (ImageButton) getActivity().findViewById(R.id.bt_pain5);

		// 绑定事件
		bt_sex.setOnClickListener(this);
		bt_habit.setOnClickListener(this);
		bt_feelBad.setOnClickListener(this);
		bt_pain1.setOnClickListener(this);
		bt_pain2.setOnClickListener(this);
		bt_pain3.setOnClickListener(this);
		bt_pain4.setOnClickListener(this);
		bt_pain5.setOnClickListener(this);

		// Loading comes last, so the pain buttons and the toggle fetched above exist when
		// initListData styles them.
		initListData(Date);

	}

	private void initListData(String date) {
		// 数据初始化
		TableCalendar tableCalendar = new TableCalendar();

		// Both lists are emptied first, so a day without a stored row starts with no tags instead
		// of those of the previously viewed day.
		if (habitList.size() != 0) {
			habitList.clear();
		}
		if (uncomfortableList.size() != 0) {
			uncomfortableList.clear();
		}

		try {
			// The date string is used as the row's id; a null result means no row exists for that
			// key and leads to the reset branch below.
			tableCalendar = dbutils.findById(TableCalendar.class, date);
		} catch (DbException e) {
			e.printStackTrace();
		}
		if (tableCalendar != null) {
			dysmenorrhea = tableCalendar.getDysmenorrhea();
			String habit = tableCalendar.getHabit();
			tableCalendar.getHaveSex();
			isMenstruation = tableCalendar.getIsMenstruation();
			String Uncomfortable = tableCalendar.getUncomfortable();

			// Sets the toggle and the pain row to match the stored flag; dysmenorrheaShow also
			// writes the same value back into isMenstruation.
			if (isMenstruation) {
				tbt_menstruation.setToggleOn();
				dysmenorrheaShow(true);
			} else {
				tbt_menstruation.setToggleOff();
				dysmenorrheaShow(false);
			}
			// Redraws the pain buttons for the stored level; for a level of 0 to 5 the field keeps
			// the same value.
			initDysmenorrhea(dysmenorrhea);
			// Because of the leading dash, "-fruit-run" splits into "", "fruit" and "run". The
			// empty entry matches no popup button and is skipped.
			String[] habitL = habit.split("\\-");
			String[] unComfortableL = Uncomfortable.split("\\-");
			for (String string2 : habitL) {
				if (!string2.isEmpty())
					habitList.add(string2);
			}
			for (String string3 : unComfortableL) {
				if (!string3.isEmpty())
					uncomfortableList.add(string3);
			}
		} else {
			// No row exists for this date, so the screen is reset to not menstruating, level 0
			// and, through the clearing above, no tags. The next save writes these defaults as a
			// new row for the date.
			tbt_menstruation.setToggleOff();
			dysmenorrheaShow(false);
			isMenstruation = false;
			dysmenorrhea = initDysmenorrhea(0);
		}
	}

	// 判断是否在集合里头
	private Boolean judgmentList(ArrayList<String> list, String commend) {
		// Scans the whole list; the result is true when any entry equals commend, and false for an
		// empty list.
		Boolean judgment = false;
		for (String string : list) {
			if (string.equals(commend)) {
				judgment = true;
			}
		}
		return judgment;
	}

	// 监听点击的事件
	@Override
	public void onClick(View v) {
		// Pain buttons 1 to 5 set the level to their own number, while the habit and discomfort
		// rows open their popups. Any other id registered with this listener falls through to
		// default and changes nothing.
		switch (v.getId()) {
		case R.id.bt_pain:
			dysmenorrhea = initDysmenorrhea(1);
			break;
		case R.id.bt_pain4:
			dysmenorrhea = initDysmenorrhea(4);
			break;
		case R.id.bt_pain3:
			dysmenorrhea = initDysmenorrhea(3);
			break;
		case R.id.bt_pain2:
			dysmenorrhea = initDysmenorrhea(2);
			break;
		case R.id.bt_pain5:
			dysmenorrhea = initDysmenorrhea(5);
			break;
		case R.id.bt_habit:
			showHabitPop();
			break;
		case R.id.bt_feelbad:
			showUncomfortablePop();
			break;
		default:
			break;
		}
	}

	// 初始化经痛数据
	private int initDysmenorrhea(int judgment) {
		// Draws level n by giving the first n pain buttons pain_2 and the rest pain_1; for
		// example, 3 gives buttons 1 to 3 pain_2 and buttons 4 and 5 pain_1. Each case also stores
		// n in dysmenorrhea, while a value outside 0 to 5 matches no case and leaves the buttons
		// and the field as they were.
		switch (judgment) {
		case 0:
			dysmenorrhea = 0;
			bt_pain1.setBackgroundResource(R.drawable.pain_1);
			bt_pain2.setBackgroundResource(R.drawable.pain_1);
			bt_pain3.setBackgroundResource(R.drawable.pain_1);
			bt_pain4.setBackgroundResource(R.drawable.pain_1);
			bt_pain5.setBackgroundResource(R.drawable.pain_1);
			break;
		case 1:
			bt_pain1.setBackgroundResource(R.drawable.pain_2);
			bt_pain2.setBackgroundResource(R.drawable.pain_1);
			bt_pain3.setBackgroundResource(R.drawable.pain_1);
			bt_pain4.setBackgroundResource(R.drawable.pain_1);
			bt_pain5.setBackgroundResource(R.drawable.pain_1);
			dysmenorrhea = 1;
			break;

		case 2:
			bt_pain1.setBackgroundResource(R.drawable.pain_2);
			bt_pain2.setBackgroundResource(R.drawable.pain_2);
			bt_pain3.setBackgroundResource(R.drawable.pain_1);
			bt_pain4.setBackgroundResource(R.drawable.pain_1);
			bt_pain5.setBackgroundResource(R.drawable.pain_1);
			dysmenorrhea = 2;
			break;

		case 3:
			bt_pain1.setBackgroundResource(R.drawable.pain_2);
			bt_pain2.setBackgroundResource(R.drawable.pain_2);
			bt_pain3.setBackgroundResource(R.drawable.pain_2);
			bt_pain4.setBackgroundResource(R.drawable.pain_1);
			bt_pain5.setBackgroundResource(R.drawable.pain_1);
			dysmenorrhea = 3;
			break;
		case 4:
			bt_pain1.setBackgroundResource(R.drawable.pain_2);
			bt_pain2.setBackgroundResource(R.drawable.pain_2);
			bt_pain3.setBackgroundResource(R.drawable.pain_2);
			bt_pain4.setBackgroundResource(R.drawable.pain_2);
			bt_pain5.setBackgroundResource(R.drawable.pain_1);
			dysmenorrhea = 4;
			break;
		case 5:
			bt_pain1.setBackgroundResource(R.drawable.pain_2);
			bt_pain2.setBackgroundResource(R.drawable.pain_2);
			bt_pain3.setBackgroundResource(R.drawable.pain_2);
			bt_pain4.setBackgroundResource(R.drawable.pain_2);
			bt_pain5.setBackgroundResource(R.drawable.pain_2);
			dysmenorrhea = 5;
			break;
		}
		// Returns the field itself, which callers also assign back to dysmenorrhea.
		return dysmenorrhea;
	}

	private void SaveCalendarDB() {
		// Each tag is appended after a dash, so [fruit, run] becomes -fruit-run and an empty list
		// becomes the empty string; initListData splits this back and skips the empty first piece.
		String unComfortable = "", habit = "";
		TableCalendar tableCalendar = new TableCalendar();
		for (String string : habitList) {
			habit = habit + "-" + string;
		}
		for (String string : uncomfortableList) {
			unComfortable = unComfortable + "-" + string;
		}

		// The row is rebuilt entirely from the in-memory fields on every save; setHaveSex and
		// setUpData always get the fixed values shown, not anything loaded from the stored row.
		tableCalendar.setDate(curDate);
		tableCalendar.setDysmenorrhea(dysmenorrhea);
		tableCalendar.setHabit(habit);
		tableCalendar.setHaveSex("2");
		tableCalendar.setIsMenstruation(isMenstruation);
		tableCalendar.setUncomfortable(unComfortable);
		tableCalendar.setUpData(false);
		try {
			// saveOrUpdate writes the row whether or not one already exists for this key; a
			// DbException is only printed, and the fields in memory stay as they are.
			dbutils.saveOrUpdate(tableCalendar);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	// 动态改变List控件大小
	private void dysmenorrheaShow(boolean show) {
		// The pain row is hidden by setting its height to 0 pixels rather than by changing its
		// visibility; when shown, it gets the pixel size DimensionUtils.getSizeInPixels returns
		// for 44.
		ViewGroup.LayoutParams P = rl_dysmenorrhea.getLayoutParams();
		if (show) {
			// Toggle changes reach isMenstruation here, so the flag that SaveCalendarDB writes
			// follows the switch the user last set.
			isMenstruation = true;
			P.height = DimensionUtils.getSizeInPixels(44, getActivity());
		} else {
			isMenstruation = false;
			P.height = DimensionUtils.getSizeInPixels(0, getActivity());
		}
		rl_dysmenorrhea.setLayoutParams(P);
	}
}
