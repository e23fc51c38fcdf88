/*
 * Holds one message shown in the message list: its id, its creation time in epoch milliseconds,
 * the sender's header and name, and its text. Sorting through compareTo puts the newest first.
 * Equality and hashing use only the id, so two items with the same id count as duplicates whatever
 * their content.
 */
package com.dralaren.warman.setting.bean;

import android.support.annotation.NonNull;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class MessageItem implements Comparable {
    private String id;
    private long created;
    private String header;
    private String name;
    private String content;

    public MessageItem(String id, long created, String header, String name, String content) {
        this.id = id;
        this.created = created;
        this.header = header;
        this.name = name;
        this.content = content;
    }

    public String getId() {
        return id;
    }

    public long getCreated() {
        return created;
    }

    public String getHeader() {
        return header;
    }

    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }

    /**
     * Returns 1 when this item is older, so with created 100 against 200 the result is 1 and the
     * 200 item sorts first.
     */
    public int compareByCreated(@NonNull MessageItem messageItem) {
        if (this.getCreated() < messageItem.getCreated()) {
            return 1;
        }
        if (this.getCreated() > messageItem.getCreated()) {
            return -1;
        }
        return 0;
    }

    @Override
    public int compareTo(@NonNull Object o) {
        return compareByCreated((MessageItem) o);
    }

    @Override
    public String toString() {
        Date date = new Date();
        date.setTime(this.getCreated());
        GregorianCalendar calendar = new GregorianCalendar();
        calendar.setTime(date);
        // Calendar.MONTH counts from zero, hence the +1. Fields are not padded, so 5 March at
        // 09:07 prints as "3/5 9:7" in the device's time zone.
        return (calendar.get(Calendar.MONTH) + 1) + "/" +
                calendar.get(Calendar.DATE) + " " +
                calendar.get(Calendar.HOUR_OF_DAY) + ":" +
                calendar.get(Calendar.MINUTE);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof MessageItem) {
            MessageItem message = (MessageItem) obj;
            return this.getId().equals(message.getId());
        }
        return false;
    }

    @Override
    public int hashCode() {
        return id != null ? id.hashCode() : 0;
    }
}
