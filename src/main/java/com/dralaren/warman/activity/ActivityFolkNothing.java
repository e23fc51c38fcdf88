/*
 * Displays the folk-nothing layout with a back control that finishes the activity and a button
 * that opens the QR code capture screen.
 */
package com.dralaren.warman.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dralaren.warman.R;
import com.dralaren.warman.qrcode.MipcaActivityCapture;

//folk不存在的时候扫描二维码
public class ActivityFolkNothing extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_folk_nothing);

        init();
    }

    private void init() {
        findViewById(R.id.bt_folk_goback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.bt_jumpqrscan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(ActivityFolkNothing.this,MipcaActivityCapture.class);
                // This screen is not finished here, so backing out of the scanner returns to it.
                startActivity(intent);
            }
        });

    }
}
