/*
 * Declares the two sides of the user-info wizard: a view that can move on to the next screen, and
 * a presenter that saves the profile alone or together with cycle data.
 */
package com.dralaren.warman.userInfo.contract;

import com.dralaren.warman.base.BaseCallbackView;
import com.dralaren.warman.base.LifecycleListener;

public interface UserContract {

    interface View2 extends BaseCallbackView<Presenter> {
        void navigateToBlue();
    }

    interface Presenter extends LifecycleListener {
        void saveUserInfo(String phone, int height, int weight, int age, int gender,String city);

        /**
         * The first argument reaches UserInfoModel.saveUserInfo as its first parameter;
         * SetMenstruationFrag passes null for it.
         */
        void saveMenstruation(String date,int cycleDays, int durationDays, String lastDay,int height, int weight, int age, int gender,String city);
    }

}
