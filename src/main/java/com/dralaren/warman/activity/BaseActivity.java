/*
 * Gives subclasses two helpers that slide a number picker up from the bottom of the screen in a
 * PopupWindow built from one shared layout. While it is open, the activity window is dimmed to 0.7
 * alpha, and a dismiss listener restores it to 1. showNumberwindow only copies the confirmed value
 * into a TextView. showPopWindow also starts at a given value, adds a unit suffix and saves the
 * number to "UserInfo" under a caller-supplied key.
 */
package com.dralaren.warman.activity;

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
import com.dralaren.warman.tools.SharedPreferencesHelp;

public class BaseActivity extends Activity {
    /**
     * Used only by showPopWindow to save confirmed values.
     */
    private SharedPreferencesHelp sph = new SharedPreferencesHelp();
    /**
     * 显示从屏幕底部弹出的自带取消按钮的PopupWindow
     */
    protected void showNumberwindow(int min, int max, final TextView mtv,int button) {
        //弹出时屏幕会作简单的透明度变化
        //简单地：首先填充布局图
        final View view = ((LayoutInflater) BaseActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.pupowindows_numberpicker, null);
        // Full screen width, content height, so the picker sits as a strip along the bottom edge.
        final PopupWindow windowEffect = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置一系列参数
        windowEffect.setFocusable(true);
        // ARGB color with alpha 0xb0 over black, giving the popup a translucent dark background.
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        windowEffect.setBackgroundDrawable(dw);
        windowEffect.setAnimationStyle(R.style.mypopwindow_anim_style);
        // `button` is a view id in this activity used as the anchor. The popup is placed at the
        // bottom of the screen with zero offsets, not beside that view.
        windowEffect.showAtLocation(findViewById(button), Gravity.BOTTOM, 0, 0);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Dims the whole activity behind the popup. Only the dismiss listener below restores it,
        // and that covers cancel, confirm and any other way the popup closes.
        params.alpha = 0.7f;
        getWindow().setAttributes(params);
        final NumberPicker mPicker = (NumberPicker) view .findViewById(R.id.ppw_numberpicker);
        mPicker.setMinValue(min);
        mPicker.setMaxValue(max);
        Button bt_ppw_cancel = (Button) view.findViewById(R.id.bt_ppw_canel);
        Button bt_ppw_confirm = (Button) view.findViewById(R.id.bt_ppw_confirm);

        bt_ppw_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                windowEffect.dismiss();
            }
        });
        bt_ppw_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Writes the bare number, for example "42", and saves nothing.
                mtv.setText(""+ mPicker.getValue());
                windowEffect.dismiss();
            }
        });
        //创建本窗体的消失事件，和操作按钮的功能无关
        windowEffect.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //消失后改变透明度
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1f;
                getWindow().setAttributes(params);
                System.out.println("popWindow消失");
            }
        });
    }

    /**
     * 显示从屏幕底部弹出的自带取消按钮的PopupWindow，和 showNumberwindow不同在于它有默认值，而且有自动保存的功能
     * @param unit 标识 后面的字符串
     * @param key 此为保存在sharepreference中的key值
     * @param  context  为要保存的上下文
     */
    protected void showPopWindow(int min, int max, final TextView mtv, int button, final String unit , final String key, int defaultV, final Context context) {
        //弹出时屏幕会作简单的透明度变化
        //简单地：首先填充布局图
        final View view = ((LayoutInflater) BaseActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.pupowindows_numberpicker, null);
        final PopupWindow windowEffect = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置一系列参数
        windowEffect.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        windowEffect.setBackgroundDrawable(dw);
        windowEffect.setAnimationStyle(R.style.mypopwindow_anim_style);
        windowEffect.showAtLocation(findViewById(button), Gravity.BOTTOM, 0, 0);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.7f;
        getWindow().setAttributes(params);
        final NumberPicker mPicker = (NumberPicker) view .findViewById(R.id.ppw_numberpicker);
        mPicker.setMinValue(min);
        mPicker.setMaxValue(max);
        // Starts the picker at defaultV, which the caller should choose within min and max.
        mPicker.setValue(defaultV);
        Button bt_ppw_cancel = (Button) view.findViewById(R.id.bt_ppw_canel);
        Button bt_ppw_confirm = (Button) view.findViewById(R.id.bt_ppw_confirm);

        bt_ppw_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                windowEffect.dismiss();
            }
        });
        bt_ppw_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Example: value 165 with unit " cm" shows "165 cm", while the saved value is the
                // int 165.
                mtv.setText(""+ mPicker.getValue()+unit);
                // Saves through the passed context rather than this activity, under the caller's
                // key in the "UserInfo" store.
                sph.saveData(context,mPicker.getValue(),"UserInfo",key);
                windowEffect.dismiss();
            }
        });
        //创建本窗体的消失事件，和操作按钮的功能无关
        windowEffect.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //消失后改变透明度
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1f;
                getWindow().setAttributes(params);
                System.out.println("popWindow消失");
            }
        });
    }
}
