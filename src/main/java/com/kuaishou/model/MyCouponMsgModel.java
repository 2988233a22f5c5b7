/*
 * Serializable holder for one coupon's fields, all kept as strings: code, state, type, range,
 * threshold amount, gift amount, expiry time and id. Getters and setters pass values through
 * unchanged, with no parsing or checking, so amounts and times stay in whatever text form the
 * caller supplies.
 */
package com.kuaishou.model;

import java.io.Serializable;

/**
 * Because the class is Serializable with a fixed serialVersionUID, renaming or retyping a field
 * changes its stream form and can stop earlier serialized copies from loading.
 */
public class MyCouponMsgModel implements Serializable {
	/**
	 * 序列化
	 */
	private static final long serialVersionUID = -1618338581778024131L;
	/**
	 * 优惠码
	 */
	private String code;
	/**
	 * 优惠券状态
	 */
	private String state;
	/**
	 * 优惠券类型
	 */
	private String couType;
	/**
	 * 使用范围
	 */
	private String couRange;
	/**
	 * 满多少金额
	 */
	private String meetMoney;
	/**
	 * 赠送金额
	 */
	private String giveMoney;
	/**
	 * 过期时间
	 */
	private String overTime;
	/**
	 * 优惠券id
	 */
	private String id;

	public String getCode() {
		return code;
	}

	public String getCouRange() {
		return couRange;
	}

	public String getCouType() {
		return couType;
	}

	public String getGiveMoney() {
		return giveMoney;
	}

	public String getId() {
		return id;
	}

	/**
	 * Returned as text, so a caller must parse it before comparing it numerically with an order
	 * total.
	 */
	public String getMeetMoney() {
		return meetMoney;
	}

	public String getOverTime() {
		return overTime;
	}

	public String getState() {
		return state;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setCouRange(String couRange) {
		this.couRange = couRange;
	}

	public void setCouType(String couType) {
		this.couType = couType;
	}

	public void setGiveMoney(String giveMoney) {
		this.giveMoney = giveMoney;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setMeetMoney(String meetMoney) {
		this.meetMoney = meetMoney;
	}

	public void setOverTime(String overTime) {
		this.overTime = overTime;
	}

	public void setState(String state) {
		this.state = state;
	}

	@Override
	public String toString() {
		// All eight fields are printed unquoted in declaration order, so a null field and the text
		// null look the same.
		return "MyCouponModel [code=" + code + ", state=" + state + ", couType="
				+ couType + ", couRange=" + couRange + ", meetMoney="
				+ meetMoney + ", giveMoney=" + giveMoney + ", overTime="
				+ overTime + ", id=" + id  + "]";
	}	
	
}
