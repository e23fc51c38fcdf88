/*
 * Holds a status string and its description, exposed through getters only, with no setters.
 */
package com.dralaren.warman.data.network.entity;

public class NetworkStatus {

	 private String status;
	 private String desc;
	public String getStatus() {
		return status;
	}
	public String getDesc() {
		return desc;
	}
	
	
	

	
}
