/*
 * Holds one activity entry with a string id and name, a category, calories, duration, steps,
 * distance and a finished flag. Every value is boxed and may be null, and getters and setters pass
 * them through unchanged, with no unit fixed for duration or distance.
 */
package com.dralaren.warman.data.dataBase.entity;

public class SportRecord {

    private String id;
    private String name;
    private String category;
    /**
     * 卡路里消耗
     */
    private Integer calories;
    /**
     * 时长
     */
    private Integer duration;
    /**
     * 步数
     */
    private Integer steps;
    /**
     * 距离
     */
    private Integer distance;
    /**
     * 是否完成
     */
    private Boolean finished;

    public SportRecord() {
    }

    /**
     * Sets only id and name; every measurement stays null until a setter fills it.
     */
    public SportRecord(String id, String name) {
        this.id = id;
        this.name = name;
    }

    /**
     * Four Integer arguments follow each other, calories, duration, steps and distance, so a wrong
     * order still compiles.
     */
    public SportRecord(String id, String name, String category, Integer calories, Integer duration, Integer steps, Integer distance, Boolean finished) {
        this.id = id;
        this.name = name;
        this.category = category;
        this.calories = calories;
        this.duration = duration;
        this.steps = steps;
        this.distance = distance;
        this.finished = finished;
    }

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCategory() {
        return this.category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public Integer getCalories() {
        return this.calories;
    }

    public void setCalories(Integer calories) {
        this.calories = calories;
    }

    public Integer getDuration() {
        return this.duration;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    public Integer getSteps() {
        return this.steps;
    }

    public void setSteps(Integer steps) {
        this.steps = steps;
    }

    public Integer getDistance() {
        return this.distance;
    }

    public void setDistance(Integer distance) {
        this.distance = distance;
    }

    public Boolean getFinished() {
        return this.finished;
    }

    public void setFinished(Boolean finished) {
        this.finished = finished;
    }

}
