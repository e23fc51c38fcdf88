/*
 * Fragment acting as the view of a presenter-driven period calendar screen. It binds the layout
 * with ButterKnife and forwards user actions to the presenter: date picks, month paging, rating
 * bars, yes/no toggles and popup choices. The presenter in turn calls the setters here to redraw
 * text, ratings, buttons and the calendar. The presenter must be handed in through setPresenter
 * before onActivityCreated, which wires the calendar and rating listeners and then calls
 * presenter.onStart(). Three popups (uncomfortable grid, habit list, sex wheel) are built on first
 * use and reused afterwards; each dims the activity window while shown and restores it on dismiss.
 * The flags dysmenorrheaOn, loveOn and periodEnding mirror presenter state so taps can flip them
 * and keep the button images in step.
 */
package com.dralaren.warman.main.frag.female;

import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dralaren.warman.R;
import com.dralaren.warman.base.BaseFragment;
import com.dralaren.warman.main.contract.MaleTabContract;
import com.dralaren.warman.main.tags.SpaceItemDecoration;
import com.dralaren.warman.main.tags.TagAdapter;
import com.dralaren.warman.utils.DensityUtils;
import com.dralaren.warman.utils.bus.model.ItemInfo;
import com.dralaren.warman.widget.RatingBar;
import com.dralaren.warman.widget.newcalendar.CalendarView;
import com.dralaren.warman.widget.toggleButton.ToggleButton;
import com.dralaren.warman.widget.wheel.WheelViewSex;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

/**
 * Implements View.OnClickListener so one onClick handles both the ButterKnife-bound screen buttons
 * and the OK/Cancel buttons inside the tag popups, which are wired by hand when those popups are
 * built.
 */
public class CalendarFemaleFrag extends BaseFragment implements View.OnClickListener, MaleTabContract.MaleTabPresenter {
    private static String TAG = "CalendarFemaleFrag";

    @BindView(R.id.tv_showTime)
    TextView tvShowTime;
    @BindView(R.id.calendarView)
    CalendarView calendarView;
    @BindView(R.id.iv_ca_menstruation)
    ImageView ivCaMenstruation;
    @BindView(R.id.tv_ca_menstruation)
    TextView tvCaMenstruation;
    @BindView(R.id.iv_pain)
    ImageView ivPain;
    @BindView(R.id.tv_pain)
    TextView tvPain;
    @BindView(R.id.rb_dysmenorrhea)
    RatingBar rbDysmenorrhea;
    @BindView(R.id.rl_dysmenorrhea)
    RelativeLayout rlDysmenorrhea;
    @BindView(R.id.ib_feel_bad)
    ImageView ibFeelbad;
    @BindView(R.id.tv_feel_bad)
    TextView tvFeelbad;
    @BindView(R.id.bt_feel_bad)
    RelativeLayout btFeelbad;
    @BindView(R.id.bt_calendarNow)
    ImageButton btCalendarNow;
    @BindView(R.id.bt_back_today)
    Button btBackToday;
    @BindView(R.id.ll_before_today)
    LinearLayout llBeforToday;
    @BindView(R.id.iv_sus_habit)
    TextView ivSusHabit;
    @BindView(R.id.bt_habit)
    RelativeLayout btHabit;
    @BindView(R.id.tv_habit)
    TextView tvHabit;
    @BindView(R.id.rb_liuliang)
    RatingBar rb_liuliang;
    @BindView(R.id.rl_liuliang)
    RelativeLayout rl_liuliang;

    @BindView(R.id.imageView1)
    ImageView imageView1;
    @BindView(R.id.tv_ca_sex)
    TextView tvCaSex;
    @BindView(R.id.iv_sex)
    ImageView ivSex;
    @BindView(R.id.bt_sex)
    RelativeLayout btSex;

    @BindView(R.id.pastMonth)
    ImageButton pastMonth;
    @BindView(R.id.nextMonth)
    ImageButton nextMonth;
    @BindView(R.id.tv_rangeTime)
    TextView tvRangeTime;

