/*
 * Base activity for toolbar screens that also provides number pickers for editing a value and
 * requests that send user data to the server. initToolBar has to run after the content view is
 * set, because it finds the toolbar by id. It is also the only place prefs is assigned, so the
 * posting methods rely on it having been called first. Picker confirm listeners get the target
 * text view, the picker and the field key so they can show the value and post it. Each request is
 * queued on the shared Volley queue, and this activity is passed to its listeners.
 */
package com.dralaren.warman.view.activity.baseAcitivity;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.n;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.dralaren.warman.MyApplication;
import com.dralaren.warman.R;
import com.dralaren.warman.utils.UserPrefs;

import java.util.HashMap;

public class ToolbarActivity extends AppCompatActivity {

    UserPrefs prefs;

    /**
     * This PersistableBundle overload is the one the framework calls only for activities declared
     * persistable; the theme is set before super so it applies to the window.
     */
    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        setTheme(R.style.AppMaleTheme);
        super.onCreate(savedInstanceState, persistentState);
    }

    public void initToolBar(int toolbarID, int toolbarName) {
        prefs = new UserPrefs(this);
        Boolean isMale = prefs.getBoolean("UserInfo", "sex");
        Toolbar toolbar = (Toolbar) findViewById(toolbarID);
        assert toolbar != null;
        // A title resource id of 0 gives an empty title instead of a resource lookup.
        if (toolbarName == 0) {
            toolbar.setTitle("");
        } else {
            toolbar.setTitle(toolbarName);
        }
        // Only male users get the male bar colour; otherwise the layout's background stays.
        if (isMale) toolbar.setBackgroundResource(R.color.bg_male_actionBar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));

        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.back);
        toolbar.setNavigationOnClickListener(new NavigationClickListener(this));
    }

    /**
     * whichview is the id of the view the popup is anchored to, at the bottom of the screen.
     */
    protected void showNumberPickerPopup(int min, int max, final TextView upDataTv, int whichview) {
        LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(Context
                .LAYOUT_INFLATER_SERVICE);
        View popupView = mLayoutInflater.inflate(R.layout.pupowindows_numberpicker, null);
        final PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams
                .MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable so the popup takes input while shown.
        popupWindow.setFocusable(true);

        ColorDrawable dw = new ColorDrawable(0xB0000000);
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
        popupWindow.showAtLocation((findViewById(whichview)), Gravity.BOTTOM, 0, 0);
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        // Dims the activity window to 0.7 alpha while the popup is open; the dismiss listener
        // below is attached to the popup.
        lp.alpha = 0.7f;
        this.getWindow().setAttributes(lp);

        final NumberPicker numberPicker = (NumberPicker) popupView.findViewById(R.id
                .ppw_numberpicker);
        // No value is set, so the picker starts at min, because raising the minimum moves the
        // current value up to it.
        numberPicker.setMinValue(min);
        numberPicker.setMaxValue(max);

        //取消和确定按钮
        Button cancelBT = (Button) popupView.findViewById(R.id.bt_ppw_canel);
        Button confirmBT = (Button) popupView.findViewById(R.id.bt_ppw_confirm);

        cancelBT.setOnClickListener(new PopupCancelListener(this, popupWindow));
        confirmBT.setOnClickListener(new PopupConfirmListener(this, upDataTv, numberPicker,
                popupWindow));
        popupWindow.setOnDismissListener(new PopupDismissListener(this));
    }

    public void showNumberPickerDialog(int min, int max, int pv, final TextView upDataTv,
                                       final String key, final String postID, final String
                                               message) {
        final NumberPicker numberPicker = new NumberPicker(this);
        numberPicker.setMinValue(min);
        numberPicker.setMaxValue(max);
        numberPicker.setValue(pv);

        // The confirm button gets the text view, picker, preference key and post id; the cancel
        // button has no listener.
        new n.a(this)
                .a(message)
                .b(numberPicker)
                .b("取消", null)
                .a("确定", new PickerConfirmListener(this, upDataTv, numberPicker, key, postID))
                .b()
                .show();
    }

    /**
     * Differs from showNumberPickerDialog only in being protected and in its confirm listener.
     */
    protected void showNumberPickerDialogAlt(int min, int max, int pv, final TextView upDataTv,
                                             final String key, final String postID, final
                                             String message) {
        final NumberPicker numberPicker = new NumberPicker(this);
        numberPicker.setMinValue(min);
        numberPicker.setMaxValue(max);
        numberPicker.setValue(pv);

        new n.a(this)
                .a(message)
                .b(numberPicker)
                .b("取消", null)
                .a("确定", new PickerAltConfirmListener(this, upDataTv, numberPicker, key,
                        postID))
                .b()
                .show();
    }

    /**
     * Starts from the stored profile and overwrites one field with key; for example,
     * postConsumerInfo("weight", "60") sends the stored age, height and gender with weight 60.
     */
    public void postConsumerInfo(String key, String value) {
        HashMap<String, String> temp = new HashMap<>();
        // The int values are turned into strings by concatenating an empty string.
        temp.put("age", prefs.getInt("UserInfo", "age") + "");
        temp.put("weight", prefs.getInt("UserInfo", "weight") + "");
        temp.put("height", prefs.getInt("UserInfo", "height") + "");
        temp.put("gender", String.valueOf(getGenderCode()));
        temp.put("stepGoal", prefs.getString("UserInfo", "targetStep"));
        temp.put(key, value);

        // Put after the caller's key, so a key named consumerId or authToken is replaced by the
        // stored value.
        temp.put("consumerId", prefs.getString("UserInfo", "consumerId"));
        temp.put("authToken", prefs.getString("UserInfo", "authToken"));

        StringRequest stringRequest = new StringRequest(Request.Method.PUT,
                "https://203.0.113.10/warman/user/consumer", temp, new ConsumerSuccessListener(this),
                new ConsumerErrorListener(this));

        MyApplication.requestQueue.add(stringRequest);
    }

    private int getGenderCode() {
        // Stored sex true maps to 1 and false to 0.
        if (prefs.getBoolean("UserInfo", "sex")) {
            return 1;
        } else return 0;
    }


    /**
     * Same pattern as postConsumerInfo: the stored cycle and duration are sent with the caller's
     * key overwriting one of them.
     */
    protected void postMenstruationRecord(String key, String value) {
        HashMap<String, String> temp = new HashMap<>();
        temp.put("cycle", prefs.getInt("UserInfo", "cycle") + "");
        temp.put("duration", prefs.getInt("UserInfo", "duration") + "");
        temp.put(key, value);

        // Put after the caller's key, so startDate, consumerId and authToken always come from
        // prefs.
        temp.put("startDate", prefs.getString("UserInfo", "LastDay"));
        temp.put("consumerId", prefs.getString("UserInfo", "consumerId"));
        temp.put("authToken", prefs.getString("UserInfo", "authToken"));

         /*
         * *
         * Method.GET : 表示获取数据 也就对应着HttpGet
         * Method.POST : 表示提交数据 对应着HttpPost
         * Method.PUT : 表示更新数据 对应着HttpPut
         * Method.DELETE : 表示删除数据 对应着HttpDelete
         * */

        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://203.0.113.10/warman/menstruation/record", temp, new MenstruationSuccessListener(this),
                new MenstruationErrorListener(this));

        MyApplication.requestQueue.add(stringRequest);
    }
}
