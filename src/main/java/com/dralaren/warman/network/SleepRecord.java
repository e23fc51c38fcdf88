/*
 * Gson target for the sleep record GET reply. Under Gson's default naming the JSON keys are
 * "count" and "SleepPart". getSleepPart returns null when that key is absent, which GetSleepRecord
 * checks.
 */
package com.dralaren.warman.network;

import java.util.List;

public class SleepRecord {
	private String count;
	private List<SleepPart> SleepPart;

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public List<SleepPart> getSleepPart() {
		return SleepPart;
	}

	public void setSleepPart(List<SleepPart> SleepPart) {
		this.SleepPart= SleepPart;
	}

	@Override
	public String toString() {
		return "SleepRecord [getCount()=" + getCount()
				+ ", getSleepPart()=" + getSleepPart() + "]";
	}

}
