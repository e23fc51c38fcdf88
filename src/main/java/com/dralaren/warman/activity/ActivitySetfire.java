/*
 * Collects a typed name plus a temperature and a time picked from number dialogs, and hands the
 * three strings back to the calling activity as its result. The two Buttons act as read-only
 * inputs: tapping one opens a dialog whose picker writes the chosen number into that button's
 * caption, and add_item later reads the captions. add_item only returns data when all three texts
 * are non-empty, while back finishes without setting any result.
 */
package com.dralaren.warman.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.Toast;

import com.dralaren.warman.R;

public class ActivitySetfire extends Activity {
    /**
     * Extra keys under which add_item stores the values; a caller must read the result intent with
     * these same strings.
     */
    public static final String KEY_USER_NAME= "KEY_USER_NAME" ;
    public static final String KEY_USER_TEMPERATURE= "KEY_USER_TEMPERATURE" ;
    public static final String KEY_USER_TIME= "KEY_USER_TIME" ;
    private EditText fire_et;
    private Button fire_et1;
    private Button fire_et2;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fire_setstyle);
        fire_et =(EditText)findViewById(R.id.fire_et);
        fire_et1 =(Button)findViewById(R.id.fire_et1);
        fire_et2 =(Button)findViewById(R.id.fire_et2);

        init();


    }

/**
 * 返回数据
 *
 * */
    public void  add_item(View v){
        // The button captions go through the same non-empty test as the text field, and all three
        // values travel as strings, not numbers.
        if(!fire_et.getText().toString().isEmpty()
                && !fire_et1.getText().toString().isEmpty()
                && !fire_et2.getText().toString().isEmpty() )
        {
            Intent intent=new Intent();
            intent.putExtra(KEY_USER_NAME,fire_et.getText().toString());
            intent.putExtra(KEY_USER_TEMPERATURE,fire_et1.getText().toString());
            intent.putExtra(KEY_USER_TIME,fire_et2.getText().toString());
            // The caller receives RESULT_OK and this intent in onActivityResult once finish()
            // closes this screen.
            setResult(Activity.RESULT_OK,intent);
            finish();
        }else {
            // If any field is empty nothing is returned and the screen stays open.
            Toast.makeText(this,"请输入完成模板信息",Toast.LENGTH_SHORT).show();
        }


    }

    public void  back(View v){

        finish();
    }
    private void init() {
        /**
         *    设置温度
         *
         * */
        fire_et1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new picker is built on every tap, so it does not start from the number already
                // in the caption; allowed values are 35 to 40 inclusive.
                final NumberPicker mPicker = new NumberPicker(ActivitySetfire.this);
                mPicker.setMinValue(35);
                mPicker.setMaxValue(40);
                //设置监听
                mPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                    @Override
                    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {

                        // The caption only changes when the picker value changes, so confirming
                        // without scrolling leaves the caption as it was.
                        fire_et1.setText(String.valueOf(newVal));
                    }
                });

                // The positive button has no listener and only closes the dialog, because the
                // value was already written by the change listener.
                AlertDialog mAlertDialog = new AlertDialog.Builder(ActivitySetfire.this)
                        .setTitle("请选择度数").setView(mPicker).setPositiveButton("ok", null).create();
                mAlertDialog.show();
            }
        });


        /**
         *   设置时间
         *
         *
         * */

        fire_et2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same pattern as the temperature picker, with values 0 to 9 written into the
                // second button.
                final NumberPicker mPicker = new NumberPicker(ActivitySetfire.this);
                mPicker.setMinValue(0);
                mPicker.setMaxValue(9);
                //设置监听
                mPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                    @Override
                    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {

                        fire_et2.setText(String.valueOf(newVal));
                    }
                });

                AlertDialog mAlertDialog = new AlertDialog.Builder(ActivitySetfire.this)
                        .setTitle("请选择时间").setView(mPicker).setPositiveButton("ok", null).create();
                mAlertDialog.show();
            }
        });





    }


}
