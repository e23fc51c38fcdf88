/*
 * Collects the menstrual length, cycle length and last period date for the female profile. init
 * caches three label views and attaches click listeners to three rows: the first two open an
 * AlertDialog with a NumberPicker, and the third calls showPOPDate, which shows a popup with year,
 * month and day wheels over a dimmed window. The number wheels update their label on every step
 * but write through SharedPreferencesHelp only when ok is pressed, using the keys "period" and
 * "cycle" under "UserInfo". The date is stored as a "year-month-day-" string under "LastDay". init
 * must run after the layout is inflated because every view is found through the activity.
 */
package com.dralaren.warman.famale.fragmenttap;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.Calendar;

import com.dralaren.warman.R;
import com.dralaren.warman.tools.SharedPreferencesHelp;

public class FragmentFemaleSetUserInfo2 extends Fragment {


    /**
     * The three label fields are looked up once in init and reused by listeners created later,
     * including the popup's ok handler.
     */
    private TextView tv_menstrual;
    private TextView tv_period;
    private TextView tv_lastTime;
    private SharedPreferencesHelp sph;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_setuser_female2, container, false);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();
    }

    private void init() {
        sph = new SharedPreferencesHelp();
        tv_menstrual = (TextView) getActivity().findViewById(R.id.tv_female_setUser_menstrual);
        tv_period = (TextView) getActivity().findViewById(R.id.tv_female_setUser_period);
        tv_lastTime = (TextView) getActivity().findViewById(R.id.tv_female_setUser_lastTime);
        getActivity().findViewById(R.id.rl_female_setUser_menstrual).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declared final so the dialog's ok listener can read its position; the range is 1
                // to 15, opening at 5.
                final NumberPicker mPicker = new NumberPicker(getActivity());
                mPicker.setMinValue(1);
                mPicker.setMaxValue(15);
                mPicker.setValue(5);
                mPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                    @Override
                    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                        // Only the label follows the wheel, so if the dialog is closed without ok
                        // the label keeps the last shown value and nothing is stored.
                        tv_menstrual.setText(String.valueOf(newVal));
                    }
                });
                AlertDialog mAlertDialog = new AlertDialog.Builder(getActivity())
                        .setTitle("请选择经期")
                        .setView(mPicker)
                        .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The picker is read when ok is pressed, so only its final
                                // position is stored, under the key "period".
                                sph.saveData(getActivity(), mPicker.getValue(), "UserInfo", "period");
                            }
                        })
                        .create();
                mAlertDialog.show();
            }
        });
        getActivity().findViewById(R.id.rl_female_setUser_period).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Range 1 to 50, opening at 28; its ok handler stores the value under the key
                // "cycle".
                final NumberPicker mPicker = new NumberPicker(getActivity());
                mPicker.setMinValue(1);
                mPicker.setMaxValue(50);
                mPicker.setValue(28);
                mPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                    @Override
                    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                        tv_period.setText(String.valueOf(newVal));
                    }
                });
                AlertDialog mAlertDialog = new AlertDialog.Builder(getActivity())
                        .setTitle("请选择周期")
                        .setView(mPicker)
                        .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                sph.saveData(getActivity(), mPicker.getValue(), "UserInfo", "cycle");
                            }
                        })
                        .create();
                mAlertDialog.show();
            }
        });
        getActivity().findViewById(R.id.rl_female_setUser_lastTime).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPOPDate();
            }
        });
    }

    private void showPOPDate() {
        LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // The null root means the layout's own root parameters are ignored, and the popup is sized
        // by the WRAP_CONTENT values below.
        View view = layoutInflater.inflate(R.layout.pop_datapicker, null);
        //创建popWindow
        final PopupWindow windowHabit = new PopupWindow(view, ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT);
        //取得焦点
        windowHabit.setFocusable(true);
        //开启popWindow的一个背景，传空则表示“透明”
        ColorDrawable dw = new ColorDrawable(0);
        windowHabit.setBackgroundDrawable(dw);
        view.setBackgroundResource(R.drawable.pop_ca_background);
        //显示popWindow   第一个参数表示显示父控件   第二、三个参数表示显示的x、y坐标
        windowHabit.showAtLocation(getView(), Gravity.CENTER, 20, 20);


        //设置背景色(降低背景的亮度，相当于半透明)
        WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
        // The whole activity window is dimmed by lowering its alpha. It stays at 0.7 until the
        // dismiss listener below restores it to 1, so every way of closing the popup has to go
        // through dismiss.
        params.alpha = 0.7f;
        getActivity().getWindow().setAttributes(params);

        //pop消失时恢复背景亮度
        windowHabit.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
                params.alpha = 1f;
                getActivity().getWindow().setAttributes(params);
                System.out.println("popWindow消失");
            }
        });
        // The year wheel runs over the indices 0 and 1 (minimum left at 0, maximum length - 1) and
        // shows the strings from years; ok maps the chosen index back to a number.
        final NumberPicker np_year = (NumberPicker) view.findViewById(R.id.np_set_year);
        final String[] years = new String[]{"2015", "2016"};
        np_year.setMaxValue(years.length - 1);
        np_year.setDisplayedValues(years);

        final NumberPicker np_month = (NumberPicker) view.findViewById(R.id.np_set_month);
        np_month.setMinValue(1);
        np_month.setMaxValue(12);
        // Days up to 31 are offered for every month; ok clamps the day to the real length of the
        // chosen month.
        final NumberPicker np_set_day = (NumberPicker) view.findViewById(R.id.np_set_day);
        np_set_day.setMinValue(1);
        np_set_day.setMaxValue(31);
        final Button bt_ok = (Button) view.findViewById(R.id.bt_pop_set_ok);
        Button bt_cancel = (Button) view.findViewById(R.id.bt_pop_set_cancel);
        bt_ok.setOnClickListener(new View.OnClickListener() {
            // These starting values are overwritten by every click before they are used.
            int year = 2015;
            int month = 1;
            int day = 1;

            @Override
            public void onClick(View v) {
                year = Integer.valueOf(years[np_year.getValue()]);
                month = np_month.getValue();
                day = np_set_day.getValue();
                Calendar calendar = Calendar.getInstance();
                // clear removes the current time fields so only the year and month decide the
                // month length, and month - 1 is needed because Calendar months are zero-based.
                calendar.clear();
                calendar.set(year, month - 1, 1);
                // Example: 2015, month 2, day 31 gives February 2015, whose actual maximum is 28,
                // so the day becomes 28; in 2016 it becomes 29.
                day = Math.min(day, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
                // There is no zero padding and there is a trailing dash: March 5 2016 becomes
                // "2016-3-5-", and anything reading "LastDay" gets that shape.
                String data = "" + year + "-" + month + "-" + day + "-";
                sph.saveData(getActivity(), data, "UserInfo", "LastDay");
                tv_lastTime.setText(data);
                // dismiss fires the dismiss listener, which restores the window brightness; cancel
                // below relies on the same path.
                windowHabit.dismiss();
            }
        });
        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                windowHabit.dismiss();
            }
        });


    }
}
