/*
 * Describes one sport record: a date, a count, and step, calorie and distance totals, all kept as
 * Strings, plus a list of SportPart step fragments. The accessors pass values through unchanged,
 * so no parsing or unit conversion happens in this class.
 */
package com.dralaren.warman.data.network.entity;

import java.util.List;

public class SportRecords {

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
	/**
	 * sportDate
	 */
	private String sportDate;
	/**
	 * count
	 */
	private String count;
	/**
	 * stepsAmount
	 */
	private String stepsAmount;
	/**
	 * caloriesAmount
	 */
	private String caloriesAmount;
	/**
	 * distanceAmount
	 */
	private String distanceAmount;
	/**
	 * stepFragments
	 */
	private List<SportPart> stepFragments;
	
	
}
