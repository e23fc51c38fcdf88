/*
 * Shows the feedback layout with a submit button that only displays a thank-you toast and a back
 * control that closes the screen. Nothing the user entered is read or sent by this code.
 */
package com.dralaren.warman.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.dralaren.warman.R;

public class ActivityFeelback extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feelback);
        LinearLayout bt_fellbacl_goback = (LinearLayout) findViewById(R.id.bt_fellbacl_goback);
        Button bt_upfeelback = (Button) findViewById(R.id.bt_upfeelback);
        bt_upfeelback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap shows the toast again.
                Toast.makeText(ActivityFeelback.this,"您的意见已发送给我们，请您继续关注我们的产品",Toast.LENGTH_SHORT).show();
            }
        });

        bt_fellbacl_goback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
