/*
 * Check-in screen: onCreate picks the male or female layout from MainActivity.isMale, then always
 * posts a check-in for the current consumer. The female layout also shows the locally stored
 * score. When a boyfriend id is stored under Folk, it requests that partner's check-in; otherwise
 * it hides the interaction button and its label. Responses and errors go to separate listener
 * classes that receive this activity, and each request is queued on the shared
 * MyApplication.requestQueue.
 */
package com.dralaren.warman.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.toolbox.StringRequest;
import com.dralaren.warman.MyApplication;
import com.dralaren.warman.R;
import com.dralaren.warman.utils.UserPrefs;
import com.dralaren.warman.view.activity.baseAcitivity.ToolbarActivity;

import java.util.HashMap;
import java.util.Map;

public class ActivityCheckIn extends ToolbarActivity {
	UserPrefs prefs;
	TextView scoreText;
	Button interactionButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		/** check gender and init view */
		prefs = new UserPrefs(this);
		// The layout is set up first because both branches call setContentView and bind scoreText.
		if (MainActivity.isMale == true) {
			getGenderCode();
		} else {
			initFemaleLayout();
		}
		// Runs on every onCreate, so a recreated activity, for example after rotation, posts
		// another check-in.
		requestCheckIn();
	}

	/**
	 * Sets up the male layout and toolbar and binds only scoreText; interactionButton stays null
	 * on this path.
	 */
	private void getGenderCode() {
		setContentView(R.layout.activity_checkin_male);
		initToolBar(R.id.toolbar_male_checkIn, R.string.checkIn);
		scoreText = (TextView) findViewById(R.id.tv_male_score);
	}

	private void initFemaleLayout() {
		this.setContentView(R.layout.activity_checkinfamale);
		initToolBar(R.id.toolbar_checkIn, R.string.checkIn);
		interactionButton = (Button) findViewById(R.id.bt_check_interaction);
		scoreText = (TextView) findViewById(R.id.tv_score);
		// Starts from the score cached in UserInfo instead of waiting for the network.
		scoreText.setText(String.valueOf(prefs.getInt("UserInfo", "score")));

		if (interactionButton != null) {
			interactionButton.setOnClickListener(new InteractionClickListener(this));
		}

		if (prefs.getString("Folk", "boyfriend") != null) {
			requestFolkCheckIn(prefs.getString("Folk", "boyfriend"));
		} else {
			findViewById(R.id.tv_bt_check_interaction).setVisibility(View.INVISIBLE);
			interactionButton.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Fetches consumer info with Volley's default GET, putting the id and token in the query
	 * string. The gson instance is passed on to the response listener.
	 */
	final void requestConsumerInfo() {
		com.google.gson.e gson = new com.google.gson.e();
		String id = prefs.getString("UserInfo", "consumerId");
		String auth = prefs.getString("UserInfo", "authToken");
		String url = "https://203.0.113.10/warman/user/consumer?consumerId=" + id + "&authToken=" + auth;
		StringRequest stringRequest = new StringRequest(url, new ConsumerInfoResponseListener(this, gson), new ConsumerInfoErrorListener(this));
		MyApplication.requestQueue.add(stringRequest);
	}

	/**
	 * Queries the partner's check-in by folk consumer id. The caller passes the value it has just
	 * checked is non-null.
	 */
	private void requestFolkCheckIn(String boyId) {
		String url = "https://203.0.113.10/warman/user/folk/checkin?consumerId=" + prefs.getConsumerId() + "&authToken=" + prefs.getAuthToken() + "&folkConsumerId=" + boyId;
		StringRequest stringRequest = new StringRequest(url, new FolkCheckInResponseListener(this), new FolkCheckInErrorListener(this));
		MyApplication.requestQueue.add(stringRequest);
	}

	/**
	 * Posts the consumer id and token as parameters; method 1 is Volley's Request.Method.POST.
	 */
	private void requestCheckIn() {
		Map<String, String> params = new HashMap<>();
		params.put("consumerId", prefs.getConsumerId());
		params.put("authToken", prefs.getAuthToken());
		String url = "https://203.0.113.10/warman/user/checkin";
		StringRequest request = new StringRequest(1, url, params, new CheckInResponseListener(this), new CheckInErrorListener(this));
		MyApplication.requestQueue.add(request);
	}
}
