package com.dralaren.warman.main.contract;

import com.dralaren.warman.base.LifecycleListener;

public interface ProfileContract {

    /**
     * ProfileActions extends nothing, so, unlike the other presenters here, it is not typed over a
     * view.
     */
    interface ProfileActions {

        void save();

        void openHeightPicker();

        void openWeightPicker();

        void openBirthdayPicker();

        void openAvatarPicker();
    }

    interface ProfileView extends LifecycleListener {

        void showName(String displayName);
    }
}
