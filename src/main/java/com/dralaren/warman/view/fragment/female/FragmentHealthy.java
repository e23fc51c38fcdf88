/*
 * Hosts three child tabs, a calendar, sleep and sport, in one container through the child fragment
 * manager, and switches between them when the radio group changes. Each showTab call hides every
 * existing tab in one transaction and then shows the requested tab. The first time a tab is
 * requested, it is created and added under a tag. The tags let the tabs be found again after the
 * fragment is recreated, and the fragment always opens on tab 1.
 */
package com.dralaren.warman.view.fragment.female;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RadioGroup;

import com.dralaren.warman.R;
import com.dralaren.warman.view.fragment.FragmentTabSleep;
import com.dralaren.warman.view.fragment.FragmentTabSport;

import java.lang.reflect.Field;

public class FragmentHealthy extends Fragment {

    private FragmentManager childManager;
    private FragmentTransaction currentTransaction;

    private FragmentTabCalendar calendarTab;
    private Fragment sleepTab;
    private Fragment sportTab;

    ImageButton noteButton;

    /**
     * Starts at 1 to match the tab shown in onActivityCreated, but showTab does not update this
     * field.
     */
    int currentTab = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_healthychange, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        childManager = getChildFragmentManager();
        // After recreation, the child manager has already restored the tabs, so they are looked up
        // by tag instead of being created and added again as duplicates.
        if (savedInstanceState != null) {
            calendarTab = (FragmentTabCalendar) childManager.findFragmentByTag("calendar");
            sleepTab = childManager.findFragmentByTag("sleep");
            sportTab = childManager.findFragmentByTag("sport");
        }
        showTab(1);
        initViews();
        super.onActivityCreated(savedInstanceState);
    }

    private void initViews() {
        RadioGroup tab = (RadioGroup) getActivity().findViewById(R.id.tab_healthy_radio);
        tab.setOnCheckedChangeListener(new TabCheckedListener(this));

        noteButton = (ImageButton) getActivity().findViewById(R.id.bt_note);
        noteButton.setOnClickListener(new NoteClickListener(this));
        // The note button starts hidden. The tab listener and the note listener both receive this
        // fragment.
        noteButton.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clears the framework Fragment's private child-manager field through reflection, so the
        // next getChildFragmentManager call builds a new manager instead of reusing one bound to
        // the previous host. A missing field or refused access is rethrown as an unchecked
        // exception.
        try {
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Tab numbers 1 to 3 select calendar, sleep and sport. Any other number hides every tab and
     * shows nothing. commit schedules the transaction rather than running it immediately.
     */
    public void showTab(int tab) {
        FragmentTransaction transaction = childManager.beginTransaction();
        hideAllTabs(transaction);
        switch (tab) {
            case 1:
                if (calendarTab != null) {
                    transaction.show(calendarTab);
                } else {
                    calendarTab = new FragmentTabCalendar();
                    transaction.add(R.id.tab_healthy, calendarTab, "calendar");
                }
                break;
            case 2:
                if (sleepTab != null) {
                    transaction.show(sleepTab);
                } else {
                    sleepTab = new FragmentTabSleep();
                    transaction.add(R.id.tab_healthy, sleepTab, "sleep");
                }
                break;
            case 3:
                if (sportTab != null) {
                    transaction.show(sportTab);
                } else {
                    sportTab = new FragmentTabSport();
                    transaction.add(R.id.tab_healthy, sportTab, "sport");
                }
                break;
        }
        transaction.commit();
    }

    /**
     * Only tabs already created are hidden, so on the first call the transaction contains nothing
     * but the add.
     */
    private void hideAllTabs(FragmentTransaction transaction) {
        if (calendarTab != null) {
            transaction.hide(calendarTab);
        }
        if (sleepTab != null) {
            transaction.hide(sleepTab);
        }
        if (sportTab != null) {
            transaction.hide(sportTab);
        }
    }
}
