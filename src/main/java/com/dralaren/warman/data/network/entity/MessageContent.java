/*
 * Pairs a sender, held as a Consumer, with a MessageInfo payload. Both fields are package-private,
 * so classes in this package can also assign them directly, bypassing the setters.
 */
package com.dralaren.warman.data.network.entity;

public class MessageContent {

    Consumer from;
    MessageInfo message;

    public Consumer getFrom() {
        return from;
    }

    public void setFrom(Consumer from) {
        this.from = from;
    }

    public MessageInfo getMessage() {
        return message;
    }

    public void setMessage(MessageInfo message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "MessageContent{" +
                "from=" + from +
                ", message=" + message +
                '}';
    }
}
