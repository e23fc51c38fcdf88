/*
 * Holds a count string and a list of models entries; plain getters and setters expose both, and
 * toString prints them through the getters.
 */
package com.dralaren.warman.network;

import java.util.List;

public class WarmModelRecord {
	private String count;
	private List<models> models;

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public List<models> getModels() {
		return models;
	}

	public void setModels(List<models> models) {
		this.models = models;
	}

	@Override
	public String toString() {
		return "WarmModelRecord [getCount()=" + getCount() + ", getModels()="
				+ getModels() + "]";
	}

}
