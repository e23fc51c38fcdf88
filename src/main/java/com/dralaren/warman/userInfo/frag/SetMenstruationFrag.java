/*
 * Collects the female user's cycle length, period length and last period start date, which is the
 * wizard's final step. Each value comes from a picker dialog or popup, is written into the host
 * activity's fields and shown in a text view. Next checks that all three are set, then passes them
 * to the presenter together with the body data collected earlier and the located city; previous
 * returns to the female profile step.
 */
package com.dralaren.warman.userInfo.frag;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dralaren.warman.R;
import com.dralaren.warman.base.BaseFragment;
import com.dralaren.warman.params.LocationReporter;
import com.dralaren.warman.userInfo.act.UserLauncherAct;
import com.dralaren.warman.utils.DateUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class SetMenstruationFrag extends BaseFragment{
    @BindView(R.id.tv_setUser_cycle)
    TextView tvSetUserCycle;
    @BindView(R.id.rl_setUser_cycle)
    LinearLayout rlSetUserCycle;
    @BindView(R.id.tv_setUser_duration)
    TextView tvSetUserDuration;
    @BindView(R.id.rl_setUser_duration)
    LinearLayout rlSetUserDuration;
    @BindView(R.id.tv_setUser_lastDay)
    TextView tvSetUserLastDay;
    @BindView(R.id.rl_setUser_lastDay)
    LinearLayout rlSetUserLastDay;
    @BindView(R.id.bt_setInfo_previous)
    Button btSetInfoPrevious;
    @BindView(R.id.bt_setInfo_next)
    Button btSetInfoNext;

    private UserLauncherAct activity;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.set_menstrual_female_frag, container, false);
        ButterKnife.bind(this,view);
        activity = (UserLauncherAct) getActivity();
        return view;
    }

    @OnClick({R.id.rl_setUser_cycle, R.id.rl_setUser_duration, R.id.rl_setUser_lastDay, R.id.bt_setInfo_next, R.id.bt_setInfo_previous})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_setUser_cycle:
                NumberPicker cycleDayPicker = new NumberPicker(getActivity());
                cycleDayPicker.setMinValue(1);
                cycleDayPicker.setMaxValue(50);
                cycleDayPicker.setValue(28);
                // Blocking descendant focus stops the picker's text field from taking focus and
                // opening the keyboard, so values can only be scrolled.
                cycleDayPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
                new AlertDialog.Builder(getActivity())
                        .setTitle("请选择周期")
                        .setView(cycleDayPicker)
                        .setPositiveButton("ok", (dialog, which) -> {
                            // The activity field changes only on "ok". Dismissing the dialog
                            // leaves the earlier value, or -1, in place.
                            activity.cycleDays = cycleDayPicker.getValue();
                            tvSetUserCycle.setText(activity.cycleDays + "天");
                        })
                        .create().show();
                break;
            case R.id.rl_setUser_duration:
                NumberPicker menstrualPeriodPicker = new NumberPicker(getActivity());
                menstrualPeriodPicker.setMinValue(1);
                menstrualPeriodPicker.setMaxValue(15);
                menstrualPeriodPicker.setValue(5);
                menstrualPeriodPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
                new AlertDialog.Builder(getActivity())
                        .setTitle("请选择经期")
                        .setView(menstrualPeriodPicker)
                        .setPositiveButton("ok", (dialog, which) -> {
                            activity.durationDays = menstrualPeriodPicker.getValue();
                            tvSetUserDuration.setText(activity.durationDays + "天");
                        })
                        .create().show();
                break;
            case R.id.rl_setUser_lastDay:
                showLastDayPicker();
                break;
            case R.id.bt_setInfo_previous:
                activity.showStep(UserLauncherAct.POS_FEMALE);
                break;
            case R.id.bt_setInfo_next:
                // All three answers are required. Cycle and duration stay -1 and lastDay stays
                // null until chosen, and the pickers never produce 0.
                if(activity.cycleDays > 0 && activity.durationDays > 0 && activity.lastDay != null){
                    // Height, weight, age and gender are forwarded exactly as they sit in the
                    // activity, including -1 for any that were never set.
                    activity.presenter.saveMenstruation(null,activity.cycleDays,activity.durationDays,activity.lastDay,activity.height,activity.weight,activity.age,activity.gender,LocationReporter.getInstance().getCity());
                }else {
                    Toast.makeText(getActivity(), "请填写完整信息", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Shows a popup with year, month and day pickers. The window is dimmed while the popup is open
     * and restored when it closes. On confirm, the chosen date is stored in activity.lastDay and
     * displayed.
     */
    private void showLastDayPicker(){
        LayoutInflater inflater = (LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.pop_datapicker, null);
        final PopupWindow pop = new PopupWindow(layout,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        pop.setFocusable(true);
        // The popup is given a transparent, non-null background drawable.
        pop.setBackgroundDrawable(new ColorDrawable(0));
        layout.setBackgroundResource(R.drawable.pop_ca_background);
        pop.showAtLocation(getView(), Gravity.CENTER, 20, 20);

        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        // Dims the whole activity window to 70% while the popup is open. The dismiss listener
        // below puts it back to fully opaque, whether the popup closes through ok, cancel or an
        // outside touch.
        lp.alpha = 0.7f;
        getActivity().getWindow().setAttributes(lp);
        pop.setOnDismissListener(() -> {
            WindowManager.LayoutParams lps = getActivity().getWindow().getAttributes();
            lps.alpha = 1f;
            getActivity().getWindow().setAttributes(lps);
        });
        final NumberPicker yearPicker = (NumberPicker)layout.findViewById(R.id.np_set_year);
        Date currentDate = new Date();
        GregorianCalendar currentCal = new GregorianCalendar();
        currentCal.setTime(currentDate);
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        // There is one label per year from 2015 through the current year, so index i shows year
        // 2015 + i.
        String[] years = new String[currentYear - 2014];
        for (int i = 2015; i <= currentYear; i++)
        {
            String label = "" + i;
            years[i - 2015] = label;
        }
        // The minimum stays at NumberPicker's default of 0, so picker values line up with array
        // indexes. The default selection is the last entry, the current year.
        yearPicker.setMaxValue(years.length-1);
        yearPicker.setValue(years.length-1);
        yearPicker.setDisplayedValues(years);

        final NumberPicker monthPicker = (NumberPicker)layout.findViewById(R.id.np_set_month);
        monthPicker.setMinValue(1);
        monthPicker.setMaxValue(12);

        final NumberPicker dayPicker = (NumberPicker)layout.findViewById(R.id.np_set_day);
        dayPicker.setMinValue(1);
        // Any month allows day 31. A day past the month's end is taken as the month's last day
        // when confirmed.
        dayPicker.setMaxValue(31);

        Button okButton = (Button) layout.findViewById(R.id.bt_pop_set_ok);
        Button cancelButton = (Button) layout.findViewById(R.id.bt_pop_set_cancel);
        okButton.setOnClickListener(v -> {
            int year = Integer.valueOf(years[yearPicker.getValue()]);
            int month = monthPicker.getValue();
            // Calendar months are zero-based, so picker month 1 becomes 0. Day 1 is used first so
            // getActualMaximum can be read for that month.
            GregorianCalendar gc=new GregorianCalendar(year,month-1,1);
            // Example: day 31 in a 30-day month gives min(31, 30) = 30.
            int day = Math.min(dayPicker.getValue(), gc.getActualMaximum(Calendar.DAY_OF_MONTH));
            gc.set(Calendar.DAY_OF_MONTH, day);
            // The stored value uses DateUtils' format and is what the presenter later parses. The
            // displayed text is built separately, without zero padding, so month 3 day 5 shows as
            // "-3-5".
            String value = DateUtils.formatCalendar(gc);
            String text = year+"-"+month+"-"+day;
            activity.lastDay = value;
            tvSetUserLastDay.setText(text);
            pop.dismiss();
        });
        cancelButton.setOnClickListener(v -> pop.dismiss());
    }
}
