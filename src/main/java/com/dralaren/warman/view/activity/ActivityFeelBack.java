/*
 * Feedback screen. Its button is restyled for male users when UserInfo's sex flag is true, and it
 * hands the text field to FeedbackClickListener. sendFeedback posts the consumer id, auth token
 * and message through the shared request queue, sending the outcome to the feedback response and
 * error listeners.
 */
package com.dralaren.warman.view.activity;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.toolbox.StringRequest;
import com.dralaren.warman.MyApplication;
import com.dralaren.warman.R;
import com.dralaren.warman.utils.UserPrefs;
import com.dralaren.warman.view.activity.baseAcitivity.ToolbarActivity;

import java.util.HashMap;

public class ActivityFeelBack extends ToolbarActivity {
	private UserPrefs prefs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feelback);

		initToolBar(R.id.toolbar_feedback, R.string.feedback);

		prefs = new UserPrefs(this);
		Button buttonFeel = (Button) findViewById(R.id.bt_upfeelback);
		EditText editTextFeel = (EditText) findViewById(R.id.et_fell_back);
		// When the layout has no such button, both the styling and the listener are skipped.
		if (buttonFeel != null) {
			if (prefs.getBoolean("UserInfo", "sex")) {
				buttonFeel.setBackgroundResource(R.drawable.bt_feel_next_male);
			}
			buttonFeel.setOnClickListener(new FeedbackClickListener(this,editTextFeel));
		}
	}

	private void sendFeedback(String message){
		HashMap<String, String> params = new HashMap<>();
		// The id and token are read straight from the UserInfo keys, where other screens call
		// prefs.getConsumerId and getAuthToken.
		params.put("consumerId", prefs.getString("UserInfo", "consumerId"));
		params.put("authToken", prefs.getString("UserInfo", "authToken"));
		params.put("message", message);
		String url = "https://203.0.113.10/warman/user/feedback";
		// Method 1 is Volley's POST; the three entries travel as request parameters.
		StringRequest request = new StringRequest(1, url, params, new FeedbackResponseListener(this), new FeedbackErrorListener(this));
		MyApplication.requestQueue.add(request);
	}
}
