package com.kuaishou.model;

/**
 * 洗车账户
 */
public class WashCardModel {
	/**
	 * 账户余额
	 */
	public double balance;
}
