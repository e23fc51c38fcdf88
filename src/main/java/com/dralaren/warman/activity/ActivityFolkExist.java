/*
 * Displays the folk-exist layout. Its only behavior is a back control that finishes the activity,
 * returning to whichever screen launched it.
 */
package com.dralaren.warman.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.dralaren.warman.R;

//folk存在时的界面
public class ActivityFolkExist extends Activity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_folk_exist);
         init();

    }

    private void init() {
        findViewById(R.id.bt_folk_goback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }
}
