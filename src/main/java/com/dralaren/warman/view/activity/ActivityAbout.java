/*
 * Shows the about screen under a toolbar and hands the agreement entry's clicks to
 * AboutClickListener.
 */
package com.dralaren.warman.view.activity;

import android.os.Bundle;

import com.dralaren.warman.R;
import com.dralaren.warman.view.activity.baseAcitivity.ToolbarActivity;

public class ActivityAbout extends ToolbarActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme is set before super.onCreate so the male style applies before any view is
		// inflated. Otherwise the default theme stays.
		if (MainActivity.isMale) {
			setTheme(R.style.AppMaleTheme);
		}
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_about);
		this.initToolBar(R.id.toolbar_about, R.string.about);

		/* setting listener */
		findViewById(R.id.setting_Agreement).setOnClickListener(new AboutClickListener(this));

	}
}
