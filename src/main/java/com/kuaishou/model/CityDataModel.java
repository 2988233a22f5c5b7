/*
 * A Serializable city record with ids, name, coordinates, area code, state and hot-state values,
 * and pinyin letter fields, all public.
 */
package com.kuaishou.model;

import java.io.Serializable;

public class CityDataModel implements Serializable {
	private static final long serialVersionUID = 894823411111110L;
	public String id;
	public String name;
	public int provinceId;
	public double lon;
	public double lat;
	public String areaCode;
	public int state;
	public String pinyin;
	public int hotState;
	/**
	 * toString prints none of the three letter fields, though it does print pinyin.
	 */
	public String sortLetters; // 显示数据拼音的首字母
	public String allLetters;
	public String allFirstLetters;// 首字母

	@Override
	public String toString() {
		return "CityDataModel{" +
				"id='" + id + '\'' +
				", name='" + name + '\'' +
				", provinceId=" + provinceId +
				", lon=" + lon +
				", lat=" + lat +
				", areaCode='" + areaCode + '\'' +
				", state=" + state +
				", pinyin='" + pinyin + '\'' +
				", hotState=" + hotState +
				'}';
	}
}
