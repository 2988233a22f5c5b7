/*
 * A Serializable address record with coordinates, city, district, key, area id and remark in
 * public fields; id starts at -1 until something assigns it.
 */
package com.kuaishou.model;

import java.io.Serializable;

public class AddressDetailModel implements Serializable {
	/**
	 * A fixed version id keeps serialized instances readable while the field set stays compatible.
	 */
	private static final long serialVersionUID = 11299800290L;
	//地址id
	public int id = -1;
	public String address;
	public int addressType;
	public double lon;
	public double lat;
	public String city;
	public String district;
	public String key;
	public int areaId;
	public String remark;

	@Override
	public String toString() {
		return "AddressDetailModel [id=" + id + ", address=" + address + ", addressType=" + addressType + ", lon="
				+ lon + ", lat=" + lat + ", city=" + city + ", district=" + district + ", key=" + key + ", areaId="
				+ areaId + ", remark=" + remark + "]";
	}
}
