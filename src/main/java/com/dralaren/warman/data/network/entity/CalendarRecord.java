/*
 * Mutable data holder for one calendar entry: a date string, several int values and three
 * free-text String fields. Each field is read and written through a paired getter and setter, with
 * no validation or conversion.
 */
package com.dralaren.warman.data.network.entity;

public class CalendarRecord {
	
	
	
	public int getLiuliang() {
		return liuliang;
	}
	public void setLiuliang(int liuliang) {
		this.liuliang = liuliang;
	}
	public int getIsLove() {
		return isLove;
	}
	public void setIsLove(int isLove) {
		this.isLove = isLove;
	}
	public String getCurrentDate() {
		return currentDate;
	}
	public void setCurrentDate(String currentDate) {
		this.currentDate = currentDate;
	}
	public int getIsMenstruation() {
		return isMenstruation;
	}
	public void setIsMenstruation(int isMenstruation) {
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
	 * The fields are declared after the accessors. The int fields default to 0 and the String
	 * fields to null until a setter assigns them.
	 */
	private int liuliang;
	private int isLove;
	private String currentDate;
	private int isMenstruation;
	private int dysmenorrhea;
	private String haveSex;
	private String habit;
	private String uncomfortable;

}
