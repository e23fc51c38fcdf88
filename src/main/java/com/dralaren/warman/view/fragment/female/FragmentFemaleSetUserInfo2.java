/*
 * Inflates the second female profile setup screen and connects its menstrual, period and last-time
 * rows to click listeners. The three TextViews are kept in fields so that listeners in this
 * package can write the chosen values back. showDatePicker opens a centred year/month/day popup
 * and dims the activity window while it is open. It passes the pickers, the year labels and the
 * popup to the OK listener and passes the popup to the cancel listener.
 */
package com.dralaren.warman.view.fragment.female;

import android.app.Fragment;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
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

import com.dralaren.warman.R;
import com.dralaren.warman.utils.UserPrefs;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class FragmentFemaleSetUserInfo2 extends Fragment {

    UserPrefs prefs;
    /**
     * Package-private so that the listener classes, which receive this fragment, can update the
     * displayed values.
     */
    TextView menstrualText;
    TextView periodText;
    TextView lastTimeText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_setuser_female2, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
    }

    private void initViews() {
        prefs = new UserPrefs(getActivity());
        menstrualText = (TextView) getActivity().findViewById(R.id.tv_female_setUser_menstrual);
        periodText = (TextView) getActivity().findViewById(R.id.tv_female_setUser_period);
        lastTimeText = (TextView) getActivity().findViewById(R.id.tv_female_setUser_lastTime);

        View menstrual = getActivity().findViewById(R.id.rl_female_setUser_menstrual);
        menstrual.setOnClickListener(new MenstrualClickListener(this));

        View period = getActivity().findViewById(R.id.rl_female_setUser_period);
        period.setOnClickListener(new PeriodClickListener(this));

        View lastTime = getActivity().findViewById(R.id.rl_female_setUser_lastTime);
        lastTime.setOnClickListener(new LastTimeClickListener(this));
    }

    /**
     * Package-private so that other classes in this package can open the picker. Each call builds
     * a new popup and new pickers.
     */
    final void showDatePicker() {
        LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popView = layoutInflater.inflate(R.layout.pop_datapicker, null);
        PopupWindow popupWindow = new PopupWindow(popView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        // A non-null background drawable is what lets a focusable PopupWindow be dismissed by
        // touching outside it or pressing back.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popView.setBackgroundResource(R.drawable.pop_ca_background);
        popupWindow.showAtLocation(getView(), Gravity.CENTER, 20, 20);
        // Dims the whole activity window to 70% opacity while the popup is shown. The dismiss
        // listener is given this fragment so it can act once the popup closes.
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = 0.7f;
        getActivity().getWindow().setAttributes(lp);
        popupWindow.setOnDismissListener(new DatePickerDismissListener(this));

        NumberPicker yearPicker = (NumberPicker) popView.findViewById(R.id.np_set_year);
        Date date = new Date();
        GregorianCalendar gregorianCalendar = new GregorianCalendar();
        gregorianCalendar.setTime(date);
        int month = gregorianCalendar.get(Calendar.MONTH) + 1;
        // The year picker works on indexes rather than values. Its minimum stays at the default 0
        // and its maximum is year.length - 1, so indexes 0 and 1 show "2015" and "2016". The array
        // is handed to the OK listener so it can map the chosen index back to its label.
        String[] year = new String[]{"2015", "2016"};
        yearPicker.setMaxValue(year.length - 1);
        yearPicker.setDisplayedValues(year);
        NumberPicker monthPicker = (NumberPicker) popView.findViewById(R.id.np_set_month);
        monthPicker.setMinValue(1);
        monthPicker.setMaxValue(12);
        NumberPicker dayPicker = (NumberPicker) popView.findViewById(R.id.np_set_day);
        // The day range is a fixed 1 to 31 for every month. The pickers do not check the day
        // against the selected month.
        dayPicker.setMinValue(1);
        dayPicker.setMaxValue(31);

        Button okButton = (Button) popView.findViewById(R.id.bt_pop_set_ok);
        Button cancelButton = (Button) popView.findViewById(R.id.bt_pop_set_cancel);

        okButton.setOnClickListener(new DatePickOkListener(this, year, yearPicker, monthPicker, dayPicker, popupWindow));
        cancelButton.setOnClickListener(new DatePickCancelListener(this, popupWindow));
    }
}
