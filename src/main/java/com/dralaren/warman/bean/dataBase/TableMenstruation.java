/*
 * Maps rows of the xUtils table TableMenstruation, each holding a consumer's start date and
 * duration as strings, keyed by a separate string Id.
 */
package com.dralaren.warman.bean.dataBase;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "TableMenstruation")
public class TableMenstruation {

    /**
     * xUtils does not generate String keys, so the caller must set this before saving.
     */
    @Column(isId = true, name = "Id")
    private String Id;

    @Column(name = "consumerId")
    private String consumerId;

    @Column(name = "startDate")
    private String startDate;

    @Column(name = "duration")
    private String duration;

    @Column(name = "upData")
    private Boolean upData;


    public String getId() {
        return Id;
    }

    public void setId(String id) {
        // The field is capitalized and the parameter is not, so no this. is needed to tell them
        // apart.
        Id = id;
    }

    public String getConsumerId() {
        return consumerId;
    }

    public void setConsumerId(String consumerId) {
        this.consumerId = consumerId;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public Boolean getUpData() {
        return upData;
    }

    public void setUpData(Boolean upData) {
        this.upData = upData;
    }
}
