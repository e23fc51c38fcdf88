/*
 * Fills a cycle display with fixed values: the next-period text formatted with 2 and 2, a
 * pregnancy chance of 75 percent on both a text view and the small circle, and a call to
 * startcircle(10) on the large circle half a second after each resume. Views are found through the
 * activity once it is created. Only the large circle is kept in a field, because onResume needs
 * it.
 */
package com.dralaren.warman.male.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dralaren.warman.R;
import com.dralaren.warman.ui.CircleSmallView;
import com.dralaren.warman.ui.CircleView;

public class FragmentHerMale extends Fragment {
	private CircleView circle;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_male_her, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		circle = (CircleView) getActivity().findViewById(R.id.circle_her);
		CircleSmallView sCircle = (CircleSmallView) getActivity()
				.findViewById(R.id.circle_her_small);
		TextView view = (TextView) getActivity()
				.findViewById(R.id.tv_her_range);
		TextView tv_pregnant = (TextView) getActivity().findViewById(
				R.id.tv_pregnant);
		TextView tv_her_data = (TextView) getActivity().findViewById(
				R.id.tv_her_data);

		tv_her_data.setText(String.format(
				getResources().getString(R.string.nextMenstrual), 2, 2));
		tv_pregnant.setText("75%");
		sCircle.setPercentage(75);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The Handler binds to the calling thread's looper, the main thread in onResume, so run
		// executes on the UI thread. The 500 ms delay is applied again on every resume.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				circle.startcircle((float) 10);
			}
		}, 500);
	}
}
