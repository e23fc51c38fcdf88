// Stand-in for the Xiaomi MiPush SDK message (com.xiaomi.mipush.sdk.MiPushMessage), which no registry serves.
package com.xiaomi.mipush.sdk;

import java.io.Serializable;

public class MiPushMessage implements Serializable {
    private String content;
    private String topic;
    private String alias;
    /** 1 = pass-through message (goes to the app), 0 = notification shown to the user. */
    private int passThrough;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTopic() {
        return topic;
    }

    public String getAlias() {
        return alias;
    }

    public int getPassThrough() {
        return passThrough;
    }

    public void setPassThrough(int passThrough) {
        this.passThrough = passThrough;
    }

    @Override
    public String toString() {
        return "messageType={" + passThrough + "},content={" + content + "},alias={" + alias + "},topic={" + topic + "}";
    }
}
