/*
 * Groups a service type with its list of FixHomeMaintainTypeModel items and shop-level price and
 * ratio strings. toString prints the whole list through each item's own toString.
 */
package com.kuaishou.model;

import java.util.List;

/**
 * 维修页面 商户下查询 工时费、 空调机油比例
 * 
 * 
 */
public class FixHomeMaintainsModel {

	public int serviceType;
	/**
	 * toString prints null if this list was never set.
	 */
	public List<FixHomeMaintainTypeModel> smsComCommodityVOList;
	public String hourPrice;
	public String roomPrice;
	public String kongqi_l;
	public String jiyou;
	public String jiyou_l;
	public String kongtiao_l;

	@Override
	public String toString() {
		return "FixHomeMaintainsModel{" + "serviceType=" + serviceType
				+ ", smsComCommodityVOList=" + smsComCommodityVOList
				+ ", hourPrice='" + hourPrice + '\'' + ", roomPrice='"
				+ roomPrice + '\'' + ", kongqi_l='" + kongqi_l + '\''
				+ ", jiyou='" + jiyou + '\'' + ", jiyou_l='" + jiyou_l + '\''
				+ ", kongtiao_l='" + kongtiao_l + '\'' + '}';
	}
}
