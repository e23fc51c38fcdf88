/*
 * Base fragment that binds to its hosting activity through BackHandledInterface and registers
 * itself with that host each time it starts. Subclasses supply handleBackPressed.
 */
package com.dralaren.warman.utils;

import android.app.Fragment;
import android.os.Bundle;

public abstract class BackHandledFragment extends Fragment {
	protected BackHandledInterface hostActivity;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Failing fast in onCreate means onStart can call hostActivity without a null check.
		if (!(this.getActivity() instanceof BackHandledInterface)) {
			throw new ClassCastException("Hosting Activity must implement BackHandledInterface");
		} else {
			this.hostActivity = (BackHandledInterface) this.getActivity();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// Runs on every start, not only the first, so the host is told again after each restart.
		this.hostActivity.registerFragment(this);
	}

	protected abstract boolean handleBackPressed();
}
