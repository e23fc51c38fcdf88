/*
 * Carries one int message code; getWhat returns it unchanged. The constants keep the sync results
 * (10001, 10002) apart from the connection states (200, 201, 404).
 */
package com.dralaren.warman.utils.bus.model.command;

public class BleMessage {

    /**
     * 同步完成
     */
    public static final int MESSAGE_FINISH = 10001;
    public static final int MESSAGE_INIT_FINISH = 10002;

    /**
     * 连接成功
     */
    public static final int MESSAGE_CONNECT = 200;
    /**
     * 连接中
     */
    public static final int MESSAGE_CONNECTING = 201;
    /**
     * 断开连接
     */
    public static final int MESSAGE_DISCONNECT = 404;

    private int what;

    public BleMessage(int what) {
        this.what = what;
    }

    public int getWhat() {
        return what;
    }
}
