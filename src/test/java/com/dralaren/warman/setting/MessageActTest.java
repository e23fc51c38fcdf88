/*
 * One user sends two messages of kinds 0 and 1 to her partner through NetworkRepository, then
 * MessageAct is opened as her with io work running inline. The list must hold both messages with
 * the later one first. Clicking the first row must open MessageItemAct with the same text and
 * time. The RecyclerView is measured and laid out by hand so it binds view holders for the
 * positions looked up.
 */
package com.dralaren.warman.setting;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.dralaren.warman.R;
import com.dralaren.warman.data.NetworkRepository;
import com.dralaren.warman.data.UserPrefs;
import com.dralaren.warman.data.network.entity.LoginCode;
import com.dralaren.warman.main.Screens;
import com.dralaren.warman.setting.act.MessageAct;
import com.dralaren.warman.setting.act.MessageItemAct;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;
import standin.server.StandinServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Messages inbox: MessageAct lists what was sent to the user, MessageItemAct shows one. */
@RunWith(RobolectricTestRunner.class)
public class MessageActTest {

    @Before
    public void setUp() {
        RxJavaHooks.setOnIOScheduler(s -> Schedulers.immediate());
    }

    @Test
    public void messagesToTheUserListNewestFirstAndOpenInTheDetailPage() throws Exception {
        StandinServer server = StandinServer.shared();
        NetworkRepository repository = NetworkRepository.getInstance();
        LoginCode her = Screens.signUp(server);
        LoginCode him = Screens.signUp(server);
        repository.addFolk(her.getConsumerId()).toBlocking().first();
        // He greets her after his check-in, later he sends her warm care (the two kinds FirePresenter and
        // CheckinModel send).
        repository.sendMessage(him.getConsumerId(), him.getAuthToken(), her.getConsumerId(), 0).toBlocking().first();
        // Kind 1 is sent second, so it is the newest and must appear at position 0 below.
        repository.sendMessage(him.getConsumerId(), him.getAuthToken(), her.getConsumerId(), 1).toBlocking().first();

        // Switching the saved session to her makes MessageAct list what was sent to her.
        UserPrefs.getInstance().saveAuth(her.getConsumerId(), her.getAuthToken());
        // as MyFemaleFrag opens it (its bundle goes as options: no "gender" extra)
        ActivityController<MessageAct> controller = Robolectric.buildActivity(MessageAct.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = controller.get().findViewById(R.id.lv_message);
        assertEquals(2, list.getAdapter().getItemCount());
        // Without a measure and layout the RecyclerView binds no holders, and
        // findViewHolderForAdapterPosition would return null.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        RecyclerView.ViewHolder newest = list.findViewHolderForAdapterPosition(0);
        String care = ((TextView) newest.itemView.findViewById(R.id.tv_message_info)).getText().toString();
        assertEquals(" 向你发送了暖心关怀", care);
        assertEquals(" 签到了，和你打个招呼", ((TextView) list.findViewHolderForAdapterPosition(1).itemView
                .findViewById(R.id.tv_message_info)).getText().toString());

        newest.itemView.performClick();
        // The click starts the detail page through the activity, so the intent is read from its
        // shadow and given to a new MessageItemAct.
        Intent open = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(MessageItemAct.class.getName(), open.getComponent().getClassName());
        MessageItemAct item = Robolectric.buildActivity(MessageItemAct.class, open).setup().get();
        assertEquals(care, ((TextView) item.findViewById(R.id.tv_message_item_info)).getText().toString());
        assertEquals(((TextView) newest.itemView.findViewById(R.id.tv_message_time)).getText().toString(),
                ((TextView) item.findViewById(R.id.tv_message_item_time)).getText().toString());
        // Runs pause, stop and destroy in order so the list page's teardown happens inside the
        // test.
        controller.pause().stop().destroy();
    }
}
