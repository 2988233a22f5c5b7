/*
 * Holds one recharge record: its id, the real and gift amounts, the recharge time as text, the
 * resulting balance and a description.
 */
package com.kuaishou.model;

/**
 * 充值
 * 
 */
public class RechargeModel {
	/**
	 * 充值记录id
	 */
	public Long id;
	/**
	 * 充值实际金额
	 */
	public double rechangeRealMoney;
	/**
	 * 充值赠送金额
	 */
	public double rechangeGiveMoney;
	/**
	 * 充值时间
	 */
	public String rechangeData;
	/**
	 * 充值余额
	 */
	public double balance;
	/**
	 * 描述
	 */
	public String dectil;

	@Override
	public String toString() {
		// The id is a boxed Long, so it prints as null when never set, while the double fields
		// print 0.0.
		return "RechargeModel [id=" + id + ", rechangeRealMoney="
				+ rechangeRealMoney + ", rechangeGiveMoney="
				+ rechangeGiveMoney + ", rechangeData=" + rechangeData
				+ ", balance=" + balance + ", dectil=" + dectil + "]";
	}

}
