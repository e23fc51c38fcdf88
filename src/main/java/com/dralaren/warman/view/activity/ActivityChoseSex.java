/*
 * Gender selection screen. The male and female image buttons each get a listener that receives
 * both buttons and the enclosing layout, so either handler can reach the whole set. The next
 * button is handled by NextClickListener.
 */
package com.dralaren.warman.view.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.dralaren.warman.R;
import com.dralaren.warman.utils.UserPrefs;

public class ActivityChoseSex extends Activity {
	UserPrefs prefs;
	Button nextButton;
	/**
	 * isMale starts false; sexChosen has no initial value and stays null until something assigns
	 * it.
	 */
	Boolean isMale = false;
	Boolean sexChosen;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chosesex);
		initViews();
	}

	private void initViews() {
		// prefs is created before any listener is attached, so it already exists when they receive
		// this activity.
		prefs = new UserPrefs(this);
		LinearLayout linearLayout = (LinearLayout) findViewById(R.id.ll_choseSex);
		ImageButton male = (ImageButton) findViewById(R.id.ib_chose_male);
		ImageButton female = (ImageButton) findViewById(R.id.ib_chose_female);
		nextButton = (Button) findViewById(R.id.bt_choseSex_next1);
		nextButton.setOnClickListener(new NextClickListener(this));
		male.setOnClickListener(new MaleClickListener(this, male, female, linearLayout));
		female.setOnClickListener(new FemaleClickListener(this, male, female, linearLayout));
	}

}
