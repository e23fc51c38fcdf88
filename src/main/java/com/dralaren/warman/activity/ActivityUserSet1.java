/*
 * Collects a new user's profile on a setup screen and uploads it to the server. The stored "sex"
 * flag under "UserInfo" picks one of two layouts. The female layout steps through two fragments
 * with next and previous buttons. The male layout opens number-picker dialogs that save age,
 * height and weight. Both paths end in PostConsumer, which sends the profile and, only on success,
 * chains PostMenstrual; that request's success opens ActivityLauncher and closes this screen.
 */
package com.dralaren.warman.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.dralaren.warman.MyApplication;
import com.dralaren.warman.R;
import com.dralaren.warman.famale.fragmenttap.FragmentFemaleSetUserInfo;
import com.dralaren.warman.famale.fragmenttap.FragmentFemaleSetUserInfo2;
import com.dralaren.warman.tools.SharedPreferencesHelp;

import java.util.HashMap;
import java.util.Map;

/*
 * 这个activity用来填写个人信息或者填写大姨妈的日期
 */
public class ActivityUserSet1 extends Activity {

    /**
     * Female step index: 0 while the first fragment is shown, 1 while the second is. Only the
     * female buttons read or change it; the male path never touches it.
     */
    private int page = 0;
    /**
     * Assigned only in initFemale, and showFragment dereferences it, so showFragment may only be
     * called after initFemale has run.
     */
    private FragmentManager fm;
    /**
     * Created lazily by showFragment and kept, so stepping back and forth shows the same instances
     * instead of adding new ones to the container.
     */
    private FragmentFemaleSetUserInfo fragmentFemaleSetUserInfo;
    private FragmentFemaleSetUserInfo2 fragmentFemaleSetUserInfo2;
    /**
     * Found in initMale; init() attaches listeners to these three rows, so it must run after they
     * are looked up.
     */
    private RelativeLayout bt_age;
    private RelativeLayout bt_height;
    private RelativeLayout bt_weight;
    /**
     * Shared preference helper used by every listener and both upload methods; all values live in
     * the "UserInfo" store.
     */
    private SharedPreferencesHelp sph ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sph = new SharedPreferencesHelp();

        // The same boolean later becomes the "gender" field through sex(): true gives the male
        // layout and gender 1, false the female layout and gender 0.
        if(sph.loadBoolean(this,"UserInfo","sex")){
            initMale();
        }else{
            initFemale();
        }

