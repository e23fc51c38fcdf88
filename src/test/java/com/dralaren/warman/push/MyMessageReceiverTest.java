package com.dralaren.warman.push;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Push messages reach MyMessageReceiver (declared in the manifest) as the push service's
 * broadcasts; pass-through ones go on to the application's handler, a tapped one opens the app.
 */
@RunWith(RobolectricTestRunner.class)
public class MyMessageReceiverTest {

    @Test
    public void pushedMessageReachesTheAppHandlerAndATapOpensTheApp() {
        Application app = RuntimeEnvironment.getApplication();
        MiPushMessage message = new MiPushMessage();
        message.setContent("ring low on power");
        message.setPassThrough(1);
        PushMessageHelper.sendBroadcast(app, PushMessageHelper.ACTION_RECEIVE_MESSAGE, PushMessageHelper.MESSAGE_TYPE_MESSAGE, message);
        shadowOf(Looper.getMainLooper()).idle();

        // The start registered with the push service, and both answers went through the handler.
        assertTrue(handled("handleMessage: 注册推送成功"));
        assertTrue(handled("handleMessage: 收到透传消息：ring low on power"));

        message.setPassThrough(0);
        PushMessageHelper.sendBroadcast(app, PushMessageHelper.ACTION_RECEIVE_MESSAGE, PushMessageHelper.MESSAGE_TYPE_MESSAGE, message);
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals("com.dralaren.warman.splash.SplashAct", opened.getComponent().getClassName());
    }

    private static boolean handled(String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("com.dralaren.warman")) {
            if (item.msg.equals(text)) return true;
        }
        return false;
    }
}
