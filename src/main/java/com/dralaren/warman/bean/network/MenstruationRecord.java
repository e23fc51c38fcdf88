/*
 * Holds a count and a list of MenstruationRecords entries behind plain getters and setters. The
 * count is kept as text rather than a number, and both fields stay null until set.
 */
package com.dralaren.warman.bean.network;

import java.util.List;

public class MenstruationRecord {
	private String  count;
	private List<MenstruationRecords> Records;
	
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
		return "MenstruationRecord [getCount()=" + getCount() + ", getRecords()=" + getRecords() + "]";
	}
	
	
}
