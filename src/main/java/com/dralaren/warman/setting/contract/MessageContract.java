/*
 * Message list contract: the presenter loads messages, and the view receives the MessageItem list,
 * a loading flag or the no-messages state.
 */
package com.dralaren.warman.setting.contract;

import com.dralaren.warman.base.BaseCallbackView;
import com.dralaren.warman.base.LifecycleListener;
import com.dralaren.warman.setting.bean.MessageItem;

import java.util.List;

public interface MessageContract {

    interface Presenter extends LifecycleListener {

        void loadMessages();
    }

    interface View2 extends BaseCallbackView<Presenter> {

        void showMessages(List<MessageItem> messages);

        void setLoading(Boolean active);

        void showNoMessages();
    }
}
