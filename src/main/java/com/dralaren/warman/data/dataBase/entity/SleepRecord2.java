/*
 * Holds a sleep entry tied to a user id and a date string, plus note, type, remark, duration,
 * score, quality and a flag. The two-argument constructor sets only user id and date and leaves
 * the rest null. The full constructor takes every field in declaration order, and the accessors
 * pass values through unchanged.
 */
package com.dralaren.warman.data.dataBase.entity;

/**
 * 睡眠记录
 */
public class SleepRecord2 {

    private String userId;
    /**
     * Kept as a string; nothing here checks its format.
     */
    private String date;
    private String note;
    private String type;
    /**
     * Boxed, so a missing duration reads as null rather than 0; no unit is fixed here.
     */
    private Integer duration;
    /**
     * 备注
     */
    private String remark;
    private Integer score;
    private Integer quality;
    private Boolean flag;

    public SleepRecord2() {
    }

    public SleepRecord2(String userId, String date) {
        this.userId = userId;
        this.date = date;
    }

    /**
     * Arguments are positional; score and quality are adjacent Integers, so swapping them still
     * compiles.
     */
    public SleepRecord2(String userId, String date, String note, String type, Integer duration, String remark, Integer score, Integer quality, Boolean flag) {
        this.userId = userId;
        this.date = date;
        this.note = note;
        this.type = type;
        this.duration = duration;
        this.remark = remark;
        this.score = score;
        this.quality = quality;
        this.flag = flag;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Integer getDuration() {
        return duration;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public Integer getScore() {
        return score;
    }

    public void setScore(Integer score) {
        this.score = score;
    }

    public Integer getQuality() {
        return quality;
    }

    public void setQuality(Integer quality) {
        this.quality = quality;
    }

    public Boolean getFlag() {
        return flag;
    }

    public void setFlag(Boolean flag) {
        this.flag = flag;
    }

}
