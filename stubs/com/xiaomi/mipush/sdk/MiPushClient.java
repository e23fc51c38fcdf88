// Stand-in for the Xiaomi MiPush SDK client (com.xiaomi.mipush.sdk.MiPushClient), which no registry serves.
// No network: each command succeeds and its result reaches the app's PushMessageReceiver as a broadcast.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.provider.Settings;

import java.util.Collections;

public class MiPushClient {

    /**
     * Registers the app; the registration id is made from the device id and the app id.
     */
    public static void registerPush(Context context, String appId, String appKey) {
        String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String regId = Integer.toHexString((deviceId + appId).hashCode());
        PushMessageHelper.sendBroadcast(context, PushMessageHelper.ACTION_RECEIVE_MESSAGE, PushMessageHelper.MESSAGE_TYPE_REG_RESULT,
                new MiPushCommandMessage("register", Collections.singletonList(regId), 0, null));
    }
}