    @BindView(R.id.health_dym_no)
    TextView health_dym_no;
    @BindView(R.id.health_dym_yes)
    TextView health_dym_yes;
    @BindView(R.id.health_love_yes)
    TextView health_love_yes;
    @BindView(R.id.health_love_no)
    TextView health_love_no;

    @BindView(R.id.health_dym)
    LinearLayout health_dym_kg;
    @BindView(R.id.health_love)
    LinearLayout health_love_kg;

    @BindView(R.id.tbt_menstruation)
    ToggleButton tbtMenstruation;
    @BindView(R.id.iv_sus_ML)
    TextView ivSusML;
    @BindView(R.id.iv_sus_uncomfortable)
    TextView ivSusUncomfortable;


    private TagAdapter uncomfortableAdapter, habitAdapter;
    private PopupWindow uncomfortablePopup, habitPopup, sexPopup;
    /**
     * Set to true only around the dismiss calls in the Cancel branch of onClick; the tag popups'
     * dismiss listeners read it to decide whether to pass the adapter's selection to the
     * presenter.
     */
    private boolean popupCancelled;
    private WheelViewSex sexWheel;
    private int pendingState;
    /**
     * Whether the period is marked as running; flipped by the health_dym tap and overwritten by
     * setMenstruationOn.
     */
    private boolean dysmenorrheaOn;
    /**
     * Local copy of the stored love flag, which the presenter keeps as 1 or 0; read at start-up,
     * flipped on tap and replaced by showLove.
     */
    private boolean loveOn = false;
    /**
     * While true, the health_dym tap is refused with a toast; written by setPeriodEnding and
     * showMenstruationStatus.
     */
    private boolean periodEnding = false;

    /**
     * Null until setPresenter runs, and almost every listener and callback here dereferences it,
     * so it must be set before onActivityCreated.
     */
    private MaleTabContract.MaleTabView presenter;

    /**
     * Month names indexed by zero-based month, loaded in onActivityCreated; showDateText depends
     * on it being loaded first.
     */
    private String[] months;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //对于fragment,MVP模式中得View层现在由fragment来完成
        View view = inflater.inflate(R.layout.main_female_calendar_frag, container, false);
        // Binding has to happen here, before onActivityCreated touches any of the @BindView
        // fields.
        ButterKnife.bind(this, view);
        return view;

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        months = getResources().getStringArray(R.array.month);

        calendarView.setOnDateSelectedListener((calendar1, isClick) -> {
            // CalendarView reports a one-based month, so one is subtracted to match the zero-based
            // Calendar.MONTH used in resetToToday; March arrives as 3 and is sent as 2. The last
            // argument is 0 here and 1 from resetToToday.
            presenter.loadDay(calendar1.getYear(), calendar1.getMonth() - 1, calendar1.getDay(), 0);
        });
        // Called after the date listener is in place, so any date selection the calendar reports
        // from here on reaches the presenter.
        presenter.onStart();

        // Same one-based to zero-based shift, because the month is used as an index into months.
        calendarView.setOnMonthChangeListener((year, month) -> showDateText(year, month - 1));

        rbDysmenorrhea.setOnRatingChangeListener(rating -> {
            // The rating is truncated to int before saving, so 2.5 is stored as 2.
            presenter.saveRecordType((int) rating);
            String[] levels = getResources().getStringArray(R.array.tj_level);
            // The truncated rating also indexes tj_level, so that array needs an entry for every
            // whole value the bar can report.
            Toast.makeText(getActivity(), levels[(int)rating], Toast.LENGTH_SHORT).show();
        });

