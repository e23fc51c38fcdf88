/*
 * Displays the user agreement page in a WebView under a toolbar. It always uses the male theme,
 * whatever gender is stored.
 */
package com.dralaren.warman.view.activity;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.dralaren.warman.R;
import com.dralaren.warman.view.activity.baseAcitivity.ToolbarActivity;

public class ActivityAgreement extends ToolbarActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTheme(R.style.AppMaleTheme);
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_agreement);
		WebView wv = (WebView) findViewById(R.id.wv_agreement);
		wv.loadUrl("http://www.company.example/copyright/useragreement.html");
		// Prefers a cached copy of the page and goes to the network only when no cached copy
		// exists.
		wv.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		/** set actionBar */
		this.initToolBar(R.id.tb_agreement,R.string.agreement);
	}
}
