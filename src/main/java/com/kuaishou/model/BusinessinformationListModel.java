/*
 * Describes one business in a list. Its id, name, address, coordinates, cover picture, opening
 * hours, view count, phone and score sit in private fields behind accessors. Distance, a VIP flag
 * and a list of wash price entries are public fields that callers read and write directly.
 */
package com.kuaishou.model;

import java.util.List;

public class BusinessinformationListModel {

	/**
	 * id : 厂商id busName : 商家名称 address : 地址 lon : 经度 lat : 纬度 back_pic : 封皮
	 * doBusinessTimeStr : 营业时间 lookNum : 查看次数 tel : 手机号 rank : 商家评分 distance : 距离
	 **/

	private int id;
	private String busName;
	private String address;
	private double lat;
	private double lon;
	/**
	 * Stored as backPic but reached through getBack_pic and setBack_pic, and printed under the
	 * back_pic label in toString.
	 */
	private String backPic;
	private String doBusinessTimeStr;
	private int lookNum;
	private String tel;
	private int rank;
	/**
	 * Public with no accessor, and toString leaves it out.
	 */
	public double distance;
	public int isVip;
	/**
	 * A public list of WashTypeModel entries, also left out of toString; it stays null until
	 * assigned.
	 */
	public List<WashTypeModel> businessWashPriceVO;

	public String getAddress() {
		return address;
	}

	public String getBack_pic() {
		return backPic;
	}

	public String getBusName() {
		return busName;
	}

	public String getDoBusinessTimeStr() {
		return doBusinessTimeStr;
	}

	public int getId() {
		return id;
	}

	public double getLat() {
		return lat;
	}

	public double getLon() {
		return lon;
	}

	public int getLookNum() {
		return lookNum;
	}

	public int getRank() {
		return rank;
	}

	public String getTel() {
		return tel;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setBack_pic(String backPic) {
		this.backPic = backPic;
	}

	public void setBusName(String busName) {
		this.busName = busName;
	}

	public void setDoBusinessTimeStr(String doBusinessTimeStr) {
		this.doBusinessTimeStr = doBusinessTimeStr;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public void setLon(double lon) {
		this.lon = lon;
	}

	public void setLookNum(int lookNum) {
		this.lookNum = lookNum;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	@Override
	public String toString() {
		return "BusinessinformationListModel [id=" + id + ", busName=" + busName + ", address=" + address + ", lat="
				+ lat + ", lon=" + lon + ", back_pic=" + backPic + ", doBusinessTimeStr=" + doBusinessTimeStr
				+ ", lookNum=" + lookNum + ", tel=" + tel + ", rank=" + rank + ", isVip=" + isVip + "]";
	}

}
