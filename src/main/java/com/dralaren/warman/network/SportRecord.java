/*
 * Gson target for the sport record GET reply, with the keys "court" and "records". getRecords is
 * null when "records" is missing, a case GetSportRecord checks before reading the first entry.
 */
package com.dralaren.warman.network;

import java.util.List;

public class SportRecord {
	private String court;
	private List<sprecords> records;

	public String getCourt() {
		return court;
	}

	public void setCourt(String court) {
		this.court = court;
	}

	public List<sprecords> getRecords() {
		return records;
	}

	public void setRecords(List<sprecords> records) {
		this.records = records;
	}

	@Override
	public String toString() {
		return "SportRecord [getCourt()=" + getCourt() + ", getRecords()="
				+ getRecords() + "]";
	}

}
