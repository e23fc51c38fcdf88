/*
 * Carries three permission strings and renders them as a JSON-shaped object in toString. The
 * calendar value is fixed at construction, while sport and sleep are set afterwards; an unset one
 * prints as "null".
 */
package com.dralaren.warman.data.network.entity;

public class Permission {
	

    public Permission(String calendar) {
        this.calendar = calendar;
    }

    String calendar;

    String sport;

    String sleep;

    public void setSport(String sport) {
        this.sport = sport;
    }

    public void setSleep(String sleep) {
        this.sleep = sleep;
    }

    @Override
    public String toString() {
        return "{\"calendar\":\"" + calendar + "\", \"sport\":\"" + sport + "\", \"sleep\":\"" + sleep + "\"}";
    }
}
