/*
 * Tracks one order's progress and its review: ids for the order, merchant, engineer and car, the
 * merchant name and plate, order state, type and pay state, the receive, start, engineer-review,
 * service-review and payment times as strings, plus the review rank, text and paid amount. All
 * fields are private and reached through paired getters and setters that store and return values
 * without checks, so an unset int reads as 0 and an unset string as null.
 */
package com.kuaishou.model;

/**
 * 获取订单状态与订单评论model
 * 
 */
public class OrderStatusModel {
	/**
	 * 订单id
	 */
	private int orderId;
	/**
	 * 订单状态
	 */
	private int orderState;
	/**
	 * 商家id
	 */
	private int businessId;
	/**
	 * 商家名称
	 */
	private String businessName;
	/**
	 * 接单时间
	 */
	private String receiveTime;
	/**
	 * 开始洗车时间
	 */
	private String startTime;
	/**
	 * 工程师评论时间
	 */
	private String engStartTime;
	/**
	 * 服务评论时间
	 */
	private String serviceStartTime;

	/**
	 * 支付时间
	 */
	private String affirmPayTime;

	/**
	 * 支付状态
	 */
	private int payState;

	/**
	 * 评论等级
	 */
	private int rank;

	/**
	 * 评论内容
	 */
	private String content;
	/**
	 * 支付金额
	 */
	private double payMoney;

	/**
	 * 工程师ID
	 */
	private int engId;

	/**
	 * 车牌
	 */
	private String carName;

	/**
	 * 车id
	 */
	private int carId;

	/**
	 * 订单类型
	 */
	private int orderType;

	public String getAffirmPayTime() {
		return affirmPayTime;
	}

	public int getBusinessId() {
		return businessId;
	}

	public String getBusinessName() {
		return businessName;
	}

	public int getCarId() {
		return carId;
	}

	public String getCarName() {
		return carName;
	}

	public String getContent() {
		return content;
	}

	public int getEngId() {
		return engId;
	}

	/**
	 * Times are plain strings, so comparing two of them orders them as text, not as instants,
	 * unless their format happens to sort that way.
	 */
	public String getEngStartTime() {
		return engStartTime;
	}

	public int getOrderId() {
		return orderId;
	}

	/**
	 * Returns the raw code exactly as set; the meaning of each value comes from whoever fills the
	 * object.
	 */
	public int getOrderState() {
		return orderState;
	}

	public int getOrderType() {
		return orderType;
	}

	/**
	 * Stored as a double, so 0.1 plus 0.2 does not sum to exactly 0.3; round before display or
	 * comparison.
	 */
	public double getPayMoney() {
		return payMoney;
	}

	/**
	 * A new object reports 0 here until setPayState is called, so 0 cannot be told apart from a
	 * state that was never set.
	 */
	public int getPayState() {
		return payState;
	}

	/**
	 * The rank has no range check, so any int given to setRank comes back unchanged.
	 */
	public int getRank() {
		return rank;
	}

	public String getReceiveTime() {
		return receiveTime;
	}

	public String getServiceStartTime() {
		return serviceStartTime;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setAffirmPayTime(String affirmPayTime) {
		this.affirmPayTime = affirmPayTime;
	}

	public void setBusinessId(int businessId) {
		this.businessId = businessId;
	}

	public void setBusinessName(String businessName) {
		this.businessName = businessName;
	}

	public void setCarId(int carId) {
		this.carId = carId;
	}

	public void setCarName(String carName) {
		this.carName = carName;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setEngId(int engId) {
		this.engId = engId;
	}

	public void setEngStartTime(String engStartTime) {
		this.engStartTime = engStartTime;
	}

	public void setOrderId(int orderId) {
		this.orderId = orderId;
	}

	public void setOrderState(int orderState) {
		this.orderState = orderState;
	}

	public void setOrderType(int orderType) {
		this.orderType = orderType;
	}

	public void setPayMoney(double payMoney) {
		this.payMoney = payMoney;
	}

	public void setPayState(int payState) {
		this.payState = payState;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

	public void setReceiveTime(String receiveTime) {
		this.receiveTime = receiveTime;
	}

	public void setServiceStartTime(String serviceStartTime) {
		this.serviceStartTime = serviceStartTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	@Override
	public String toString() {
		// Lists all seventeen fields in declaration order and unquoted, so a null string and the
		// text null print alike.
		return "OrderStatusModel [orderId=" + orderId + ", orderState="
				+ orderState + ", businessId=" + businessId + ", businessName="
				+ businessName + ", receiveTime=" + receiveTime
				+ ", startTime=" + startTime + ", engStartTime=" + engStartTime
				+ ", serviceStartTime=" + serviceStartTime
				+ ", affirmPayTime=" + affirmPayTime + ", payState=" + payState
				+ ", rank=" + rank + ", content=" + content + ", payMoney="
				+ payMoney + ", engId=" + engId + ", carName=" + carName
				+ ", carId=" + carId + ", orderType=" + orderType + "]";
	}

}
