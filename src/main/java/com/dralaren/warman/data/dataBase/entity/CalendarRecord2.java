/*
 * Holds one day's calendar entry, identified by its date string, as the object TableCalendarDao
 * stores and loads. Four integer getters return 0 for an unset field, while the string and Boolean
 * getters return the raw field, null included. Records compare by parsed date, so sorting a list
 * puts the latest date first.
 */
package com.dralaren.warman.data.dataBase.entity;

import android.support.annotation.NonNull;

import com.dralaren.warman.utils.DateUtils;

import java.util.Date;

/**
 * 日历记录
 */
public class CalendarRecord2 implements Comparable {
    @Override
    public int compareTo(@NonNull Object o) {
        // The argument is cast, so comparing with an object of any other type throws
        // ClassCastException.
        return compareByDate((CalendarRecord2) o);
    }

    public CalendarRecord2() {
    }

    public CalendarRecord2(String date) {
        this.date = date;
    }

    /**
     * Argument order matches the column order TableCalendarDao reads in readEntity.
     */
    public CalendarRecord2(String date, Integer isMenstruation, Integer dysmenorrhea, String consumerId, String haveSex, String habit, String uncomfortable, Boolean update, Integer liuliang, Integer isLove) {
        this.date = date;
        this.isMenstruation = isMenstruation;
        this.dysmenorrhea = dysmenorrhea;
        this.consumerId = consumerId;
        this.haveSex = haveSex;
        this.habit = habit;
        this.uncomfortable = uncomfortable;
        this.update = update;
        this.liuliang = liuliang;
        this.isLove = isLove;
    }

    /**
     * Primary key of the table; a null or empty value means the record has no key.
     */
    private String date;
    private Integer isMenstruation;
    private Integer dysmenorrhea;
    private String consumerId;
    private String haveSex;
    private String habit;
    private String uncomfortable;
    /**
     * Kept as null, true or false; TableCalendarDao leaves it unbound when null and writes 1 or 0
     * otherwise.
     */
    private Boolean update;
    private Integer liuliang;
    private Integer isLove;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /**
     * Returns 0 for an unset value, so callers cannot tell an unset field from an explicit 0.
     */
    public Integer getIsMenstruation() {
        if (isMenstruation == null) {
            return 0;
        } else {
            return isMenstruation;
        }
    }

    public void setIsMenstruation(Integer isMenstruation) {
        this.isMenstruation = isMenstruation;
    }

    public Integer getDysmenorrhea() {
        if (dysmenorrhea == null) {
            return 0;
        } else {
            return dysmenorrhea;
        }
    }

    public void setDysmenorrhea(Integer dysmenorrhea) {
        this.dysmenorrhea = dysmenorrhea;
    }

    public String getConsumerId() {
        return this.consumerId;
    }

    public void setConsumerId(String consumerId) {
        this.consumerId = consumerId;
    }

    public String getHaveSex() {
        return this.haveSex;
    }

    public void setHaveSex(String haveSex) {
        this.haveSex = haveSex;
    }

    public String getHabit() {
        return this.habit;
    }

    public void setHabit(String habit) {
        this.habit = habit;
    }

    public String getUncomfortable() {
        return this.uncomfortable;
    }

    public void setUncomfortable(String uncomfortable) {
        this.uncomfortable = uncomfortable;
    }

    public Boolean getUpdate() {
        return this.update;
    }

    public void setUpdate(Boolean update) {
        this.update = update;
    }

    public Integer getLiuliang() {
        if (liuliang == null) {
            return 0;
        } else {
            return liuliang;
        }
    }

    public void setLiuliang(Integer liuliang) {
        this.liuliang = liuliang;
    }

    public Integer getIsLove() {
        if (isLove == null) {
            return 0;
        } else {
            return isLove;
        }
    }

    public void setIsLove(Integer isLove) {
        this.isLove = isLove;
    }

    /**
     * 对本地记录按照日期排序
     */
    public int compareByDate(@NonNull CalendarRecord2 curComputeData) {
        // Sorts newest first: a record whose date is earlier than the other's returns 1, so it
        // goes after it. Equal dates give 0.
        Date oldDate = DateUtils.parseDate(date);
        // Both records need dates that DateUtils.parseDate can read, since the comparison works on
        // its results.
        Date curDate = DateUtils.parseDate(curComputeData.date);
        if (oldDate.before(curDate)) {
            return 1;
        } else if (oldDate.after(curDate)) {
            return -1;
        } else {
            return 0;
        }
    }

}
