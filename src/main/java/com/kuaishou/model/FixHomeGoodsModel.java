/*
 * Public-field holder for one accessory row on a shop's detail page. Every field is a String
 * except siteCharge, which is a double, and toString quotes each string field.
 */
package com.kuaishou.model;

/**
 * 维修服务页面 商户详情 配件列表
 */
public class FixHomeGoodsModel {

	public String commodityAlias;
	public String commodityTypeName;
	public String commodityGrade;
	public String commodityModel;
	public String commodityName;
	public String commodityNum;
	public String commodityType;
	public String volume;
	public String id;
	/** 金额 */
	public String fprice;
	
	public String pic;
	
	/**
	 * Unlike the text amount fprice, this charge is numeric and prints unquoted in toString.
	 */
	public double siteCharge;

	@Override
	public String toString() {
		return "FixHomeGoodsModel{" + "commodityAlias='" + commodityAlias + '\''
				+ ", commodityTypeName='" + commodityTypeName + '\''
				+ ", commodityGrade='" + commodityGrade + '\''
				+ ", commodityModel='" + commodityModel + '\''
				+ ", commodityName='" + commodityName + '\''
				+ ", commodityNum='" + commodityNum + '\''
				+ ", commodityType='" + commodityType + '\''
				+ ", volume='" + volume + '\'' + ", id='" + id + '\''
				+ ", fprice='" + fprice + '\''
				+ ", pic='" + pic + '\'' + ", siteCharge=" + siteCharge
				+ '}';
	}
}
