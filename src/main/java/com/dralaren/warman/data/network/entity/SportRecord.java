/*
 * Holds an int count and a list of SportRecords entries. Its toString prints both, using each list
 * element's own toString for the records.
 */
package com.dralaren.warman.data.network.entity;

import java.util.List;

public class SportRecord {

	private int count;
    private List<SportRecords> records;

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public List<SportRecords> getRecords() {
		return records;
	}

	public void setRecords(List<SportRecords> records) {
		this.records = records;
	}

	@Override
	public String toString() {
		return "SportRecord [getCourt()=" + getCount()
				+ ", getRecords()=" + getRecords() + "]";
	}
	
	
	
}
