/*
 * Hosts a sleep tab and a sport tab as child fragments in one container and switches between them
 * in one child transaction that hides both tabs and then shows or adds the chosen one. In
 * onActivityCreated, existing tabs are looked up by tag so that recreated fragments are reused,
 * and then the sleep tab is shown and the radio group and note button get their listeners. The
 * note button opens a statistics screen chosen by currentTab, and onDetach clears the child
 * fragment manager through reflection.
 */
package com.dralaren.warman.view.fragment.male;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioGroup;

import com.dralaren.warman.R;
import com.dralaren.warman.view.activity.ActivitySleepStatistics;
import com.dralaren.warman.view.activity.ActivitySportStatistics;
import com.dralaren.warman.view.fragment.FragmentTabSleep;
import com.dralaren.warman.view.fragment.FragmentTabSport;

import java.lang.reflect.Field;

public class FragmentHealthyMale extends Fragment implements View.OnClickListener {
	private Button shareButton;
	private Button noteButton;
	private FragmentManager fragmentManager;

	/**
	 * Read by onClick, where 2 opens sleep statistics, 3 opens sport statistics and any other
	 * value does nothing; this numbering differs from showTab's, where 1 is sleep and 2 is sport.
	 */
	int currentTab = 2;

	private FragmentTabSport sportTab;
	private FragmentTabSleep sleepTab;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_male_healthy, container,
				false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		fragmentManager = getChildFragmentManager();
		// These tags match the ones showTab uses when adding, so after a recreate the restored
		// fragments are found here and showTab shows them instead of adding duplicates.
		sleepTab = (FragmentTabSleep) fragmentManager.findFragmentByTag("sleep");
		sportTab = (FragmentTabSport) fragmentManager.findFragmentByTag("sport");
		initViews();
	}

	private void initViews() {
		showTab(1);
		Button button = (Button) getActivity().findViewById(R.id.bt_note_male);
		RadioGroup group = (RadioGroup) getActivity().findViewById(R.id.radio_male_healthy);
		group.setOnCheckedChangeListener(new TabCheckListener(this));
		button.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_note_male:

			if(currentTab == 2)
			{
				Intent intent = new Intent();
				intent.setClass(getActivity(), ActivitySleepStatistics.class);
				startActivity(intent);
			}
			else if(currentTab == 3)
			{
				Intent intent = new Intent();
				intent.setClass(getActivity(), ActivitySportStatistics.class);
				startActivity(intent);
			}
			
			break;

		default:
			;

		}
	}

	private void showTab(int i) {
		// An i other than 1 or 2 still commits a transaction, which leaves every existing tab
		// hidden.
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		hideTabs(transaction);
		switch (i) {
		case 1:
			if (sleepTab != null) {
				transaction.show(sleepTab);
			} else {
				sleepTab = new FragmentTabSleep();
				transaction.add(R.id.tab_healthy_male, sleepTab, "sleep");
			}
			break;

		case 2:
			if (sportTab != null) {
				transaction.show(sportTab);
			} else {
				sportTab = new FragmentTabSport();
				transaction.add(R.id.tab_healthy_male, sportTab, "sport");
			}
			break;
		default:
			;

		}

		transaction.commit();

	}

	private void hideTabs(FragmentTransaction transaction) {
		if (sleepTab != null) {
			transaction.hide(sleepTab);
		}
		if (sportTab != null) {
			transaction.hide(sportTab);
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		try {
			// 通过反射获取 mChildFragmentManager 属性并将其设置为 null
			Field childFragmentManager = Fragment.class
					.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			// With the field null, getChildFragmentManager creates a new manager on its next use;
			// if the platform Fragment lacks this field, detaching throws a RuntimeException.
			childFragmentManager.set(this, null);
		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}
}
