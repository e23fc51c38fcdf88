/*
 * Plain data holder for a titled record with an optional numeric id, a start and end date, a
 * level, a count and an enabled flag. Every field is boxed and may be null, and the getters return
 * the fields unchanged with no default substituted.
 */
package com.dralaren.warman.data.dataBase.entity;

import java.util.Date;

public class FolkRecord {

    /**
     * A boxed Long, so the id can be absent; the one-argument constructor sets only it.
     */
    private Long id;
    private String title;
    /**
     * 开始日期
     */
    private Date startDate;
    /**
     * 结束日期
     */
    private Date endDate;
    /**
     * 级别
     */
    private Integer level;
    private Integer count;
    private Boolean enabled;

    public FolkRecord() {
    }

    public FolkRecord(Long id) {
        this.id = id;
    }

    /**
     * Arguments follow field order; level and count are adjacent Integers, so swapping them still
     * compiles.
     */
    public FolkRecord(Long id, String title, Date startDate, Date endDate, Integer level, Integer count, Boolean enabled) {
        this.id = id;
        this.title = title;
        this.startDate = startDate;
        this.endDate = endDate;
        this.level = level;
        this.count = count;
        this.enabled = enabled;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Date getStartDate() {
        return this.startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public Date getEndDate() {
        return this.endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public Integer getLevel() {
        return this.level;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    public Integer getCount() {
        return this.count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public Boolean getEnabled() {
        return this.enabled;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }
}
