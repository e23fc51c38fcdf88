/*
 * Wraps a list of MenstruationRecords together with a count held as a String. The two are stored
 * independently, so the count is never derived from the list size.
 */
package com.dralaren.warman.data.network.entity;

import java.util.List;

public class MenstruationRecord {

	private List<MenstruationRecords> Records;
	private String count;
	public String getCount() {
		return count;
	}
	public void setCount(String count) {
		this.count = count;
	}
	public List<MenstruationRecords> getRecords() {
		return Records;
	}
	public void setRecords(List<MenstruationRecords> records) {
		Records = records;
	}
	
	@Override
	public String toString() {
		return "MenstruationRecord [getCount()=" + getCount()
				+ ", getRecords()=" + getRecords() + "]";
	}
	
}
