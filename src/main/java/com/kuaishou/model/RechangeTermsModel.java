package com.kuaishou.model;

/**
 * 充值条件 model
 * 
 */
public class RechangeTermsModel {
	/**
	 * id
	 */
	public int id;

	/**
	 * 实际金额
	 */
	public double realMoney;

	/**
	 * 赠送金额
	 */
	public double giveMoney;

	/**
	 * type
	 */
	public int type;

	/**
	 * 账户类型
	 */
	public int accountType;

	/**
	 * 状态
	 */
	public int status;

}
