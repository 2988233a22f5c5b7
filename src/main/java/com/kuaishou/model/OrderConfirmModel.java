/*
 * Public-field holder for one item shown when confirming an order: subject id and name, item id,
 * type name, model, name, unit, price, picture and quantity. The subject id is a long while the
 * item id is an int, so the two are not interchangeable.
 */
package com.kuaishou.model;

/**
 * 订单确认页面 model
 * 
 */
public class OrderConfirmModel {
	/**
	 * 科目id
	 */
	public long businessId;
	/**
	 * 科目名称
	 */
	public String message;
	/**
	 * 区分商城列表的商品Id
	 */
	public int id;
	/**
	 * 商品类型名称
	 */
	public String commodityTypeName;
	/**
	 * 商品型号
	 */
	public String commodityModel;
	/**
	 * 商品名称
	 */
	public String commodityName;
	/**
	 * 单位
	 */
	public String volume;
	/**
	 * 价格
	 */
	public double fprice;
	/**
	 * 商品照片
	 */
	public String pic;
	/**
	 * 商品数量
	 */
	public int commodityNum;

	@Override
	public String toString() {
		// Strings are wrapped in single quotes and numbers left bare, so a null string prints as
		// null inside quotes.
		return "OrderConfirmModel{" +
				"businessId=" + businessId +
				", message='" + message + '\'' +
				", id=" + id +
				", commodityTypeName='" + commodityTypeName + '\'' +
				", commodityModel='" + commodityModel + '\'' +
				", commodityName='" + commodityName + '\'' +
				", volume='" + volume + '\'' +
				", fprice=" + fprice +
				", pic='" + pic + '\'' +
				", commodityNum=" + commodityNum +
				'}';
	}
}
