// Stand-in for the Xiaomi MiPush SDK broadcast keys (com.xiaomi.mipush.sdk.PushMessageHelper), which no registry serves.
// The stand-in push service delivers to the app's PushMessageReceiver as a broadcast built here.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;

import java.io.Serializable;

public class PushMessageHelper {
    public static final String ACTION_RECEIVE_MESSAGE = "com.xiaomi.mipush.RECEIVE_MESSAGE";
    public static final String ACTION_MESSAGE_ARRIVED = "com.xiaomi.mipush.MESSAGE_ARRIVED";
    public static final String KEY_MESSAGE = "key_message";
    public static final String MESSAGE_TYPE = "message_type";
    public static final int MESSAGE_TYPE_MESSAGE = 1;
    public static final int MESSAGE_TYPE_REG_RESULT = 2;

    /**
     * Sends the message or command result to the app's receiver of the given action.
     */
    public static void sendBroadcast(Context context, String action, int type, Serializable message) {
        Intent intent = new Intent(action);
        intent.setPackage(context.getPackageName());
        intent.putExtra(MESSAGE_TYPE, type);
        intent.putExtra(KEY_MESSAGE, message);
        context.sendBroadcast(intent);
    }
}
