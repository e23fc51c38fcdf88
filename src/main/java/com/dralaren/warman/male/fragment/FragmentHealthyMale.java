/*
 * Shows a male health screen with a sleep tab and a sport tab. On start it puts a FragmentTabSleep
 * into the tab_healthy_male container. The two tab buttons then swap that container between
 * FragmentTabSleep and FragmentTabSport and move the highlighted background between them. The tab
 * field records which tab is showing, and the note button uses it to open the matching statistics
 * activity.
 */
package com.dralaren.warman.male.fragment;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.dralaren.warman.R;
import com.dralaren.warman.activity.ActivitySleepStatistics;
import com.dralaren.warman.activity.ActivitySportStatistics;
import com.dralaren.warman.fragmenttap.FragmentTabSleep;
import com.dralaren.warman.fragmenttap.FragmentTabSport;

public class FragmentHealthyMale extends Fragment implements View.OnClickListener {

	private Button msleep;
	private Button msport;
	/**
	 * Current tab code: 2 means sleep and 3 means sport. It starts at 2 because the sleep tab is
	 * installed first.
	 */
	private int tab = 2;
	private Button bt_note;
	// 管理器
	private FragmentManager fragmentManager;
	// 事务
	private FragmentTransaction transaction;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_male_healthy, container,
				false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Done here rather than in onCreateView so the host activity exists. init must follow,
		// because it looks the buttons up through the activity.
		fragmentManager = getFragmentManager();
		transaction = fragmentManager.beginTransaction();
		Fragment FragmentTabSleep = new FragmentTabSleep();
		transaction.replace(R.id.tab_healthy_male, FragmentTabSleep);
		transaction.commit();
		init();
	}

	private void init() {
		// Looks the buttons up in the activity's view tree, which by onActivityCreated includes
		// this fragment's inflated layout. A missing id yields null, and the setOnClickListener
		// calls below would then throw.
		bt_note = (Button) getActivity().findViewById(R.id.bt_note_male);
		msleep = (Button) getActivity().findViewById(R.id.bt_sleep_male);
		msport = (Button) getActivity().findViewById(R.id.bt_sport_male);
		msleep.setOnClickListener(this);
		msport.setOnClickListener(this);
		bt_note.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_sleep_male:
			// Sleep tab: tab becomes 2, the left button gets the highlighted drawable and the
			// sport button goes transparent. A new FragmentTabSleep then replaces whatever the
			// container held.
			tab = 2;
			msleep.setBackground(getResources().getDrawable(
					R.drawable.button_tab_male_left));
			msport.setBackgroundColor(getResources().getColor(
					android.R.color.transparent));
			transaction = fragmentManager.beginTransaction();
			Fragment FragmentTabSleep = new FragmentTabSleep();
			transaction.replace(R.id.tab_healthy_male, FragmentTabSleep);
			transaction.commit();
			break;

		case R.id.bt_sport_male:
			// Sport tab: tab becomes 3, with the right-hand drawable on the sport button and the
			// sleep button cleared. A new FragmentTabSport takes the container.
			tab = 3;
			msport.setBackground(getResources().getDrawable(
					R.drawable.button_tab_male_right));
			msleep.setBackgroundColor(getResources().getColor(
					android.R.color.transparent));
			transaction = fragmentManager.beginTransaction();
			Fragment FragmentTabSport = new FragmentTabSport();
			transaction.replace(R.id.tab_healthy_male, FragmentTabSport);
			transaction.commit();
			break;
		case R.id.bt_note_male:
			// Note button: tab 2 opens the sleep statistics and tab 3 the sport statistics. Any
			// other value starts nothing.
			if (tab == 2) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), ActivitySleepStatistics.class);
				startActivity(intent);
			} else if (tab == 3) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), ActivitySportStatistics.class);
				startActivity(intent);
			}
			break;
		}
	}
}
