package com.kuaishou.model;

/**
 * Same fields as ConsumptionDetailsModel, minus orderType, orderNum and commName, plus orderCom.
 */
public class ConsumptionModel {

	/**
	 * id : 流水编号 expendData : 消费时间 expendMoney : 消费金额 balance : 当前余额 orderCom :
	 * 订单商品编号
	 */

	public long id;
	public String expendData;
	public double expendMoney;
	public double balance;
	public String orderCom;

	@Override
	public String toString() {
		return "ConsumptionModel [id=" + id + ", expendData=" + expendData + ", expendMoney=" + expendMoney
				+ ", balance=" + balance + ", orderCom=" + orderCom + "]";
	}

}
