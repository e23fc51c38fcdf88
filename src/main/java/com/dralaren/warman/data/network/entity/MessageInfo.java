package com.dralaren.warman.data.network.entity;

/**
 * One message of the inbox; created is the send time in milliseconds, as text.
 */
public class MessageInfo {

    private String id;
    private String created;
    private String message;

    public String getId() {
        return id;
    }

    public String getCreated() {
        return created;
    }

    public String getMessage() {
        return message;
    }
}
