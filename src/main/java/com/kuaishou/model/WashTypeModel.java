/*
 * Describes one wash service type: member price, original price, name and an int type code.
 */
package com.kuaishou.model;

/**
 * 各种洗车服务类型
 * 
 */
public class WashTypeModel {
	/**
	 * vip价格
	 */
	public double washVipPrice;
	/**
	 * 原价
	 */

	public double washRowPrice;
	/**
	 * 名称描述
	 */
	public String washTypeName;
	/**
	 * 洗车类型
	 */
	public int washType;

	/**
	 * The no-argument constructor leaves every field at its default, 0 or null.
	 */
	public WashTypeModel() {

	}
	@Override
	public String toString() {
		return "WashTypeModel [washVipPrice=" + washVipPrice
				+ ", washRowPrice=" + washRowPrice + ", washTypeName="
				+ washTypeName + ", washType=" + washType + "]";
	}
	
}
