/*
 * Describes one row of the TableCalendar table for the xUtils database layer. It holds a day's
 * entries keyed by a date string, with plain getters and setters over its fields.
 */
package com.dralaren.warman.Database;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

@Table(name = "TableCalendar")
public class TableCalendar {
    /**
     * The date string is the primary key, so the caller must set it before saving, and there is at
     * most one row per date.
     */
    @Id(column = "Date")
    private String Date;
    private Boolean isMenstruation;
    /**
     * This is a primitive int, so it reads 0 until set, unlike the Boolean fields, which can be
     * null.
     */
    private int dysmenorrhea;
    private String haveSex;
    private String habit;
    private String uncomfortable;
    private Boolean upData;

    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        Date = date;
    }

    public Boolean getIsMenstruation() {
        return isMenstruation;
    }

    public void setIsMenstruation(Boolean isMenstruation) {
        this.isMenstruation = isMenstruation;
    }

    public int getDysmenorrhea() {
        return dysmenorrhea;
    }

    public void setDysmenorrhea(int dysmenorrhea) {
        this.dysmenorrhea = dysmenorrhea;
    }

    public String getHaveSex() {
        return haveSex;
    }

    public void setHaveSex(String haveSex) {
        this.haveSex = haveSex;
    }

    public String getHabit() {
        return habit;
    }

    public void setHabit(String habit) {
        this.habit = habit;
    }

    public String getUncomfortable() {
        return uncomfortable;
    }

    public void setUncomfortable(String uncomfortable) {
        this.uncomfortable = uncomfortable;
    }

    /**
     * This pair reads and writes the same isMenstruation field as getIsMenstruation and
     * setIsMenstruation, so either pair sees the other's changes.
     */
    public Boolean getMenstruation() {
        return isMenstruation;
    }

    public void setMenstruation(Boolean menstruation) {
        isMenstruation = menstruation;
    }

    public Boolean getUpData() {
        return upData;
    }

    public void setUpData(Boolean upData) {
        this.upData = upData;
    }
}
