/*
 * Holds a response code together with a list of coupon entries, set and read through plain
 * accessors that store and return the list reference as given.
 */
package com.kuaishou.model;

import java.util.List;

public class MyCouponMsg {
	/**
	 * 响应码
	 */
	private String code;
	/**
	 * 优惠券信息
	 */
	private List<MyCouponModel> couponsList;
	public String getCode() {
		return code;
	}
	public List<MyCouponModel> getCouponsList() {
		return couponsList;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public void setCouponsList(List<MyCouponModel> couponsList) {
		this.couponsList = couponsList;
	}
	@Override
	public String toString() {
		// The list prints through its own toString, so each element's toString shapes that part; a
		// null list prints as null.
		return "MyCouponMsg [code=" + code + ", couponsList=" + couponsList
				+ "]";
	}

	
}
