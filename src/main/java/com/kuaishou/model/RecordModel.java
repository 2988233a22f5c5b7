/*
 * Private-field holder for one order record: state, car id and plate, time, order id and number,
 * type, paid amount, and the plates of the assessed and pickup cars. Getters and setters pass
 * values straight through without checks, so primitive fields read as 0 until set and strings as
 * null.
 */
package com.kuaishou.model;

/**
 * 订单记录
 * 
 */
public class RecordModel {
	/** 订单状态 */
	private int orderState;
	/**
	 * 车辆id
	 */
	private int carId;
	/**
	 * 车牌号
	 */
	private String carName;
	/**
	 * 退款时间
	 */
	private String orderTime;
	/**
	 * 订单id
	 */
	private int orderId;
	/**
	 * 订单号
	 */
	private String orderNum;
	/**
	 * 订单类型
	 */
	private int orderType;
	/**
	 * 支付金额
	 */
	private double payMoney;
	
	/**
	 * 评估车牌号
	 */
	private String topCarName;
	/**
	 * 接车车牌号
	 */
	private String towCarName;
	public int getCarId() {
		return carId;
	}
	public String getCarName() {
		return carName;
	}
	public int getOrderId() {
		return orderId;
	}
	public String getOrderNum() {
		return orderNum;
	}
	public int getOrderState() {
		return orderState;
	}
	public String getOrderTime() {
		return orderTime;
	}
	public int getOrderType() {
		return orderType;
	}
	/**
	 * Returned as stored; format or round the double before showing it as money.
	 */
	public double getPayMoney() {
		return payMoney;
	}
	/**
	 * topCarName, towCarName and carName are stored separately, so setting one never changes the
	 * others.
	 */
	public String getTopCarName() {
		return topCarName;
	}
	public String getTowCarName() {
		return towCarName;
	}
	public void setCarId(int carId) {
		this.carId = carId;
	}
	public void setCarName(String carName) {
		this.carName = carName;
	}
	public void setOrderId(int orderId) {
		this.orderId = orderId;
	}
	public void setOrderNum(String orderNum) {
		this.orderNum = orderNum;
	}
	public void setOrderState(int orderState) {
		this.orderState = orderState;
	}
	public void setOrderTime(String orderTime) {
		this.orderTime = orderTime;
	}
	public void setOrderType(int orderType) {
		this.orderType = orderType;
	}
	public void setPayMoney(double payMoney) {
		this.payMoney = payMoney;
	}
	public void setTopCarName(String topCarName) {
		this.topCarName = topCarName;
	}
	public void setTowCarName(String towCarName) {
		this.towCarName = towCarName;
	}
	@Override
	public String toString() {
		// All ten fields are printed unquoted, and the output starts with the label OrderModel
		// rather than this class's name, so search logs for that label.
		return "OrderModel [orderNum=" + orderNum + ", carId=" + carId
				+ ", orderTime=" + orderTime + ", orderType=" + orderType
				+ ", orderId=" + orderId + ", orderState=" + orderState
				+ ", carName=" + carName + ", payMoney=" + payMoney
				+ ", topCarName=" + topCarName + ", towCarName=" + towCarName
				+ "]";
	}

}
