/*
 * Profile contract: the presenter uploads the avatar, saves one named field at a time and opens
 * the matching editor, and the view shows each stored value, a name dialog, or a number picker
 * bounded by min and max with a preselected value and title.
 */
package com.dralaren.warman.setting.contract;

import android.graphics.Bitmap;

import com.dralaren.warman.base.BaseCallbackView;
import com.dralaren.warman.base.LifecycleListener;

public interface UserInfoContract {

    interface Presenter extends LifecycleListener {

        void uploadAvatar(Bitmap bitmap, String avatarPath);

        void saveUserField(String field, Object value);

        void showFieldPicker(String field);
    }

    interface View2 extends BaseCallbackView<Presenter> {

        void setAvatar(String avatarPath);

        void setName(String name);

        void setAge(int age);

        void setWeight(int weight);

        void setHeight(int height);

        void setCycle(int cycle);

        void setDuration(int duration);

        void showNameDialog(String name);

        void showNumberPicker(int min, int max, int selected, String field, String title);

        void showUpdateError();

        void showUpdateSuccess();
    }
}