        rb_liuliang.setOnRatingChangeListener(rating -> {
            Log.e(TAG, "onActivityCreated: 当前的数据是" + rating);
            // Flow rating is truncated and saved the same way, without a toast.
            presenter.saveFlowLevel((int) rating);
        });
        //是否正在做爱
        loveOn = presenter.getIsLove() == 1 ? true : false;
        // Buttons are drawn from the presenter's stored value at start-up, so the first tap flips
        // from that value.
        setLoveButtons(loveOn);
    }

    @Override
    public void setSymptomRowsVisible(boolean visible) {
        // Rows are collapsed to zero height rather than hidden, and restored to 44dp; the
        // pain-rating row and the flow-rating row both follow the same flag.
        ViewGroup.LayoutParams layoutParams = rlDysmenorrhea.getLayoutParams();
        if (visible) {
            layoutParams.height = DensityUtils.dpToPx(44.0f, getActivity());
        } else {
            layoutParams.height = DensityUtils.dpToPx(0.0f, getActivity());
        }
        rlDysmenorrhea.setLayoutParams(layoutParams);

        ViewGroup.LayoutParams layoutParams2 = rl_liuliang.getLayoutParams();
        if (visible) {
            layoutParams2.height = DensityUtils.dpToPx(44.0f, getActivity());
        } else {
            layoutParams2.height = DensityUtils.dpToPx(0.0f, getActivity());
        }
        rl_liuliang.setLayoutParams(layoutParams2);
    }

    @Override
    public void setPeriodEnding(boolean willEnding) {
        this.periodEnding = willEnding;
    }

    @Override
    public void showMenstruationStatus(int mid, boolean willEnding, boolean today) {
        // Only periodEnding and the yes/no button images change here; dysmenorrheaOn and the
        // symptom row heights are left as they were.
        this.periodEnding = willEnding;

        // Yes is shown when mid is 1 or the period is about to end; otherwise No.
        if (mid == 1 || willEnding) {
            setDysmenorrheaButtons(true);
        } else {
            setDysmenorrheaButtons(false);
        }
        if (today) {
            tvCaMenstruation.setText(getActivity().getResources().getString(R.string.health_dymgo));
        } else {
            tvCaMenstruation.setText(getActivity().getResources().getString(R.string.health_dymcom));
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Redraws the calendar on every resume so it reflects whatever data it reads at that
        // point.
        calendarView.refresh();
    }

    @Override
    public void showRemainingDays(int i) {
        // Zero means the period is running. A negative count is shown as its absolute value in the
        // nocoming text (-3 formats as 3). A positive count goes into the remaining text
        // unchanged.
        if (i == 0) {
            tvRangeTime.setText("正处于大姨妈的洗礼");
        } else if (i < 0) {
            tvRangeTime.setText(String.format(getString(R.string.nocoming), -i));
        } else {
            tvRangeTime.setText(String.format(getString(R.string.remaining), i));
        }
    }

    @Override
    public void refreshCalendar(Date date) {
        calendarView.refresh();
    }

    @Override
    @OnClick({
            R.id.bt_back_today,
            R.id.bt_calendarNow,
            R.id.bt_feel_bad,
            R.id.bt_habit,
            R.id.bt_sex,
            R.id.nextMonth,
            R.id.pastMonth,
            R.id.health_dym,
            R.id.health_love


    })
    public void onClick(View view) {
        // The two popup button ids handled below are not in the @OnClick list; they reach this
        // method through the setOnClickListener(this) calls made when the tag popups are built.
        switch (view.getId()) {
            case R.id.bt_feel_bad:             //不舒服
                presenter.updateUncomfortableView();
                break;
            case R.id.bt_back_today:            //点击返回今天
            case R.id.bt_calendarNow:
                resetToToday();
                break;
            case R.id.bt_habit:
                presenter.updateHabitsView();
                break;
            case R.id.bt_sex:
                presenter.updateSexView();
                break;

            // OK only dismisses; saving is done by the popup's dismiss listener, because
            // popupCancelled is false at this point.
            case R.id.bt_uncomfortable_ok:      //确定按钮
                if (uncomfortablePopup != null && uncomfortablePopup.isShowing()) {
                    uncomfortablePopup.dismiss();
                }
                if (habitPopup != null && habitPopup.isShowing()) {
                    habitPopup.dismiss();
                }
                break;
            case R.id.bt_uncomfortable_cancel:  //取消消按钮
                // The dismiss listener skips its save, so the day keeps what was stored when the
                // popup opened; the next opening loads that again.
                popupCancelled = true;
                if (uncomfortablePopup != null && uncomfortablePopup.isShowing()) {
                    uncomfortablePopup.dismiss();
                }
                if (habitPopup != null && habitPopup.isShowing()) {
                    habitPopup.dismiss();
                }
                // Reset right after the dismiss calls, so a later OK, back press or outside tap
                // saves again.
                popupCancelled = false;
                break;
            case R.id.nextMonth:
                calendarView.scrollToNext(true);
                break;
            case R.id.pastMonth:
                calendarView.scrollToPrevious(true);
                break;
            case R.id.health_dym:
                // While periodEnding is true, the toggle is refused and nothing is recorded.
                if (!periodEnding) {
                    // Local state is flipped first so the rows, presenter call and buttons all
                    // follow the new value. updateCycleDays runs last, after start or end has
                    // been recorded.
                    dysmenorrheaOn = !dysmenorrheaOn;
                    setSymptomRowsVisible(dysmenorrheaOn);

                    if (dysmenorrheaOn) {
                        //开始经期
                        presenter.refreshByState();
                    } else {
                        //结束经期
                        presenter.syncCycleRecords();
                    }

                    setDysmenorrheaButtons(dysmenorrheaOn);
                    presenter.updateCycleDays();
                } else {
                    Toast.makeText(getActivity(), "请在结束的那天选是", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.health_love:
                // The new value is saved as 1 for yes and 0 for no, the same encoding getIsLove is
                // compared against in onActivityCreated.
                loveOn = !loveOn;
                setLoveButtons(loveOn);
                presenter.saveIsLove(loveOn ? 1 : 0);
                break;

        }
    }

    /**
     * Yes is drawn by giving only the yes view the anniu image, No by giving only the no view
     * youanniu; resource id 0 clears the other view's background.
     */
    private void setDysmenorrheaButtons(boolean yes) {
        if (!yes) {
            health_dym_no.setBackgroundResource(R.mipmap.youanniu);
            health_dym_yes.setBackgroundResource(0);
        } else {
            health_dym_no.setBackgroundResource(0);
            health_dym_yes.setBackgroundResource(R.mipmap.anniu);
        }
    }

    /**
     * Same two-image scheme as setDysmenorrheaButtons, applied to the love pair.
     */
    private void setLoveButtons(boolean yes) {
        if (!yes) {
            health_love_no.setBackgroundResource(R.mipmap.youanniu);
            health_love_yes.setBackgroundResource(0);
        } else {
            health_love_no.setBackgroundResource(0);
            health_love_yes.setBackgroundResource(R.mipmap.anniu);
        }
    }


    @Override
    public void showLove(boolean isLove) {

        Log.i("health", "show isLove: " + isLove);
        // loveOn is updated together with the buttons, so the next tap flips from the presenter's
        // value rather than a stale local one.
        setLoveButtons(isLove);
        loveOn = isLove;
    }


    @Override
    public void setPresenter(MaleTabContract.MaleTabView presenter) {
        this.presenter = presenter;
    }

    @Override
    public void setMenstruationOn(boolean yes) {
        // Sets only the flag and the buttons; symptom row heights change separately through
        // setSymptomRowsVisible.
        dysmenorrheaOn = yes;
        if (dysmenorrheaOn) {
            setDysmenorrheaButtons(true);
        } else {
            setDysmenorrheaButtons(false);
        }
    }

    @Override
    public void setRatings(int level, int level2) {
        // level drives the dysmenorrhea bar and level2 the flow bar.
        rbDysmenorrhea.setStar(level);
        rb_liuliang.setStar(level2);
    }

    @Override
    public void setMlHint(String hint) {
        // A null or empty hint shows the suspension drawable with no text; otherwise the
        // background becomes transparent and the hint text is shown. The habit and uncomfortable
        // hint setters below follow the same rule for their own labels.
        if (TextUtils.isEmpty(hint)) {
            ivSusML.setBackgroundResource(R.drawable.suspension);
            ivSusML.setText("");
        } else {
            ivSusML.setBackgroundResource(R.color.transparent);
            ivSusML.setText(hint);
        }
    }

    @Override
    public void setHabitHint(String hint) {
        if (TextUtils.isEmpty(hint)) {
            ivSusHabit.setBackgroundResource(R.drawable.suspension);
            ivSusHabit.setText("");
        } else {
            ivSusHabit.setBackgroundResource(R.color.transparent);
            ivSusHabit.setText(hint);
        }
    }

    @Override
    public void setUncomfortableHint(String hint) {
        if (TextUtils.isEmpty(hint)) {
            ivSusUncomfortable.setBackgroundResource(R.drawable.suspension);
            ivSusUncomfortable.setText("");
        } else {
            ivSusUncomfortable.setBackgroundResource(R.color.transparent);
            ivSusUncomfortable.setText(hint);
        }
    }

    @Override
    public void showUncomfortablePopup(String selectedItems) {
        // Window attributes are read before the popup exists; the dismiss listener captures this
        // object to set alpha back to 1.
        final WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        // Built only on the first call: the 320x450dp window, the adapter and its items are
        // created once and reused, so populateAdapter never adds the items twice.
        if (uncomfortablePopup == null) {
            View popupView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_grid, null);
            uncomfortablePopup = new PopupWindow(popupView, DensityUtils.dpToPx(320.0f, getActivity()), DensityUtils.dpToPx(450f, getActivity()));

            uncomfortablePopup.setFocusable(true);
            // Fully transparent window background, so only the content view's own background is
            // drawn.
            ColorDrawable dw = new ColorDrawable(0x00ffffff);
            uncomfortablePopup.setBackgroundDrawable(dw);
            popupView.setBackgroundResource(R.drawable.pop_ca_background);

            // Runs on every dismissal, whether from OK, Cancel, back or an outside touch. It
            // undims the window and, unless Cancel is in progress, hands the adapter's selected
            // keys and names to the presenter.
            uncomfortablePopup.setOnDismissListener(() -> {
                lp.alpha = 1f;
                getActivity().getWindow().setAttributes(lp);
                if (!popupCancelled)
                    presenter.saveHabits(uncomfortableAdapter.getSelectedKeys(), uncomfortableAdapter.getSelectedNames());
            });

            RecyclerView recyclerView = (RecyclerView) popupView.findViewById(R.id.rv_pop_comfortable);
            uncomfortableAdapter = new TagAdapter();
            // Two-column grid with 10dp spacing between tags.
            recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
            recyclerView.addItemDecoration(new SpaceItemDecoration(DensityUtils.dpToPx(10.0f, getActivity())));
            recyclerView.setAdapter(uncomfortableAdapter);
            populateAdapter(R.array.uncomfortable_normal, R.array.uncomfortable_press, R.array.uncomfortable_array,
                    R.array.uncomfortable_information_array, uncomfortableAdapter);
            uncomfortablePopup.showAtLocation(getView(), Gravity.CENTER, 0, 0);
            popupView.findViewById(R.id.bt_uncomfortable_ok).setOnClickListener(this);
            popupView.findViewById(R.id.bt_uncomfortable_cancel).setOnClickListener(this);

        } else {
            uncomfortablePopup.showAtLocation(getView(), Gravity.CENTER, 0, 0);
        }
        // Dimming is applied after showing, on both the first and later openings.
        lp.alpha = 0.7f;
        getActivity().getWindow().setAttributes(lp);
        // Applied on every opening, so the adapter shows the stored selection passed in rather
        // than taps left over from a cancelled opening.
        uncomfortableAdapter.setSelectedPath(selectedItems);
    }

    @Override
    public void showHabitPopup(String selectedItems) {
        // Same build-once pattern as the uncomfortable popup, with a 260x270dp single-column list;
        // on first use the window is dimmed before the popup is shown, and on later uses after it.
        if (habitPopup == null) {
            View popupView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_grid_habit, null);
            habitPopup = new PopupWindow(popupView, DensityUtils.dpToPx(260.0f, getActivity()), DensityUtils.dpToPx(270f, getActivity()));

            habitPopup.setFocusable(true);
            ColorDrawable dw = new ColorDrawable(0x00ffffff);
            habitPopup.setBackgroundDrawable(dw);
            popupView.setBackgroundResource(R.drawable.pop_ca_background);

            final WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
            lp.alpha = 0.7f;
            getActivity().getWindow().setAttributes(lp);
            // The listener keeps the attributes object fetched on first creation; saving follows
            // the same popupCancelled rule as the other tag popup.
            habitPopup.setOnDismissListener(() -> {
                lp.alpha = 1f;
                getActivity().getWindow().setAttributes(lp);
                if (!popupCancelled)
                    presenter.saveSymptoms(habitAdapter.getSelectedKeys(), habitAdapter.getSelectedNames());
            });

            RecyclerView recyclerView = (RecyclerView) popupView.findViewById(R.id.rv_pop_comfortable);
            habitAdapter = new TagAdapter();
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            recyclerView.addItemDecoration(new SpaceItemDecoration(DensityUtils.dpToPx(10.0f, getActivity())));
            recyclerView.setAdapter(habitAdapter);
            populateAdapter(R.array.habit_normal, R.array.habit_press, R.array.habit_array,
                    R.array.habit_information_array, habitAdapter);
            habitPopup.showAtLocation(getView(), Gravity.CENTER, 0, 0);
            popupView.findViewById(R.id.bt_uncomfortable_ok).setOnClickListener(this);
            popupView.findViewById(R.id.bt_uncomfortable_cancel).setOnClickListener(this);

        } else {
            habitPopup.showAtLocation(getView(), Gravity.CENTER, 0, 0);
            final WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
            lp.alpha = 0.7f;
            getActivity().getWindow().setAttributes(lp);
        }
        habitAdapter.setSelectedPath(selectedItems);
    }

    @Override
    public void showSexPopup(String seletedName) {
        String[] names = getResources().getStringArray(R.array.sex_information_array);
        // The wheel starts at the index of the name equal to seletedName, or 0 when it is empty or
        // matches nothing; with duplicate names the last match wins. For example, b in [a, b, c]
        // gives 1.
        int index = 0;
        if (!TextUtils.isEmpty(seletedName)) {
            for (int i = 0; i < names.length; i++) {
                if (seletedName.equals(names[i])) {
                    index = i;
                }
            }
        }
        // The first call builds the wheel from the sex_array texts and four drawables, whose
        // orders must line up; later calls only reselect the index, show and dim.
        if (sexPopup == null) {
            String[] texts = getResources().getStringArray(R.array.sex_array);
            Integer[] photos = new Integer[]{R.drawable.sex_1, R.drawable.sex_2, R.drawable.sex_3, R.drawable.sex_4};
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.pop_sex, null, false);
            sexPopup = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            sexPopup.setFocusable(true);

            ColorDrawable dw = new ColorDrawable(0x00000000);
            sexPopup.setBackgroundDrawable(dw);
            //设置浮动层为半透明
            final WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
            lp.alpha = 0.7f;
            getActivity().getWindow().setAttributes(lp);
            view.setBackgroundResource(R.drawable.pop_ca_background);
            sexWheel = (WheelViewSex) view.findViewById(R.id.wheel_view_wv_sex);
            sexWheel.setOffset(1);
            sexWheel.setItems(Arrays.asList(texts), Arrays.asList(photos));
            sexWheel.setSelected(index);
            sexPopup.showAtLocation(getView(), Gravity.CENTER, 0, 0);
            sexPopup.setOnDismissListener(() -> {
                lp.alpha = 1f;
                getActivity().getWindow().setAttributes(lp);
            });
            // OK saves whatever item the wheel currently shows, then dismisses; the dismiss
            // listener only undims the window.
            view.findViewById(R.id.bt_sex_ok).setOnClickListener(v -> {
                presenter.saveNote(sexWheel.getSeletedItem());
                sexPopup.dismiss();
            });
            // Cancel saves null before dismissing, so it clears the stored value instead of
            // keeping it as the tag popups' Cancel does.
            view.findViewById(R.id.bt_sex_cancel).setOnClickListener(v -> {
                presenter.saveNote(null);
                sexPopup.dismiss();
            });
        } else {
            sexWheel.setSelected(index);
            sexPopup.showAtLocation(getView(), Gravity.CENTER, 0, 0);
            final WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
            lp.alpha = 0.7f;
            getActivity().getWindow().setAttributes(lp);
        }

    }


    /**
     * 点击弹出某日详情pop值
     *
     * @param normalDrawablesRes 未选中状态
     * @param pressDrawablesRes  选中状态
     * @param tags               名称
     * @param information        详细信息
     * @param tagAdapter         框
     */

    private void populateAdapter(int normalDrawablesRes, int pressDrawablesRes, int tags, int information, TagAdapter tagAdapter) {
        // Items are added in resource-array order, and the loop length comes from the
        // normal-drawable array, so the pressed, text and information arrays need at least as many
        // entries.
        int[] uncomfortableRes = toResourceIds(getResources().obtainTypedArray(normalDrawablesRes));
        int[] uncomfortablePressRes = toResourceIds(getResources().obtainTypedArray(pressDrawablesRes));
        String[] uncomfortableTexts = getResources().getStringArray(tags);
        String[] uncomfortableInformations = getResources().getStringArray(information);
        for (int index = 0; index < uncomfortableRes.length; index++) {
            tagAdapter.addItem(new ItemInfo(
                    uncomfortableTexts[index],
                    uncomfortableInformations[index],   //描述
                    getResources().getDrawable(uncomfortableRes[index]),
                    getResources().getDrawable(uncomfortablePressRes[index])
            ));
        }
    }

    private int[] toResourceIds(TypedArray typedArray) {
        // Entries with no resource become 0. The TypedArray is recycled before returning, so the
        // caller must not use it afterwards.
        int[] array = new int[typedArray.length()];
        for (int index = 0; index < array.length; index++) {
            array[index] = typedArray.getResourceId(index, 0);
        }
        typedArray.recycle();
        return array;
    }


    /**
     * 把以"."分隔的选中值转换成对应的显示文字
     */
    @Override
    public String joinSelectedNames(String selectedItems, int seletedTextRes, int seletedValueRes) {
        // Maps stored values back to display texts by matching position between two parallel
        // resource arrays.
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(selectedItems)) {    //selectedItems为存在于demain中value的值
            List<String> selectedValues = new ArrayList<>();
            // split takes a regular expression, hence the escaped dot.
            Collections.addAll(selectedValues, selectedItems.split("\\."));
            String[] texts = getResources().getStringArray(seletedTextRes);
            String[] values = getResources().getStringArray(seletedValueRes);
            // Output follows the order of the resource arrays, not the input, and each text
            // appears at most once. For example, "5.2" with values [1, 2, 5] and texts [A, B, C]
            // builds ".B.C".
            for (int index = 0; index < texts.length; index++) {
                if (selectedValues.contains(values[index])) {
                    sb.append(".").append(texts[index]);
                }
            }
        }
        // The leading dot is dropped, so ".B.C" becomes "B.C"; null, empty or unmatched input
        // gives "".
        return sb.length() == 0 ? "" : sb.substring(1);
    }

    @Override
    public void showDateText(int getYear, int getMonth) {
        // Expects a zero-based month; the text is the year and the month name separated by two
        // spaces.
        String month = months[getMonth];
        tvShowTime.setText(String.format(Locale.getDefault(), "%d  %s", getYear, month));
    }

    @Override
    public void setBeforeTodayVisible(boolean visibility) {
        if (visibility) {
            llBeforToday.setVisibility(View.INVISIBLE);
        } else {
            llBeforToday.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showDateErrorDialog() {

        new AlertDialog.Builder(getActivity())
                .setMessage("经期有错误 确定修改吗")
                .setPositiveButton("确定", (dialogInterface, which) -> presenter.saveMenu()).setNegativeButton("取消", null).create().show();


    }

    /**
     * 跳回今天
     */

    private void resetToToday() {
        GregorianCalendar nowCal = new GregorianCalendar();
        nowCal.setTime(new Date());
        // Calendar.MONTH is already zero-based, so no adjustment is made, unlike in the date
        // listener. The last argument is 1 here versus 0 for tapped dates.
        presenter.loadDay(nowCal.get(Calendar.YEAR), nowCal.get(Calendar.MONTH), nowCal.get(Calendar.DAY_OF_MONTH), 1);
        // The presenter is asked to load today before the calendar scrolls to it.
        calendarView.scrollToToday(true);
    }
}
