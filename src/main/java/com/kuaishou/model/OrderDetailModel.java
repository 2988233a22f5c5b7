/*
 * Public-field holder for an order's full detail: the company id and name, the marked point's
 * name, phone, address and booked time, the car id and plate, the list of CommoModel items, paid
 * and total amounts, order number, type, id and state. Amounts are doubles, so sums built from
 * payMoney and orderMoney can carry rounding error.
 */
package com.kuaishou.model;

import java.util.List;

/**
 * 订单详情model
 */
public class OrderDetailModel {
	/**
	 * 公司id
	 */
	public int busId;
	/**
	 * 标记点名称
	 */
	public String markName;
	/**
	 * 标记点电话
	 */
	public String markTel;
	/**
	 * 标记点地址
	 */
	public String markAddress;
	/**
	 * 标记点预约时间
	 */
	public String markTime;

	/**
	 * 订单车id
	 */
	public int carId;
	/**
	 * 订单车牌号
	 */
	public String cname;

	/**
	 * 商城列表
	 */
	public List<CommoModel> commoList;
	/**
	 * 支付金额
	 */
	public double payMoney;
	/**
	 * 总金额
	 */
	public double orderMoney;

	/**
	 * 公司名称
	 */
	public String busname;

	/**
	 * 订单编号
	 */
	public String orderNum;
	/**
	 * 订单类型
	 */
	public int orderType;
	/**
	 * 订单id
	 */
	public int oid;
	/**
	 * 订单状态
	 */
	public int orderState;

	@Override
	public String toString() {
		// The field oid is printed under the label orderId, so log text and field names differ.
		return "OrderDetailModel{" +
				"busId=" + busId +
				", markName='" + markName + '\'' +
				", markTel='" + markTel + '\'' +
				", markAddress='" + markAddress + '\'' +
				", markTime='" + markTime + '\'' +
				", carId=" + carId +
				", cname='" + cname + '\'' +
				", commoList=" + commoList +
				", payMoney=" + payMoney +
				", orderMoney=" + orderMoney +
				", busname='" + busname + '\'' +
				", orderNum='" + orderNum + '\'' +
				", orderType=" + orderType +
				", orderId=" + oid +
				", orderState=" + orderState +
				'}';
	}
}
