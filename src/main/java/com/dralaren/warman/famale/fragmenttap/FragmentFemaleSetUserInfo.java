/*
 * Lets the user pick age, height and weight for the female profile: init attaches a click listener
 * to each of three rows, and each click builds a fresh NumberPicker inside an AlertDialog. Every
 * wheel step writes the new value into that row's TextView and stores it through
 * SharedPreferencesHelp under "UserInfo" with the keys "age", "height" and "weight". init runs
 * from onActivityCreated, after onCreateView has inflated the layout, because the rows are looked
 * up through the activity's view hierarchy.
 */
package com.dralaren.warman.famale.fragmenttap;

import android.app.AlertDialog;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dralaren.warman.R;
import com.dralaren.warman.tools.SharedPreferencesHelp;

public class FragmentFemaleSetUserInfo extends Fragment {

    /**
     * Created in init and shared by all three value listeners; it stays null until
     * onActivityCreated has run.
     */
    private SharedPreferencesHelp sph;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_setuser_female, container, false);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();
    }

    private void init() {
        sph=new SharedPreferencesHelp();
        // The row is found in the activity rather than in the fragment's own view, so these ids
        // must be unique across the whole activity layout.
        RelativeLayout re_age= (RelativeLayout) getActivity().findViewById(R.id.rl_female_setUser_age);
        re_age.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            // A new picker and dialog are built on every click, so the wheel always opens at 20
            // rather than at the last chosen age; the range is 10 to 32 inclusive.
            NumberPicker mPicker=new NumberPicker(getActivity());
            mPicker.setMinValue(10);
            mPicker.setMaxValue(32);
            mPicker.setValue(20);
                mPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                    @Override
                    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                        // Saving happens on every wheel step, not on ok: scrolling from 20 to 25
                        // writes 21, 22, 23, 24 and 25 in turn, and the last write wins.
                        TextView tv_age=(TextView)getActivity().findViewById(R.id.tv_female_setUser_age);
                        tv_age.setText(String.valueOf(newVal));
                        //保存到本地
                        sph.saveData(getActivity(),newVal,"UserInfo","age");
                    }
                });
                // The positive button has a null listener, so ok only closes the dialog; the value
                // has already been stored by then.
                AlertDialog mAlertDialog=new AlertDialog.Builder(getActivity())
                        .setTitle("请选择年龄")
                        .setView(mPicker)
                        .setPositiveButton("ok", null)
                        .create();
                mAlertDialog.show();
            }
        });
        getActivity().findViewById(R.id.rl_female_setUser_height).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Range 140 to 200, opening at 175, with the same store-on-every-step pattern as
                // the age row.
                NumberPicker mPicker=new NumberPicker(getActivity());
                mPicker.setMinValue(140);
                mPicker.setMaxValue(200);
                mPicker.setValue(175);
                mPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                    @Override
                    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                        TextView tv_age=(TextView)getActivity().findViewById(R.id.tv_female_setUser_height);
                        // The label gets a " cm" suffix, but the stored value is the bare integer.
                        tv_age.setText(String.valueOf(newVal)+" cm");
                        //保存到本地
                        sph.saveData(getActivity(),newVal,"UserInfo","height");
                    }
                });
                AlertDialog mAlertDialog=new AlertDialog.Builder(getActivity())
                        .setTitle("请选择身高")
                        .setView(mPicker)
                        .setPositiveButton("ok", null)
                        .create();
                mAlertDialog.show();
            }
        });
        getActivity().findViewById(R.id.rl_female_setUser_weight).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Range 40 to 100, opening at 70; the label shows " kg" while the bare integer is
                // stored.
                NumberPicker mPicker=new NumberPicker(getActivity());
                mPicker.setMinValue(40);
                mPicker.setMaxValue(100);
                mPicker.setValue(70);
                mPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                    @Override
                    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                        TextView tv_weight=(TextView)getActivity().findViewById(R.id.tv_female_setUser_weight);
                        tv_weight.setText(String.valueOf(newVal)+" kg");
                        //保存到本地
                        sph.saveData(getActivity(),newVal,"UserInfo","weight");
                    }
                });
                AlertDialog mAlertDialog=new AlertDialog.Builder(getActivity())
                        .setTitle("请选择体重")
                        .setView(mPicker)
                        .setPositiveButton("ok", null)
                        .create();
                mAlertDialog.show();
            }
        });
    }
}
