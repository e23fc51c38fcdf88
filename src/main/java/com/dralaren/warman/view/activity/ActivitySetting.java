/*
 * Shows the settings screen in one of two layouts, chosen by MainActivity.isMale. getGenderCode
 * loads the male layout and initFemaleLayout the other; each fills the same toggle and button
 * fields from its own view ids. bindListeners then attaches the about, comment, logout and
 * call-toggle listeners, so it must run after a layout has been set. clearDataAndLogout deletes a
 * folder's files, finishes MainActivity.instance and this activity, and opens ActivityLogin.
 */
package com.dralaren.warman.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import com.dralaren.warman.R;
import com.dralaren.warman.utils.UserPrefs;
import com.dralaren.warman.view.activity.baseAcitivity.ToolbarActivity;
import com.dralaren.warman.widget.toggleButton.zcw.togglebutton.ToggleButton;

import java.io.File;

public class ActivitySetting extends ToolbarActivity{
    UserPrefs prefs5;
    private ToggleButton callToggle;
    private Button updateButton,commentButton,logoutButton,aboutButton;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // prefs5 must exist before bindListeners, which reads the stored call setting from it.
        prefs5=new UserPrefs(this);
        if (MainActivity.isMale) {
            getGenderCode();
        }else {
            initFemaleLayout();
        }
        // Runs after the layout choice because it uses the fields that the chosen layout method
        // assigned.
        bindListeners();
        super.onCreate(savedInstanceState);
    }

    private void getGenderCode() {
        setContentView(R.layout.activity_male_setting);
        initToolBar(R.id.toolbar_male_setting,R.string.tittle_setting);
        callToggle = (ToggleButton) this.findViewById(R.id.tbt_male_setting_callrespons);
        updateButton= (Button) findViewById(R.id.setting_male_updata);
        commentButton= (Button) findViewById(R.id.setting_male_Comment);
        logoutButton= (Button) findViewById(R.id.bt_male_setting_cleckout);
        aboutButton= (Button) findViewById(R.id.bt_male_setting_about);
    }

    private void initFemaleLayout() {
        setContentView(R.layout.activity_setting);
        initToolBar(R.id.toolbar_setting,R.string.tittle_setting);
        callToggle = (ToggleButton) this.findViewById(R.id.tbt_setting_callrespons);
        updateButton= (Button) findViewById(R.id.setting_updata);
        commentButton= (Button) findViewById(R.id.setting_Comment);
        logoutButton= (Button) findViewById(R.id.bt_setting_cleckout);
        aboutButton= (Button) findViewById(R.id.bt_setting_about);
    }

    private void bindListeners() {

        /**
         * set click listener for aboutButton
         */
        if (aboutButton!=null) {
            aboutButton.setOnClickListener(new AboutClickListener(this));
        }
        /**
         * set click listener for commentButton
         */
        if (commentButton!=null) {
            commentButton.setOnClickListener(new CommentClickListener(this));
        }

        /**
         * set click listener for logoutButton
         */
        if (logoutButton!=null) {
            logoutButton.setOnClickListener(new LogoutClickListener(this));
        }

        /**
         * set the status hanging up button
         */
        if (prefs5.getBoolean("userSetting","call")) {
            // The toggle takes the state stored under userSetting/call. The change listener is
            // attached only afterwards, so setting this initial state does not reach
            // CallToggleListener.
            callToggle.setToggleOn();
        }else {
            callToggle.setToggleOff();
        }

        /**
         * set click listener for the hanging up call button
         */
        callToggle.setOnToggleChanged(new CallToggleListener(this));

    }


    /**
     * clear the data and logout
     * @param folder the folder to delete the data
     */
    private void clearDataAndLogout(File folder) {
        // Files are deleted only for an existing directory, but the screen switch below happens in
        // every case, including a null folder.
        if (folder != null && folder.exists() && folder.isDirectory()){
            File[] files;
            // After each pass the folder is listed again, and the pass repeats while the folder
            // still holds entries.
            do {
                files = folder.listFiles();
                for (File file:files){
                    file.delete();
                    file.delete();
                    file.delete();
                    file.delete();
                }

            }while (folder.listFiles() != null && folder.listFiles().length > 0);
        }
        // MainActivity is finished through its static instance, ActivityLogin is started, and then
        // this activity finishes itself.
        MainActivity.instance.finish();
        Intent intent=new Intent(this,ActivityLogin.class);
        startActivity(intent);
        this.finish();
    }

}
