/*
 * Public-field summary of a shop: busName, serviceNumber, rank, fPrice, businessId, backPic and
 * siteCharge. Nothing is computed or checked, and toString prints all of them with strings quoted.
 */
package com.kuaishou.model;

public class FixHomesMode {

	/**
	 * 商户名称
	 */
	public String busName;

	/** 接单次数 */
	public int serviceNumber;

	/**
	 * 评分
	 */
	public float rank;

	/**
	 * 开始费用
	 */
	public double fPrice;

	/** 商户ID */
	public String businessId;

	/** 商户图片 */
	public String backPic;


	/** 上门费 */
	public double siteCharge;

	@Override
	public String toString() {
		return "FixHomesMode{" + "busName='" + busName + '\''
				+ ", serviceNumber=" + serviceNumber + ", rank=" + rank
				+ ", fPrice=" + fPrice + ", businessId='" + businessId + '\''
				+ ", backPic='" + backPic + '\'' + ", siteCharge="
				+ siteCharge + '}';
	}
}
