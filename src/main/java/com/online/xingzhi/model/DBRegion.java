/*
 * Unchangeable id-and-name pair; DBHelper builds the ids as strings from the line number and the
 * city's position.
 */
package com.online.xingzhi.model;

/**
 * 省市地区
 */
public class DBRegion {
	private String regionId;
	private String regionName;

	public DBRegion(String regionId, String regionName) {
		this.regionId = regionId;
		this.regionName = regionName;
	}

	public String getRegionId() {
		return regionId;
	}

	public String getRegionName() {
		return regionName;
	}
}
