package com.kuaishou.model;

/**
 * orderType holds the codes as Strings, so compare against "1" and "2", not ints. Money fields are
 * doubles.
 */
public class ConsumptionDetailsModel {

	/**
	 * id : 流水编号 expendData : 消费时间 expendMoney : 消费金额 balance : 当前余额 orderType : 订单类型 orderNum : 订单编号
	 * commName ： 商品名字/服务项目
	 */

	public long id;
	//消费时间
	public String expendData;
	//消费金额
	public double expendMoney;
	//当前余额
	public double balance;
	//订单类型 1=工程师上门服务 2= 商家档口
	public String orderType;
	//订单编号
	public String orderNum;
	public String commName;

	@Override
	public String toString() {
		return "ConsumptionDetailsModel [id=" + id + ", expendData=" + expendData + ", expendMoney=" + expendMoney
				+ ", balance=" + balance + ", orderType=" + orderType + ", orderNum=" + orderNum + ", commName="
				+ commName + "]";
	}

}
