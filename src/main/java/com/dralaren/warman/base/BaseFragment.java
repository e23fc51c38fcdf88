package com.dralaren.warman.base;

import android.app.Fragment;

/**
 * Base of the MVP fragments. The presenters call the view's onDone when the server refuses the
 * saved sign-in (HTTP 401); the fragments answer through one of the methods below, and each of
 * them closes the screen that holds the fragment.
 */
public abstract class BaseFragment extends Fragment {

    public void finishView() {
        getActivity().finish();
    }

    public void handleDone() {
        finishView();
    }

    public void hideLoading() {
        finishView();
    }

    public void dismissLoading() {
        finishView();
    }
}
