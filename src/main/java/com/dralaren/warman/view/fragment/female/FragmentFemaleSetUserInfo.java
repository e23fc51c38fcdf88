/*
 * Inflates the first female profile setup screen and, once the host activity exists, connects its
 * age, height and weight rows to click listeners. Each listener receives this fragment, and the
 * fragment creates the shared UserPrefs before wiring the rows.
 */
package com.dralaren.warman.view.fragment.female;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.dralaren.warman.R;
import com.dralaren.warman.utils.UserPrefs;

public class FragmentFemaleSetUserInfo extends Fragment {
    UserPrefs prefs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_setuser_female, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
    }

    /**
     * Runs from onActivityCreated because the rows are found through the activity's view
     * hierarchy, which only contains this fragment's inflated layout after the view has been
     * attached.
     */
    private void initViews() {
        prefs = new UserPrefs(getActivity());

        RelativeLayout age = (RelativeLayout) getActivity().findViewById(R.id.rl_female_setUser_age);
        age.setOnClickListener(new AgeClickListener(this));

        View height = getActivity().findViewById(R.id.rl_female_setUser_height);
        height.setOnClickListener(new HeightClickListener(this));

        View weight = getActivity().findViewById(R.id.rl_female_setUser_weight);
        weight.setOnClickListener(new WeightClickListener(this));
    }
}