        sph = new SharedPreferencesHelp();

    }

    private void initFemale() {
        // The layout must be set before findViewById, or the button lookups return null.
        setContentView(R.layout.activity_setuser1);

        Button bt_next = (Button) findViewById(R.id.bt_female_setInfo_next);

        Button bt_previous = (Button) findViewById(R.id.bt_female_setInfo_previous);


        fm = getFragmentManager();
        // Shows the first fragment to match the initial page value of 0.
        showFragment(1);
        bt_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On the first step "next" advances to the second fragment; on the second step it
                // submits. Trace: page 0, click, fragment 2 is created, page becomes 1; the next
                // click calls PostConsumer.
                if (page == 0) {
                    showFragment(2);
                    page = 1;

                } else {
                    PostConsumer();

                }
            }
        });

        bt_previous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On the first step "previous" leaves for the sex chooser, and finish() removes
                // this screen so it is not returned to with back; on the second step it returns to
                // fragment 1.
                if (page == 0) {
                    Intent intent = new Intent();
                    intent.setClass(ActivityUserSet1.this, ActivityChoseSex.class);
                    startActivity(intent);
                    finish();
                } else {
                    showFragment(1);
                    page = 0;
                }
            }
        });
    }

    private void initMale() {
        setContentView(R.layout.activity_male_setuser);

        Button bt_next = (Button) findViewById(R.id.bt_male_setInfo_next);
        Button bt_previous = (Button) findViewById(R.id.bt_male_setInfo_previous);

        // The male form is a single page, so "next" submits at once.
        bt_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PostConsumer();
            }
        });

        bt_previous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(ActivityUserSet1.this, ActivityChoseSex.class);
                startActivity(intent);
                finish();
            }
        });

        bt_age = (RelativeLayout) findViewById(R.id.rl_male_setUser_age);
        bt_height = (RelativeLayout) findViewById(R.id.rl_male_setUser_height);
        bt_weight = (RelativeLayout) findViewById(R.id.rl_male_setUser_weight);

        // Called last because its listeners use the three row fields assigned just above.
        init();

    }

    private void init() {
        bt_age.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A fresh picker is built on each click, so every dialog opens at 20, not at the
                // previously chosen age.
                final NumberPicker mPicker = new NumberPicker(ActivityUserSet1.this);
                mPicker.setMinValue(10);
                mPicker.setMaxValue(50);
                mPicker.setValue(20);
                //设置NumberPicker值发生改变的监听
                mPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                    @Override
                    public void onValueChange(NumberPicker numberPicker, int oldVal, int newVal) {
                        TextView tv_age = (TextView) findViewById(R.id.tv_male_age);
                        tv_age.setText(String.valueOf(newVal));
                        sph.saveData(ActivityUserSet1.this,newVal,"UserInfo","age");
                    }
                });
                // Pressing ok saves the current value again. This covers a user who never scrolls:
                // no change event fires, and only this handler stores the default of 20.
                AlertDialog mAlertDialog = new AlertDialog.Builder(ActivityUserSet1.this).setTitle("请选择年龄").setView(mPicker).setPositiveButton("ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        TextView tv_age = (TextView) findViewById(R.id.tv_male_age);
                        tv_age.setText(String.valueOf(mPicker.getValue()));
                        sph.saveData(ActivityUserSet1.this, mPicker.getValue(), "UserInfo", "age");
                    }
                }).create();
                mAlertDialog.show();

            }
        });

        bt_height.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final NumberPicker mPicker = new NumberPicker(ActivityUserSet1.this);
                // Height range is 140 to 200, starting at 165. The label adds " cm", but only the
                // plain number is stored, for example 172.
                mPicker.setMinValue(140);
                mPicker.setMaxValue(200);
                mPicker.setValue(165);
                //设置NumberPicker值发生改变的监听
                mPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                    @Override
                    public void onValueChange(NumberPicker numberPicker, int oldVal, int newVal) {
                        TextView tv_height = (TextView) findViewById(R.id.tv_male_height);
                        tv_height.setText(String.valueOf(newVal) + " cm");
                        sph.saveData(ActivityUserSet1.this,newVal,"UserInfo","height");
                    }
                });
                AlertDialog mAlertDialog = new AlertDialog.Builder(ActivityUserSet1.this).setTitle("请选择身高").setView(mPicker).setPositiveButton("ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        TextView tv_height = (TextView) findViewById(R.id.tv_male_height);
                        tv_height.setText(mPicker.getValue() + " cm");
                        sph.saveData(ActivityUserSet1.this, mPicker.getValue(), "UserInfo", "height");
                    }
                }).create();
                mAlertDialog.show();

            }
        });

        bt_weight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final NumberPicker mPicker = new NumberPicker(ActivityUserSet1.this);
                // Weight range is 40 to 100, starting at 45. The label adds " kg" and the stored
                // value is the bare number.
                mPicker.setMinValue(40);
                mPicker.setMaxValue(100);
                mPicker.setValue(45);
                //设置NumberPicker值发生改变的监听
                mPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                    @Override
                    public void onValueChange(NumberPicker numberPicker, int oldVal, int newVal) {
                        TextView tv_weight = (TextView) findViewById(R.id.tv_male_weight);
                        tv_weight.setText( newVal + " kg");
                        sph.saveData(ActivityUserSet1.this,newVal,"UserInfo","weight");
                    }
                });
                AlertDialog mAlertDialog = new AlertDialog.Builder(ActivityUserSet1.this).setTitle("请选择体重").setView(mPicker).setPositiveButton("ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        TextView tv_weight = (TextView) findViewById(R.id.tv_male_weight);
                        tv_weight.setText(mPicker.getValue() + " kg");
                        sph.saveData(ActivityUserSet1.this, mPicker.getValue(), "UserInfo", "weight");
                    }
                }).create();
                mAlertDialog.show();

            }
        });
    }

    /**
     * Hides both fragments, then shows the requested one, adding it to the container the first
     * time. Example: on the first "next", fragment 1 exists and is hidden, fragment 2 is null, so
     * it is created and added. Any index other than 1 or 2 commits with both hidden.
     */
    public void showFragment(int index) {
        FragmentTransaction ft = fm.beginTransaction();
        hideFragments(ft);
        switch (index) {
            case 1:
                // 如果fragmentFemaleSetUserInfo为空，则创建一个并添加到界面上
                if (fragmentFemaleSetUserInfo != null) {
                    ft.show(fragmentFemaleSetUserInfo);
                } else {
                    fragmentFemaleSetUserInfo = new FragmentFemaleSetUserInfo();
                    ft.add(R.id.fl_tab_female_setUser, fragmentFemaleSetUserInfo);
                }
                break;
            case 2:
                // 如果fragmentFemaleSetUserInfo2为空，则创建一个并添加到界面上
                if (fragmentFemaleSetUserInfo2 != null) {
                    ft.show(fragmentFemaleSetUserInfo2);
                } else {
                    fragmentFemaleSetUserInfo2 = new FragmentFemaleSetUserInfo2();
                    ft.add(R.id.fl_tab_female_setUser, fragmentFemaleSetUserInfo2);
                }
                break;
        }
        ft.commit();
    }

    /**
     * Hides each fragment that has been created; null fields are skipped, since neither has been
     * added yet.
     */
    public void hideFragments(FragmentTransaction ft) {
        if (fragmentFemaleSetUserInfo != null) {
            ft.hide(fragmentFemaleSetUserInfo);
        }

        if (fragmentFemaleSetUserInfo2 != null) {
            ft.hide(fragmentFemaleSetUserInfo2);
        }

        if (fragmentFemaleSetUserInfo2 != null) {
            ft.hide(fragmentFemaleSetUserInfo2);
        }
    }



    /**
     * Builds the profile form from stored values. The ints are turned into text by string
     * concatenation, for example age 20 becomes "20". consumerId and authToken come from the same
     * store and identify the user to the server.
     */
    private void PostConsumer() {
        Map<String, String> parameter = new HashMap<String, String>();
        parameter.put("age",""+sph.loadInt(this,"UserInfo","age"));
        parameter.put("weight",""+sph.loadInt(this,"UserInfo","weight"));
        parameter.put("height",""+sph.loadInt(this,"UserInfo","height"));
        parameter.put("gender",String.valueOf(sex()));
        parameter.put("consumerId",sph.loadData(this,"UserInfo","consumerId"));
        parameter.put("authToken",sph.loadData(this,"UserInfo","authToken"));

        StringRequest stringRequest = new StringRequest(Request.Method.PUT,
                "https://203.0.113.10/warman/user/consumer", parameter,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String s) {

                        // The menstrual record is sent only after the profile request succeeds. On
                        // failure a toast is shown and the user stays on the page, so pressing
                        // next again retries from the profile request.
                        PostMenstrual();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        Toast.makeText(ActivityUserSet1.this, "提交失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
                    }
                });
        // The request is added to the application-wide Volley queue; its listeners are delivered
        // on the main thread, so they can touch views and start activities.
        MyApplication.requestQueue.add(stringRequest);
    }

    /**
     * Reads period, cycle and LastDay from "UserInfo"; nothing in this activity writes those keys.
     * The male path sends this request too.
     */
    private void PostMenstrual() {
        Map<String, String> parameter = new HashMap<String, String>();
        parameter.put("duration",""+sph.loadInt(this,"UserInfo","period"));
        parameter.put("cycle",""+sph.loadInt(this,"UserInfo","cycle"));
        parameter.put("startDate",sph.loadData(this,"UserInfo","LastDay"));
        parameter.put("consumerId",sph.loadData(this,"UserInfo","consumerId"));
        parameter.put("authToken",sph.loadData(this,"UserInfo","authToken"));

        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://203.0.113.10/warman/menstruation/record", parameter,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String s) {
                        // The second success ends setup: the launcher activity is opened and this
                        // screen is finished.
                        Intent intent = new Intent();
                        intent.setClass(ActivityUserSet1.this, ActivityLauncher.class);
                        startActivity(intent);
                        finish();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        Toast.makeText(ActivityUserSet1.this, "提交失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
                    }
                });
        MyApplication.requestQueue.add(stringRequest);
    }

    /**
     * Maps the stored boolean to the numeric gender the server receives: true gives 1, false gives
     * 0.
     */
    private int sex(){
       if( sph.loadBoolean(this,"UserInfo","sex"))
           return  1 ;
        else
           return 0;

    }

}
