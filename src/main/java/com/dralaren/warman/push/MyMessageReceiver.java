/*
 * Receives callbacks from the Xiaomi push SDK and turns each one into a readable log string built
 * from string resources. Each string is posted as a Message to the Handler returned by
 * MyApplication.getMessageReceiver(). Along the way, successful commands and incoming messages
 * update the registration id, alias, account, topic and accept-time fields. A tap on a
 * notification launches the app instead. MessageHandler logs each non-empty string it receives,
 * and checkAppState tells whether a package is in front, behind, or not among the running tasks.
 */
package com.dralaren.warman.push;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.dralaren.warman.MyApplication;
import com.dralaren.warman.R;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MyMessageReceiver extends PushMessageReceiver {
    /**
     * Latest values reported by the SDK. Each one is overwritten by the next successful command or
     * incoming message that carries it.
     */
    private String registrationId;
    private String topic;
    private String account;
    private String alias;
    private String acceptStartTime;            //接收消息起始时间
    private String acceptEndTime;               //接收消息结束时间
    private long lastMessageTime = -1;

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage miPushMessage) {
        Log.e(miPushMessage.toString(), "onReceivePassThroughMessage: ");
        String log = context.getString(R.string.recv_passthrough_message, miPushMessage.getContent());
        // The topic takes precedence: the alias is recorded only when the message has no topic.
        if (!TextUtils.isEmpty(miPushMessage.getTopic())) {
            topic = miPushMessage.getTopic();
        } else if (!TextUtils.isEmpty(miPushMessage.getAlias())) {
            alias = miPushMessage.getAlias();
        }
        // Message.obtain takes a Message from the shared pool. The log string travels in obj and
        // is handled on the Handler's own thread.
        Message msg = Message.obtain();
        msg.obj = log;
        MyApplication.getMessageReceiver().sendMessage(msg);
    }

    // 用来接收客户端消息点击事件
    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage miPushMessage) {
        // The launch intent of this app's package; starting it opens the app's launcher activity.
        Intent launcherIntent = context.getPackageManager().getLaunchIntentForPackage("com.dralaren.warman");
        context.startActivity(launcherIntent);
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage miPushMessage) {
        Log.v("com.dralaren.warman", "onNotificationMessageArrived is called. " + miPushMessage.toString());
        String logContent = context.getString(R.string.arrive_notification_message, miPushMessage.getContent());
        if (!TextUtils.isEmpty(miPushMessage.getTopic())) {
            topic = miPushMessage.getTopic();
        } else if (!TextUtils.isEmpty(miPushMessage.getAlias())) {
            alias = miPushMessage.getAlias();
        }
        Message msg = Message.obtain();
        msg.obj = logContent;
        MyApplication.getMessageReceiver().sendMessage(msg);
    }

    // 用来接收客户端向服务器发送命令后的返回结果
    @Override
    public void onCommandResult(Context context, MiPushCommandMessage miPushCommandMessage) {
        Log.v("com.dralaren.warman", "onCommandResult is called. " + miPushCommandMessage.toString());
        String command = miPushCommandMessage.getCommand();
        List<String> arguments = miPushCommandMessage.getCommandArguments();
        // The first and second command arguments, or null when the SDK sends fewer. For example,
        // accept-time sends the start time as argument 0 and the end time as argument 1.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        String log = "";
        if ("register".equals(command)) {
            // A result code of 0 counts as success for every command here. Any other code picks
            // the fail string, which for most commands includes the SDK's reason.
            if (miPushCommandMessage.getResultCode() == 0L) {
                registrationId = cmdArg1;
                log = context.getString(R.string.register_success);
            } else {
                log = context.getString(R.string.register_fail);
            }
        } else if ("set-alias".equals(command)) {
            if (miPushCommandMessage.getResultCode() == 0L) {
                alias = cmdArg1;
                log = context.getString(R.string.set_alias_success, alias);
            } else {
                log = context.getString(R.string.set_alias_fail, miPushCommandMessage.getReason());
            }
        } else if ("unset-alias".equals(command)) {
            if (miPushCommandMessage.getResultCode() == 0L) {
                alias = cmdArg1;
                log = context.getString(R.string.unset_alias_success, alias);
            } else {
                log = context.getString(R.string.unset_alias_fail, miPushCommandMessage.getReason());
            }
        } else if ("set-account".equals(command)) {
            if (miPushCommandMessage.getResultCode() == 0L) {
                account = cmdArg1;
                log = context.getString(R.string.set_account_success, account);
            } else {
                log = context.getString(R.string.set_account_fail, miPushCommandMessage.getReason());
            }
        } else if ("unset-account".equals(command)) {
            if (miPushCommandMessage.getResultCode() == 0L) {
                account = cmdArg1;
                log = context.getString(R.string.unset_account_success, account);
            } else {
                log = context.getString(R.string.unset_account_fail, miPushCommandMessage.getReason());
            }
        } else if ("subscribe-topic".equals(command)) {
            if (miPushCommandMessage.getResultCode() == 0L) {
                topic = cmdArg1;
                log = context.getString(R.string.subscribe_topic_success, topic);
            } else {
                log = context.getString(R.string.subscribe_topic_fail, miPushCommandMessage.getReason());
            }
        } else if ("unsubscibe-topic".equals(command)) {
            // A successful unsubscribe updates no field; the topic only goes into the log text.
            if (miPushCommandMessage.getResultCode() == 0L) {
                log = context.getString(R.string.unsubscribe_topic_success, cmdArg1);
            } else {
                log = context.getString(R.string.unsubscribe_topic_fail, miPushCommandMessage.getReason());
            }
        } else if ("accept-time".equals(command)) {
            if (miPushCommandMessage.getResultCode() == 0L) {
                acceptStartTime = cmdArg1;
                acceptEndTime = cmdArg2;
                log = context.getString(R.string.set_accept_time_success, acceptStartTime, acceptEndTime);
            } else {
                log = context.getString(R.string.set_accept_time_fail, miPushCommandMessage.getReason());
            }
        } else {
            // 其他推送命令回调应用
            log = miPushCommandMessage.getReason();
        }
        // For an unrecognised command the log is the SDK's reason text. MessageHandler prints
        // nothing if that text is null or empty.
        Message msg = Message.obtain();
        msg.obj = log;
        MyApplication.getMessageReceiver().sendMessage(msg);
    }

    // 用来接收客户端向服务器发送注册命令后的返回结果
    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage miPushCommandMessage) {
        // Handles only the register command, in the same way as the register branch of
        // onCommandResult. Any other command falls through to the SDK's reason text.
        Log.v("com.dralaren.warman", "onReceiveRegisterResult is called. " + miPushCommandMessage.toString());
        String command = miPushCommandMessage.getCommand();
        List<String> items = miPushCommandMessage.getCommandArguments();
        String cmdArg1 = ((items != null && items.size() > 0) ? items.get(0) : null);
        String log = "";
        if ("register".equals(command)) {
            if (miPushCommandMessage.getResultCode() == 0L) {
                registrationId = cmdArg1;
                log = context.getString(R.string.register_success);
            } else {
                log = context.getString(R.string.register_fail);
            }
        } else {
            // 其他推送命令回调应用
            log = miPushCommandMessage.getReason();
        }
        Message msg = Message.obtain();
        msg.obj = log;
        MyApplication.getMessageReceiver().sendMessage(msg);
    }

    @SuppressLint("SimpleDateFormat")
    public static String currentTimeString() {
        // hh is the 12-hour field and the pattern has no AM/PM marker, so 14:15:09 is printed as
        // 02:15:09 after the month and day.
        return new SimpleDateFormat("MM-dd hh:mm:ss").format(new Date());
    }

    /**
     * @param context
     * @param packageName 包名
     * @return 1)1表示 当前应用程序显示在最前面<br>
     * 2)2表示 当前应用程序还活着，但是没有显示在最前面<br>
     * 3)3表示 当前应用程序没有运行<br>
     */
    public int checkAppState(Context context, String packageName) {
        // Checks up to 20 running tasks. Index 0 is the most recently active task, so a match
        // there returns 1. A match on the top activity of any later task returns 2, and no match
        // returns 3. Reading index 0 throws if the list comes back empty.
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> appProcesses = activityManager.getRunningTasks(20);
        ActivityManager.RunningTaskInfo topTask = appProcesses.get(0);
        if (topTask.topActivity.getPackageName().equals(packageName)) {
            return 1;
        }
        for (ActivityManager.RunningTaskInfo runningAppProcessInfo : appProcesses) {
            if (runningAppProcessInfo.topActivity.getPackageName().equals(packageName)) {
                return 2;
            }
        }
        return 3;
    }

    /**
     * Uses the Handler constructor that takes no Looper, so messages run on the Looper of the
     * thread that creates this handler.
     */
    public static class MessageHandler extends Handler {
        private Context context;

        public MessageHandler(Context context) {
            this.context = context;
        }

        @Override
        public void handleMessage(Message msg) {
            // Casts obj to String, so every sender must put a String there; null or empty strings
            // are skipped.
            String alias = (String) msg.obj;
            if (!TextUtils.isEmpty(alias)) {
                Log.e("com.dralaren.warman", "handleMessage: " + alias);
            }
        }
    }
}
