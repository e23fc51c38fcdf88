/*
 * Describes one sport record: a date, a count, totals for steps, calories and distance, and a list
 * of SportPart step fragments. Every scalar is held as a String, so callers must parse any numbers
 * themselves. toString quotes each string and appends the fragment list in whatever form its
 * elements print.
 */
package com.dralaren.warman.bean.network;

import java.util.List;

public class SportRecords {
	/**
	 * Kept exactly as set; no date format is checked here.
	 */
	private String sportDate;
	/**
	 * A String here, unlike the int count held by SportRecord.
	 */
	private String count;
	private String stepsAmount;
	private String caloriesAmount;
	private String distanceAmount;
	private List<SportPart> stepFragments;

	public String getSportDate() {
		return sportDate;
	}

	public void setSportDate(String sportDate) {
		this.sportDate = sportDate;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public String getStepsAmount() {
		return stepsAmount;
	}

	public void setStepsAmount(String stepsAmount) {
		this.stepsAmount = stepsAmount;
	}

	public String getCaloriesAmount() {
		return caloriesAmount;
	}

	public void setCaloriesAmount(String caloriesAmount) {
		this.caloriesAmount = caloriesAmount;
	}

	public String getDistanceAmount() {
		return distanceAmount;
	}

	public void setDistanceAmount(String distanceAmount) {
		this.distanceAmount = distanceAmount;
	}

	public List<SportPart> getStepFragments() {
		return stepFragments;
	}

	public void setStepFragments(List<SportPart> stepFragments) {
		this.stepFragments = stepFragments;
	}

	@Override
	public String toString() {
		return "SportRecords{" +
				"sportDate='" + sportDate + '\'' +
				", count='" + count + '\'' +
				", stepsAmount='" + stepsAmount + '\'' +
				", caloriesAmount='" + caloriesAmount + '\'' +
				", distanceAmount='" + distanceAmount + '\'' +
				", stepFragments=" + stepFragments +
				'}';
	}
}
