/*
 * Holds the reply to placing an order: an int order id, a response code and a booking-availability
 * state.
 */
package com.kuaishou.model;

/**
 * 下订单时后台返回值
 * 
 */
public class WashCarOrderModel {
	/**
	 * 支付码
	 */
	public int orderId;
	/**
	 * 响应码
	 */
	public int code;
	/**
	 * 免预约活动是否可以预约
	 */
	public int state;

	@Override
	public String toString() {
		return "WashCarOrderModel [orderId=" + orderId + ", code=" + code
				+ ", state=" + state + "]";
	}
}
