/*
 * Settings screen that persists one on/off flag and handles logout. The toggle's state is read
 * from and written to the "call" key of the "userSetting" preferences, and the logout button
 * clears the stored login data, opens the login screen and closes both this screen and the main
 * one.
 */
package com.dralaren.warman.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.dralaren.warman.R;
import com.dralaren.warman.tools.SharedPreferencesHelp;
import com.dralaren.warman.ui.toggleButton.zcw.togglebutton.ToggleButton;
import com.xiaomi.mipush.sdk.MiPushClient;

public class ActivitySetting extends BaseActivity implements View.OnClickListener {

    private ToggleButton bt_call;
    private SharedPreferencesHelp sph;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_setting);
        init();
        // Attached only after init() has restored the saved state, so restoring the toggle cannot
        // trigger a save.
        bt_call.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                if (on) {
                    sph.saveData(ActivitySetting.this, true, "userSetting", "call");
                } else {
                    sph.saveData(ActivitySetting.this, false, "userSetting", "call");
                }
            }
        });
        super.onCreate(savedInstanceState);
    }

    private void init() {
        sph = new SharedPreferencesHelp();
        bt_call = (ToggleButton) findViewById(R.id.tbt_setting_callrespons);
        Button bt_updata = (Button) findViewById(R.id.setting_updata);
        Button bt_comment = (Button) findViewById(R.id.setting_Comment);
        Button bt_cleckout = (Button) findViewById(R.id.bt_setting_cleckout);
        LinearLayout bt_goBack = (LinearLayout) findViewById(R.id.bt_setting_goback);
        bt_comment.setOnClickListener(this);
        bt_cleckout.setOnClickListener(this);
        bt_goBack.setOnClickListener(this);
        // Restores the saved flag into the toggle before any listener exists.
        if (sph.loadBoolean(this, "userSetting", "call")) {
            bt_call.setToggleOn();
        } else {
            bt_call.setToggleOff();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_setting_goback:
                finish();
                break;
            case R.id.bt_setting_cleckout:

                // The push alias is removed using the consumerId before that value is overwritten
                // below; swapping these steps would pass an empty string instead.
                MiPushClient.unsetAlias(this, sph.loadData(this, "UserInfo", "consumerId"), null);
                //清除token
                sph.saveData(this, "", "UserInfo", "consumerId");
                // Both values are set to empty strings rather than removed, so later checks must
                // treat "" as logged out, as ActivityShareQR does with its isEmpty test.
                sph.saveData(this, "", "UserInfo", "authToken");

                // Relies on the static MainActivity.instance being non-null; the login screen is
                // started before this activity finishes itself.
                MainActivity.instance.finish();
                startActivity(new Intent(ActivitySetting.this, ActivityLogin.class));
                finish();
                break;
        }
    }
}
