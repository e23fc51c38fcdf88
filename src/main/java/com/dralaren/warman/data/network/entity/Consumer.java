/*
 * Holds one user's profile as parsed from server data, read only through its getters. It has no
 * setters or constructor, so its fields are filled by reflection, as Gson parsing does. Absent
 * ints read 0 and absent Strings read null.
 */
package com.dralaren.warman.data.network.entity;

/**
 * A user as the server sends it (user/consumer, user/folks, LoginCode.consumer, MessageContent.from).
 */
public class Consumer {

    private String id;
    private String name;
    private String header;
    private String gender;
    private int age;
    private int height;
    private int weight;
    private int score;
    private int stepGoal;
    private String created;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getHeader() {
        return header;
    }

    public String getGender() {
        return gender;
    }

    public int getAge() {
        return age;
    }

    public int getHeight() {
        return height;
    }

    public int getWeight() {
        return weight;
    }

    public int getScore() {
        return score;
    }

    public int getStepGoal() {
        return stepGoal;
    }

    public String getCreated() {
        return created;
    }
}
