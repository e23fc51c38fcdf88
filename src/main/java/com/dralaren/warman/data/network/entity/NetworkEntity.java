/*
 * Envelope for a network reply: an int status code and an untyped information payload. Both are
 * required by the single constructor and can be replaced later; callers must cast information to
 * the type they expect.
 */
package com.dralaren.warman.data.network.entity;

/**
 * 网络返回的数据格式
 */
public class NetworkEntity {
    public NetworkEntity(int stats, Object information) {
        this.stats = stats;
        this.information = information;
    }

    /**
     * 数据返回的状态码
     */
    private int stats;
    private Object information;

    public int getStats() {
        return stats;
    }

    public void setStats(int stats) {
        this.stats = stats;
    }

    public Object getInformation() {
        return information;
    }

    public void setInformation(Object information) {
        this.information = information;
    }
}
