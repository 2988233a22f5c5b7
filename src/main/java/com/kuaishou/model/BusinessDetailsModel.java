/*
 * Holds a business's opening time, team scale, engineer count, introduction and other notes in
 * private fields, exposed through getters and setters and printed by toString.
 */
package com.kuaishou.model;

public class BusinessDetailsModel {

	/*
	 * openTime : 营业时间 teamScale : 团队规模 engNum : 工程师人数 introduce :
	 * 商家介绍 other : 其它备注
	 */
	private String openTime;
	private String teamScale;
	/**
	 * Defaults to 0 when never set, so 0 cannot tell an empty team apart from missing data.
	 */
	private int engNum;
	private String introduce;
	private String other;

	public int getEngNum() {
		return engNum;
	}

	public String getIntroduce() {
		return introduce;
	}

	public String getOpenTime() {
		return openTime;
	}

	public String getOther() {
		return other;
	}

	public String getTeamScale() {
		return teamScale;
	}

	public void setEngNum(int engNum) {
		this.engNum = engNum;
	}

	public void setIntroduce(String introduce) {
		this.introduce = introduce;
	}

	public void setOpenTime(String openTime) {
		this.openTime = openTime;
	}

	public void setOther(String other) {
		this.other = other;
	}

	public void setTeamScale(String teamScale) {
		this.teamScale = teamScale;
	}

	@Override
	public String toString() {
		return "BusinessDetailsModel [openTime=" + openTime + ", teamScale=" + teamScale + ", engNum=" + engNum
				+ ", introduce=" + introduce + ", other=" + other + "]";
	}

}
