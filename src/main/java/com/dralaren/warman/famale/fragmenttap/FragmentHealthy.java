/*
 * Runs a three-tab health screen in which calendar, sleep and sport fragments take turns in the
 * tab_healthy container through replace transactions. onActivityCreated shows the calendar tab
 * first and then wires the activity's buttons to onClick. onClick stores the chosen tab in tab,
 * restyles the buttons so only the chosen one keeps its drawable, and shows or hides the note
 * button. The note button reads tab to pick which statistics activity to open, so it relies on the
 * tab buttons having set that field first.
 */
package com.dralaren.warman.famale.fragmenttap;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RadioGroup;

import com.dralaren.warman.R;
import com.dralaren.warman.activity.ActivitySleepStatistics;
import com.dralaren.warman.activity.ActivitySportStatistics;
import com.dralaren.warman.fragmenttap.FragmentTabCalendar;
import com.dralaren.warman.fragmenttap.FragmentTabSleep;
import com.dralaren.warman.fragmenttap.FragmentTabSport;

public class FragmentHealthy extends Fragment implements View.OnClickListener{
    private RadioGroup radioGroup;
    private FragmentManager fragmentManager;
    private FragmentTransaction transaction;
    private Button msleep,msport,mcalendar;
    private ImageButton bt_note;
    /**
     * Values are 1 for calendar, 2 for sleep and 3 for sport. It starts at 1 to match the calendar
     * tab shown on creation, where the note button opens nothing.
     */
    private int tab = 1;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_healthychange, container, false);
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        fragmentManager = getFragmentManager();
        // A FragmentTransaction can be committed only once, so every tab switch in onClick begins
        // a new one from the stored fragmentManager rather than reusing this one.
        transaction = fragmentManager.beginTransaction();
        Fragment tabCalendar = new FragmentTabCalendar();
        transaction.replace(R.id.tab_healthy, tabCalendar);
        transaction.commit();
        // init looks views up through getActivity().findViewById, so it runs here, once the
        // activity's view hierarchy holds this fragment's layout, and not in onCreateView.
        init();
        super.onActivityCreated(savedInstanceState);
    }
    private void init() {
        bt_note = (ImageButton) getActivity().findViewById(R.id.bt_note);
        msleep = (Button) getActivity().findViewById(R.id.bt_sleep);
        msport = (Button) getActivity().findViewById(R.id.bt_sport);
        mcalendar = (Button) getActivity().findViewById(R.id.bt_calendar);
        mcalendar.setOnClickListener(this);
        msleep.setOnClickListener(this);
        msport.setOnClickListener(this);
        bt_note.setOnClickListener(this);
        // The calendar tab has no statistics screen, so the note button starts hidden; only the
        // sleep and sport cases make it visible.
        bt_note.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_calendar:
                tab = 1;
                bt_note.setVisibility(View.INVISIBLE);
                // The selected button gets its positional drawable (left, mid or right), and the
                // other two are cleared to transparent, so exactly one looks active.
                mcalendar.setBackground(getResources().getDrawable(R.drawable.healthy_left));
                msport.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                msleep.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                transaction = fragmentManager.beginTransaction();
                Fragment tabCalendar = new FragmentTabCalendar();
                transaction.replace(R.id.tab_healthy, tabCalendar);
                transaction.commit();
                break;
            case R.id.bt_sleep:
                tab = 2;
                bt_note.setVisibility(View.VISIBLE);
                msleep.setBackground(getResources().getDrawable(R.drawable.healthy_mid));
                msport.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                mcalendar.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                transaction = fragmentManager.beginTransaction();
                Fragment tabSleep = new FragmentTabSleep();
                transaction.replace(R.id.tab_healthy, tabSleep);
                transaction.commit();
                break;
            case R.id.bt_sport:
                tab = 3;
                bt_note.setVisibility(View.VISIBLE);
                msport.setBackground(getResources().getDrawable(R.drawable.healthy_right));
                msleep.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                mcalendar.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                transaction = fragmentManager.beginTransaction();
                Fragment tabSport = new FragmentTabSport();
                transaction.replace(R.id.tab_healthy, tabSport);
                transaction.commit();
                break;
            case R.id.bt_note:
                // For example, after tapping sleep, tab is 2 and the sleep statistics screen
                // opens. On tab 1 neither branch matches, so a tap does nothing, and the button is
                // hidden anyway.
                if (tab==2)
                {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), ActivitySleepStatistics.class);
                    startActivity(intent);
                }
                else if(tab==3)
                {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), ActivitySportStatistics.class);
                    startActivity(intent);
                }
                break;
        }
    }


}
