/*
 * Public-field record of one shop's detail-page data: identity, contact, hours, location, counts
 * and rating. Nothing is computed, and the 0/1 flags are plain ints, so any other value is stored
 * as given. toString prints every field and quotes the strings.
 */
package com.kuaishou.model;

/**
 * 维修服务页面 商户详情 主界面
 */
public class FixHomeShopDetailModel {

	/**
	 * 创建时间
	 */
	public String createTime;

	/** 商户图片地址 */
	public String backPic;

	/**
	 * 是否VIP 0否 1是
	 */
	public int isVip;

	/**
	 * 城市ID
	 */
	public int cityId;

	/**
	 * 商家类型
	 */
	public int busType;

	/**
	 * 联系电话
	 */
	public String tel;

	/**
	 * 创建结束时间
	 */
	public String createTimeEnd;

	/** 服务次数 */
	public int serviceCount;

	/** 营业开始时间 */
	public String busStartTime;
	/** 营业结束时间 */
	public String busEndTime;

	/**
	 * 服务名称
	 */
	public String serviceName;

	/** ID */
	public Long id;

	/** 评分 */
	public float rank;

	/**
	 * 是否维修上门 0否 1是
	 */
	public int isRoomService;

	/** 描述 */
	public String details;

	/** 营业时间 */
	public String businessHours;

	/** 被查看次数 */
	public long lookNum;

	/** 纬度 */
	public double lat;

	/**
	 * 经度
	 */
	public double lon;

	/**
	 * 名称
	 */
	public String busName;

	/** 接单总数 */
	public long receiveOrder;

	/**
	 * Kept apart from lat and lon; nothing here keeps the text address and the coordinates
	 * consistent.
	 */
	public String address;

	/**
	 * 公司Id
	 */
	public int companyId;

	/**
	 * id is a boxed Long, so it prints null when unset, while the primitive counters and
	 * coordinates print 0 or 0.0.
	 */
	@Override
	public String toString() {
		return "FixHomeShopDetailModel{" + "createTime='" + createTime + '\''
				+ ", backPic='" + backPic + '\'' + ", isVip=" + isVip
				+ ", cityId=" + cityId + ", busType=" + busType + ", tel='"
				+ tel + '\'' + ", createTimeEnd='" + createTimeEnd + '\''
				+ ", serviceCount=" + serviceCount + ", busStartTime='"
				+ busStartTime + '\'' + ", busEndTime='" + busEndTime + '\''
				+ ", serviceName='" + serviceName + '\'' + ", id=" + id
				+ ", rank=" + rank + ", isRoomService=" + isRoomService
				+ ", details='" + details + '\'' + ", businessHours='"
				+ businessHours + '\'' + ", lookNum=" + lookNum + ", lat="
				+ lat + ", lon=" + lon + ", busName='" + busName + '\''
				+ ", receiveOrder=" + receiveOrder + ", address='" + address
				+ '\'' + ", companyId=" + companyId + '}';
	}
}
