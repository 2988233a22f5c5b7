/*
 * Serializable record for one maintenance item that combines commodity details, prices and
 * per-item ratio strings. It is the element type of FixHomeMaintainsModel's list and of
 * FixHomeOrderIntentModel's selectList. It must stay Serializable, because Parcel's list writer
 * can only write such elements that way.
 */
package com.kuaishou.model;

import java.io.Serializable;

/**
 * 小保养 大保养 服务 Model
 * 
 * 
 */
public class FixHomeMaintainTypeModel implements Serializable {

	/**
	 * A fixed version id keeps serialized copies readable as long as the field set stays
	 * compatible.
	 */
	private static final long serialVersionUID = 100010389L;

	public int carId;
	public String code;
	public String commodityAlias;
	public String commodityGrade;
	public String commodityModel;
	public String commodityName;
	public int commodityNum;
	public int commodityType;
	public String commodityTypeName;
	public String createTime;
	public String createTimeBegin;
	public String createTimeEnd;

	/** 金额 */
	public double fprice;

	/**
	 * hourPrice and roomPrice are text, unlike fprice, so they need parsing before any arithmetic.
	 */
	public String hourPrice;

	public int id;

	public String jiyou;

	/** 机油比例 */
	public String jiyou_l;

	/** 空气比例 */
	public String kongqi_l;

	/** 空调比例 */
	public String kongtiao_l;

	public String roomPrice;

	/** 销售量 */
	public int sellNum;

	/** 是否选择 */
	public boolean isSecleted = true;

	/** 图片 */
	public String pic;

	/**
	 * 容量
	 */
	public String volume;
	/** 原价 */
	public int mprice;

	/**
	 * Omits hourPrice, roomPrice, jiyou, the ratio strings, volume and isSecleted.
	 */
	@Override
	public String toString() {
		return "FixHomeMaintainTypeModel{" + "carId=" + carId + ", code='"
				+ code + '\'' + ", commodityAlias='" + commodityAlias + '\''
				+ ", commodityGrade='" + commodityGrade + '\''
				+ ", commodityModel='" + commodityModel + '\''
				+ ", commodityName='" + commodityName + '\''
				+ ", commodityNum=" + commodityNum + ", commodityType="
				+ commodityType + ", commodityTypeName='" + commodityTypeName
				+ '\'' + ", createTime='" + createTime + '\''
				+ ", createTimeBegin='" + createTimeBegin + '\''
				+ ", createTimeEnd='" + createTimeEnd + '\'' + ", fprice="
				+ fprice + ", id=" + id + ", sellNum=" + sellNum + ", pic='"
				+ pic + '\'' + ", mprice=" + mprice + '}';
	}
}
