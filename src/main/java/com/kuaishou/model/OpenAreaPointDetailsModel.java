/*
 * Describes one point of an open area: its own id, the id of the area it belongs to, latitude and
 * longitude as doubles, and an integer state.
 */
package com.kuaishou.model;

/**
 * 开放区域 点model
 */
public class OpenAreaPointDetailsModel {
	/**
	 * 区域id
	 */
	public String areaId;
	/**
	 * 点id
	 */
	public String id;
	/**
	 * 纬度
	 */
	public double lat;
	/**
	 * 经度
	 */
	public double lon;
	/**
	 * 状态
	 */
	public int state;

	@Override
	public String toString() {
		// Ids are printed in single quotes and numbers bare.
		return "OpenAreaPointDetailsModel{" +
				"areaId='" + areaId + '\'' +
				", id='" + id + '\'' +
				", lat=" + lat +
				", lon=" + lon +
				", state=" + state +
				'}';
	}
}
