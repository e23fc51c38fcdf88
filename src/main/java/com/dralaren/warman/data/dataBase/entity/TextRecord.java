/*
 * Holds four strings, a key, its value, a remark and an extra field, each nullable and passed
 * through unchanged by its getter and setter.
 */
package com.dralaren.warman.data.dataBase.entity;

public class TextRecord {

    private String key;
    private String value;
    private String remark;
    private String extra;

    public TextRecord() {
    }

    /**
     * Sets only the key; value, remark and extra stay null.
     */
    public TextRecord(String key) {
        this.key = key;
    }

    public TextRecord(String key, String value, String remark, String extra) {
        this.key = key;
        this.value = value;
        this.remark = remark;
        this.extra = extra;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
