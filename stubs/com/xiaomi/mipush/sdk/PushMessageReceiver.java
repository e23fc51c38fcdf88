// Stand-in for the Xiaomi MiPush SDK receiver base (com.xiaomi.mipush.sdk.PushMessageReceiver), which no registry serves.
// It turns the push broadcasts (see PushMessageHelper) into the SDK's callbacks.
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver {

    /**
     * Every callback runs inside onReceive, on the broadcast's thread (the main thread by
     * default); the real MiPush SDK runs these callbacks on a background thread instead.
     */
    @Override
    public final void onReceive(Context context, Intent intent) {
        Object message = intent.getSerializableExtra(PushMessageHelper.KEY_MESSAGE);
        if (PushMessageHelper.ACTION_MESSAGE_ARRIVED.equals(intent.getAction())) {
            onNotificationMessageArrived(context, (MiPushMessage) message);
        } else if (message instanceof MiPushMessage) {
            MiPushMessage pushMessage = (MiPushMessage) message;
            if (pushMessage.getPassThrough() == 1) {
                onReceivePassThroughMessage(context, pushMessage);
            } else {
                onNotificationMessageClicked(context, pushMessage);
            }
        } else if (message instanceof MiPushCommandMessage) {
            MiPushCommandMessage command = (MiPushCommandMessage) message;
            onCommandResult(context, command);
            if (intent.getIntExtra(PushMessageHelper.MESSAGE_TYPE, 0) == PushMessageHelper.MESSAGE_TYPE_REG_RESULT) {
                onReceiveRegisterResult(context, command);
            }
        }
    }

    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    }

    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }
}
