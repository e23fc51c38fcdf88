/*
 * Wraps an int count together with a list of SportRecords entries. The list stays null until it is
 * set, and toString builds its text from the two getters.
 */
package com.dralaren.warman.bean.network;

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
		return "SportRecord [getCourt()=" + getCount() + ", getRecords()=" + getRecords() + "]";
	}

}
