/*
 * Base activity that gives subclasses two bottom popup number pickers for filling a TextView. Both
 * inflate the same layout, dim the activity window to 0.7 alpha while the popup is shown, and pass
 * cancel, confirm and dismiss handling to listener classes. The second variant also presets the
 * picker's value and passes a title and a unit to its confirm listener.
 */
package com.dralaren.warman.view.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dralaren.warman.R;
import com.dralaren.warman.utils.UserPrefs;

public class BaseActivity extends Activity {
    /**
     * Built during field initialisation, before onCreate, with this activity as its context.
     */
    UserPrefs prefs = new UserPrefs(this);



    /**
     * when clicked some position, NumberPicker pop show
     * warning ! this method can't return dialog's value to invoke position
     * @param start start value
     * @param end end value
     *
     */
    protected void showNumberPicker(int start,int end,final TextView tv,int location) {
        // Each call inflates a fresh popup view, so every picker has its own buttons and
        // listeners.
        LayoutInflater mlayoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View popView = mlayoutInflater.inflate(R.layout.pupowindows_numberpicker, null);
        final PopupWindow popupWindow = new PopupWindow(popView,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        // A focusable popup with a background drawable receives back presses and outside touches;
        // on older Android versions the background is required for outside touches to dismiss it.
        popupWindow.setFocusable(true);
        // A semi-transparent black background behind the picker.
        ColorDrawable dw = new ColorDrawable(0xB0000000);
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
        
        // location must be the id of a view in this activity's layout; its window anchors the
        // popup, which is pinned to the bottom.
        popupWindow.showAtLocation(BaseActivity.this.findViewById(location), Gravity.BOTTOM, 0, 0);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Dims the whole activity window while the popup is open.
        lp.alpha = 0.7f;
        getWindow().setAttributes(lp);

        /** NumberPicker */
        final NumberPicker numberPicker = (NumberPicker) popView.findViewById(R.id.ppw_numberpicker);
        // The minimum is set before the maximum, so start must not exceed end.
        numberPicker.setMinValue(start);
        numberPicker.setMaxValue(end);
        // NumberPicker取消按钮
        Button button_setUser_gender_canel = (Button) popView.findViewById(R.id.bt_ppw_canel);
        Button button_setUser_gender_confirm = (Button) popView.findViewById(R.id.bt_ppw_confirm);
        button_setUser_gender_canel.setOnClickListener(new PickerCancelListener(BaseActivity.this,popupWindow));
        // NumberPicker确定按钮
        button_setUser_gender_confirm.setOnClickListener(new PickerConfirmListener(BaseActivity.this, tv, numberPicker, popupWindow));
        popupWindow.setOnDismissListener(new PickerDismissListener(BaseActivity.this));
    } // end of showNumberPicker
    
    
    /**
     * when clicked some position, NumberPicker pop show
     * @param start start value
     * @param end end value
     */
    protected void showNumberPickerWithValue(int start, int end , final TextView tv, int location, final String title, final String unit, final int value,Context context) {
        LayoutInflater mlayoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View popView = mlayoutInflater.inflate(R.layout.pupowindows_numberpicker, null);
        final PopupWindow popupWindow = new PopupWindow(popView,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0xB0000000);
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);

        popupWindow.showAtLocation(BaseActivity.this.findViewById(location), Gravity.BOTTOM, 0, 0);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.7f;
        getWindow().setAttributes(lp);

        /** NumberPicker */
        final NumberPicker numberPicker = (NumberPicker) popView.findViewById(R.id.ppw_numberpicker);
        numberPicker.setMinValue(start);
        numberPicker.setMaxValue(end);
        // The value is set after the range, so it is applied within start..end.
        numberPicker.setValue(value);
        // NumberPicker取消按钮
        Button button_setUser_gender_canel = (Button) popView.findViewById(R.id.bt_ppw_canel);
        Button button_setUser_gender_confirm = (Button) popView.findViewById(R.id.bt_ppw_confirm);
        button_setUser_gender_canel.setOnClickListener(new ValuePickerCancelListener(BaseActivity.this,popupWindow));
        // NumberPicker确定按钮
        button_setUser_gender_confirm.setOnClickListener(new ValuePickerConfirmListener(BaseActivity.this, tv, numberPicker,title ,unit ,popupWindow));

        popupWindow.setOnDismissListener(new ValuePickerDismissListener(BaseActivity.this));

    } // end of showNumberPickerWithValue



}
