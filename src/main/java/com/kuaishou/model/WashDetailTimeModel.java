/*
 * Describes one bookable time slot: an int state, a time string and an hour string.
 */
package com.kuaishou.model;

public class WashDetailTimeModel {

	/**
	 * 时间状态
	 */
	public int state;
	/**
	 * 时间
	 */
	public String markTime;
	/**
	 * 时间点
	 */
	public String markHour;

	@Override
	public String toString() {
		return "WashDetailTimeModel [state=" + state + ", markTime="
				+ markTime + ", markHour=" + markHour + "]";
	}
}
