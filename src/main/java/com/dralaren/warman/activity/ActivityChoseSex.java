/*
 * Lets the user pick male or female before moving on to the next setup screen. Tapping either
 * image button restyles both buttons, the page background and the next button, and records the
 * choice. The next button does nothing until a choice exists; after that it saves the choice under
 * UserInfo/sex, opens ActivityUserSet1 and closes this screen.
 */
package com.dralaren.warman.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.dralaren.warman.R;
import com.dralaren.warman.tools.SharedPreferencesHelp;

public class ActivityChoseSex extends Activity{
    private Button bt_next_jump;
    private SharedPreferencesHelp sph;
    /**
     * This is true for male and false for female, and it stays null until a button is tapped.
     */
    private Boolean isSex;
    /**
     * This guard on the next button keeps the null isSex from ever being saved.
     */
    private Boolean isClick = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chosesex);
        init();
    }


    private void init()
    {
        sph = new SharedPreferencesHelp();
        final LinearLayout ll_choseSex = (LinearLayout) findViewById(R.id.ll_choseSex);
        final ImageButton ib_male = (ImageButton) findViewById(R.id.ib_chose_male);
        final ImageButton ib_female = (ImageButton) findViewById(R.id.ib_chose_female);
        bt_next_jump = (Button) findViewById(R.id.bt_choseSex_next1);

        bt_next_jump.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isClick){
                sph.saveData(ActivityChoseSex.this,isSex,"UserInfo","sex");
                 Intent intent = new Intent();
                intent.setClass(ActivityChoseSex.this,ActivityUserSet1.class);
                startActivity(intent);
                // Finishing removes this screen from the back stack, so pressing back on the next
                // screen does not return to the choice.
                finish();
                }
            }
        });



        ib_male.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ib_male.setBackgroundResource(R.drawable.chose_male_press);
                ib_female.setBackgroundResource(R.drawable.chose_female_normal);
                ll_choseSex.setBackgroundResource(R.color.bg_male);
                bt_next_jump.setBackgroundResource(R.drawable.bt_chose_next_male);
                isSex = true;
                // Tapping again or switching sides just overwrites the choice, so the last tap
                // wins.
                isClick = true;
            }
        });
        ib_female.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ib_male.setBackgroundResource(R.drawable.chose_male_normal);
                ib_female.setBackgroundResource(R.drawable.chose_female_press);
                ll_choseSex.setBackgroundResource(R.color.bg_female);
                bt_next_jump.setBackgroundResource(R.drawable.bt_chose_next_female);
                isSex = false;
                isClick = true;
            }
        });

    }

}
