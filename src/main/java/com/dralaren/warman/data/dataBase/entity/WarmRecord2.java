/*
 * Describes one named item with description, category, note, level, minutes, repeat count,
 * sequence position and a done flag. Each field is boxed and may be null, and the accessors store
 * and return values with no defaults or checks. The one-argument constructor fills only the name.
 */
package com.dralaren.warman.data.dataBase.entity;

/**
 * 热身记录
 */
public class WarmRecord2 {

    private String name;
    /**
     * 描述
     */
    private String description;
    /**
     * 类别
     */
    private String category;
    /**
     * 备注
     */
    private String note;
    private Integer level;
    private Integer minutes;
    private Integer repeats;
    /**
     * 顺序
     */
    private Integer sequence;
    /**
     * 是否完成
     */
    private Boolean done;

    public WarmRecord2() {
    }

    public WarmRecord2(String name) {
        this.name = name;
    }

    /**
     * The trailing arguments are positional, level, minutes, repeats, sequence and then done, and
     * the three Integers among them can be swapped without a compile error.
     */
    public WarmRecord2(String name, String description, String category, String note, Integer level, Integer minutes, Integer repeats, Integer sequence, Boolean done) {
        this.name = name;
        this.description = description;
        this.category = category;
        this.note = note;
        this.level = level;
        this.minutes = minutes;
        this.repeats = repeats;
        this.sequence = sequence;
        this.done = done;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return this.description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCategory() {
        return this.category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getNote() {
        return this.note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public Integer getLevel() {
        return this.level;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    public Integer getMinutes() {
        return this.minutes;
    }

    public void setMinutes(Integer minutes) {
        this.minutes = minutes;
    }

    public Integer getRepeats() {
        return this.repeats;
    }

    public void setRepeats(Integer repeats) {
        this.repeats = repeats;
    }

    public Integer getSequence() {
        return this.sequence;
    }

    public void setSequence(Integer sequence) {
        this.sequence = sequence;
    }

    public Boolean getDone() {
        return this.done;
    }

    public void setDone(Boolean done) {
        this.done = done;
    }
}
