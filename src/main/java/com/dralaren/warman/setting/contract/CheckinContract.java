package com.dralaren.warman.setting.contract;

import com.dralaren.warman.base.BaseCallbackView;
import com.dralaren.warman.base.LifecycleListener;

/**
 * Check-in screen contract. The presenter drives the score, the check-in button and the
 * message-sent hint.
 */
public interface CheckinContract {

    interface Presenter extends LifecycleListener {
        void checkIn();

        void sendMessageToFolk();
    }

    interface View2 extends BaseCallbackView<Presenter> {

        void setScore(int score);

        void showMessageSent();

        void showCheckInError();

        void showCheckedIn();

        void hideCheckInButton();
    }
}
