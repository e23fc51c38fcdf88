/*
 * Mutable value for one grid cell: a numeric state, the shown label and its date.
 * CalendarDayBuilder uses state 3 for days of the month and 9 for padding cells.
 */
package me.sauce.menstruationcalendarview.model;

import java.util.Date;

public class CalendarDay {

	private int state;
	private String label;
	private Date date;

	public CalendarDay(){}

	public CalendarDay(int state, String label, Date date) {
		this.state = state;
		this.label = label;
		this.date = date;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}
}
