/*
 * A Serializable address record like AddressDetailModel, but with addressId instead of areaId, a
 * nested detail record and a selection flag; id starts at -1.
 */
package com.kuaishou.model;

import java.io.Serializable;

public class AddressModel implements Serializable {
	private static final long serialVersionUID = 100000340L;
	//地址id
	public int id = -1;
	public String address;
	public int addressType;
	public double lon;
	public double lat;
	public String city;
	public String district;
	public String key;
	public int addressId;
	public String remark;
	/**
	 * The nested record is Serializable too, so it is serialized along with this one, and toString
	 * embeds its text.
	 */
	public AddressDetailModel userAddress;

	/**
	 * Defaults to false, and this class never reads or sets it.
	 */
	public boolean isChoose;

	@Override
	public String toString() {
		return "AddressModel{" +
				"id=" + id +
				", address='" + address + '\'' +
				", addressType=" + addressType +
				", lon=" + lon +
				", lat=" + lat +
				", city='" + city + '\'' +
				", district='" + district + '\'' +
				", key='" + key + '\'' +
				", addressId=" + addressId +
				", remark='" + remark + '\'' +
				", userAddress=" + userAddress +
				", isChoose=" + isChoose +
				'}';
	}
}
