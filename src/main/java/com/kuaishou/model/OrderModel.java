/*
 * Public-field holder for one order row: merchant, car, staff and order ids, order number, time,
 * type and state, plates for the car, the assessed car and the pickup car, paid amount, service
 * name and return address.
 */
package com.kuaishou.model;

public class OrderModel {

	/**
	 * 商家id
	 */
	public int busId;
	/**
	 * 订单号
	 */
	public String orderNum;
	/**
	 * 车辆id
	 */
	public int carId;
	/**
	 * 退款时间
	 */
	public String orderTime;
	/**
	 * 订单类型
	 */
	public int orderType;
	/**
	 * 订单id
	 */
	public int orderId;
	/**
	 * 员工id
	 */
	public int engId;
	/**
	 * 订单状态
	 */
	public int orderState;
	/**
	 * 车牌号
	 */
	public String carName;
	/**
	 * 支付金额
	 */
	public double payMoney;
	
	/**
	 * 评估车牌号
	 */
	public String topCarName;
	/**
	 * 接车车牌号
	 */
	public String towCarName;
	
	/**
	 * 保养名称
	 */
	public String servicename;
	
	/**
	 * 送车地址
	 */
	public String gohomeAddress;
	@Override
	public String toString() {
		// All fourteen fields are printed; strings are single-quoted and numbers bare, so a null
		// string shows as null in quotes.
		return "OrderModel{" +
				"busId=" + busId +
				", orderNum='" + orderNum + '\'' +
				", carId=" + carId +
				", orderTime='" + orderTime + '\'' +
				", orderType=" + orderType +
				", orderId=" + orderId +
				", engId=" + engId +
				", orderState=" + orderState +
				", carName='" + carName + '\'' +
				", payMoney=" + payMoney +
				", topCarName='" + topCarName + '\'' +
				", towCarName='" + towCarName + '\'' +
				", servicename='" + servicename + '\'' +
				", gohomeAddress='" + gohomeAddress + '\'' +
				'}';
	}
}
