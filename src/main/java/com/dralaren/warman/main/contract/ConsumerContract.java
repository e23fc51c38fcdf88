/*
 * Pairs a consumer presenter, typed over ConsumerView and given a url and user name to show, with
 * a view adding nothing to LifecycleListener.
 */
package com.dralaren.warman.main.contract;

import android.support.annotation.NonNull;

import com.dralaren.warman.base.LifecycleListener;
import com.dralaren.warman.base.ResultCallback;

public interface ConsumerContract {

    interface ConsumerPresenter extends ResultCallback<ConsumerView> {

        void showUserInfo(@NonNull String url, @NonNull String userName);
    }

    interface ConsumerView extends LifecycleListener {
    }
}
