/*
 * Maps rows of the xUtils database table TableCalendar to plain objects, one entry per date
 * string. The library reads the @Table and @Column annotations to create the table and to copy
 * column values into these fields. The getters and setters only move values in and out, and two
 * accessor pairs reach the same field, so callers may use either name for the date and for the
 * habit.
 */
package com.dralaren.warman.bean.dataBase;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "TableCalendar")
public class TableCalendar {

    @Column(name = "consumerId")
    private String consumerId;

    @Column(name = "dysmenorrhea")
    private int dysmenorrhea;

    /**
     * Stored under the column name habit, not lifeHabit, so column-based queries must say habit.
     */
    @Column(name = "habit")
    private String lifeHabit;

    @Column(name = "uncomfortable")
    private String uncomfortable;

    @Column(name = "isMenstruation")
    private int isMenstruation;

    @Column(name = "haveSex")
    private String haveSex;

    /**
     * This is the only primary key, so the table holds at most one row per date string, whatever
     * the consumerId.
     */
    @Column(isId = true, name = "currentDate")
    private String currentDate;

    /**
     * Boxed, so it stays null rather than false until setUpData is called.
     */
    @Column(name = "upData")
    private Boolean upData;

    /**
     * Reads the same field as getCurrentDate, and setDate writes it.
     */
    public String getDate() {
        return currentDate;
    }

    public void setDate(String currentDate) {
        this.currentDate = currentDate;
    }

    public int getIsMenstruation() {
        return isMenstruation;
    }

    public void setIsMenstruation(int menstruationDay) {
        this.isMenstruation = menstruationDay;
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
        return lifeHabit;
    }

    public void setHabit(String lifeHabit) {
        this.lifeHabit = lifeHabit;
    }

    public String getUncomfortable() {
        return uncomfortable;
    }

    public void setUncomfortable(String uncomfortable) {
        this.uncomfortable = uncomfortable;
    }

    public Boolean getUpData() {
        return upData;
    }

    public void setUpData(Boolean upData) {
        this.upData = upData;
    }

    public String getCurrentDate() {
        return currentDate;
    }

    public void setCurrentDate(String currentDate) {
        this.currentDate = currentDate;
    }

    public String getLifeHabit() {
        return lifeHabit;
    }

    public void setLifeHabit(String lifeHabit) {
        this.lifeHabit = lifeHabit;
    }

    public String getConsumerId() {
        return consumerId;
    }

    public void setConsumerId(String consumerId) {
        this.consumerId = consumerId;
    }
}
