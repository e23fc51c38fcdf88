/*
 * Starts BlueService on every broadcast it receives, whatever the intent's action or extras.
 */
package com.dralaren.warman.broadcastReceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dralaren.warman.service.BlueService;

public class CallReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        context.startService(new Intent(context, BlueService.class));
    }
}
