/*
 * Collects height, weight and age on one step of a flow that the host UserLauncherAct switches
 * with showStep. Tapping a row opens a dialog holding a NumberPicker. Confirming writes the chosen
 * value both to that row's label and to a public field on the host, so the values live in the host
 * and not in this fragment. Previous sends the host to step 0. Next moves it to step 3 only when
 * all three host fields are positive, and otherwise shows a short toast asking for complete
 * information. onCreateView binds the views and must run before any click is handled.
 */
package com.dralaren.warman.userInfo.frag;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dralaren.warman.R;
import com.dralaren.warman.base.BaseFragment;
import com.dralaren.warman.userInfo.act.UserLauncherAct;

public class SetUserFemaleFrag extends BaseFragment {
    /**
     * Host activity, cast and stored in onCreateView. Its height, weight and age fields are what
     * the Next check reads.
     */
    private UserLauncherAct userLauncher;

    @BindView(R.id.tv_setUser_height)
    TextView tvSetUserHeight;
    @BindView(R.id.rl_setUser_height)
    LinearLayout rlSetUserHeight;
    @BindView(R.id.tv_setUser_weight)
    TextView tvSetUserWeight;
    @BindView(R.id.rl_setUser_weight)
    LinearLayout rlSetUserWeight;
    @BindView(R.id.tv_setUser_age)
    TextView tvSetUserAge;
    @BindView(R.id.rl_setUser_age)
    LinearLayout rlSetUserAge;
    @BindView(R.id.bt_setInfo_previous)
    Button btSetInfoPrevious;
    @BindView(R.id.bt_setInfo_next)
    Button btSetInfoNext;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.set_user_female_frag, container,false);
        // Fills the @BindView fields and routes the five @OnClick ids to onClick.
        ButterKnife.bind(this, view);

        // Throws ClassCastException if this fragment is attached to any other activity type.
        userLauncher = (UserLauncherAct) getActivity();
        return view;
    }


    /**
     * Handles all five clickable views and dispatches on the view id.
     */
    @OnClick({R.id.rl_setUser_height, R.id.rl_setUser_weight, R.id.rl_setUser_age, R.id.bt_setInfo_previous, R.id.bt_setInfo_next})
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.rl_setUser_height: {
                // A new picker is built on every tap, so it always opens at 165 and not at the
                // last chosen height. Its range is 140 to 200.
                NumberPicker numberPicker = new NumberPicker(getActivity());
                numberPicker.setMinValue(140);
                numberPicker.setMaxValue(200);
                numberPicker.setValue(165);
                // Keeps the picker's inner text field from taking focus, so the value changes only
                // by scrolling and no soft keyboard appears.
                numberPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
                new AlertDialog.Builder(getActivity())
                        .setTitle("请选择身高")
                        .setView(numberPicker)
                        .setPositiveButton("ok", (dialog, which) -> {
                            int value = numberPicker.getValue();
                            tvSetUserHeight.setText(value+" cm");
                            userLauncher.height = value;
                        })
                        .create()
                        .show();
                break;
            }
            case R.id.rl_setUser_weight: {
                // Range 40 to 100, opening at 45. The confirmed value is shown with a " kg"
                // suffix.
                NumberPicker numberPicker = new NumberPicker(getActivity());
                numberPicker.setMinValue(40);
                numberPicker.setMaxValue(100);
                numberPicker.setValue(45);
                numberPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
                new AlertDialog.Builder(getActivity())
                        .setTitle("请选择体重")
                        .setView(numberPicker)
                        .setPositiveButton("ok", (dialog, which) -> {
                            int value = numberPicker.getValue();
                            tvSetUserWeight.setText(value+" kg");
                            userLauncher.weight = value;
                        })
                        .create()
                        .show();
                break;
            }
            case R.id.rl_setUser_age: {
                // Range 10 to 50, opening at 20. The label shows the bare number with no unit.
                NumberPicker numberPicker = new NumberPicker(getActivity());
                numberPicker.setMinValue(10);
                numberPicker.setMaxValue(50);
                numberPicker.setValue(20);
                numberPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
                new AlertDialog.Builder(getActivity())
                .setTitle("请选择年龄")
                .setView(numberPicker)
                .setPositiveButton("ok", (dialog, which) -> {
                    int value = numberPicker.getValue();
                    tvSetUserAge.setText(String.valueOf(value));
                    userLauncher.age = value;
                })
                .create()
                .show();
                break;
            }
            case R.id.bt_setInfo_previous:
                userLauncher.showStep(0);
                break;
            case R.id.bt_setInfo_next:
                // Every picker minimum is at least 10, so any value confirmed through a dialog
                // passes this check. A row that was never confirmed passes only if the host
                // already holds a positive value for it.
                if (userLauncher.height > 0&& userLauncher.weight > 0&&userLauncher.age > 0) {
                    userLauncher.showStep(3);
                }else {
                    Toast.makeText(getActivity(), "请填写完整信息", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
