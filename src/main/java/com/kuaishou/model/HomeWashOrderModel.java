/*
 * Public-field record of one car-wash order, from booking and payment through service, rating and
 * before-and-after photos. Nothing is computed or validated, so amounts and states hold whatever
 * was assigned. orderMoney and payMoney are doubles. toString prints every field and nests each
 * photo list through its elements' toString.
 */
package com.kuaishou.model;

import java.util.ArrayList;

/**
 * 洗车页面 洗车订单Model
 * 
 * 
 */
public class HomeWashOrderModel {
	/**
	 * A text address, while markAddress below is an int, so the two are not interchangeable.
	 */
	public String address;

	/** 车辆Id */
	public int carId;

	/** 车牌号 */
	public String carNum;

	/**
	 * An int like coupId, so it reads 0 when never assigned.
	 */
	public int comboId;

	/** 优惠券Id */
	public int coupId;

	/** 创建时间 */
	public String createTime;

	/** 用户Id */
	public int customerId;

	/** 主键 */
	public int id;

	/** 联系地址 */
	public int markAddress;

	/** 联系人电话 */
	public String markTel;

	/** 联系人 */
	public String markName;

	/** 预约时间 */
	public String markTime;

	/** 当天预约截至时间 */
	public String markTimeEnd;

	/** 订单金额 */
	public double orderMoney;

	/** 订单号 */
	public String orderNum;

	/** 订单状态 */
	public int orderState;

	/**
	 * Times here are strings, so ordering or comparing them depends on their text format.
	 */
	public String orderTime;

	/** 订单类型 */
	public int orderType;

	/** 支付金额 */
	public double payMoney;

	/** 订单支付状态 */
	public int payState;

	/** 支付时间 */
	public String payTime;

	/** 支付方式 */
	public int payType;

	/** 接单时间 */
	public String receiveTime;

	/** 服务描述 */
	public String serviceDescribe;

	/** 服务名称 */
	public String serviceName;

	/** 服务价格 */
	public String servicePirce;

	/** 常用服务项目ID */
	public String serviceProjId;

	/** 服务开始时间 */
	public String serviceStartTime;

	/** 确认时间 */
	public String affirmPayTime;

	/** 评论时间 */
	public String commentTime;

	/** 取消时间 */
	public String cencalTime;

	/** 货车名称 */
	public String topCarName;

	/** 拖车名称 */
	public String towCarName;

	/** 是否可以评价 */
	public int commentFalg;

	/**
	 * serviceCount is an int count, while servicePirce is kept as text and must be parsed before
	 * it can be added to orderMoney or payMoney.
	 */
	public int serviceCount;

	/** 负责人电话 */
	public String engTel;

	/** 负责人 */
	public String engName;

	/** 负责人评分 */
	public int engRank;

	/** 技工ID */
	public int engId;

	/** 服务评分 */
	public int rank;

	/** 评论内容 */
	public String content;

	/** 清洗后照片 */
	public ArrayList<CarPhotoModel> afterComWashFile;

	/** 清洗前照片 */
	public ArrayList<CarPhotoModel> beforeComWashFile;

	/**
	 * The photo lists print as null when unset, or as bracketed lists built from each
	 * CarPhotoModel's toString.
	 */
	@Override
	public String toString() {
		return "HomeWashOrderModel{" + "address='" + address + '\''
				+ ", carId=" + carId + ", carNum='" + carNum + '\''
				+ ", comboId=" + comboId + ", coupId=" + coupId
				+ ", createTime='" + createTime + '\'' + ", customerId="
				+ customerId + ", id=" + id + ", markAddress=" + markAddress
				+ ", markTel='" + markTel + '\'' + ", markName='" + markName
				+ '\'' + ", markTime='" + markTime + '\'' + ", markTimeEnd='"
				+ markTimeEnd + '\'' + ", orderMoney=" + orderMoney
				+ ", orderNum='" + orderNum + '\'' + ", orderState="
				+ orderState + ", orderTime='" + orderTime + '\''
				+ ", orderType=" + orderType + ", payMoney=" + payMoney
				+ ", payState=" + payState + ", payTime='" + payTime + '\''
				+ ", payType=" + payType + ", receiveTime='" + receiveTime
				+ '\'' + ", serviceDescribe='" + serviceDescribe + '\''
				+ ", serviceName='" + serviceName + '\'' + ", servicePirce='"
				+ servicePirce + '\'' + ", serviceProjId='" + serviceProjId
				+ '\'' + ", serviceStartTime='" + serviceStartTime + '\''
				+ ", affirmPayTime='" + affirmPayTime + '\'' + ", commentTime='"
				+ commentTime + '\'' + ", cencalTime='" + cencalTime + '\''
				+ ", topCarName='" + topCarName + '\'' + ", towCarName='"
				+ towCarName + '\'' + ", commentFalg=" + commentFalg
				+ ", serviceCount=" + serviceCount + ", engTel='" + engTel
				+ '\'' + ", engName='" + engName + '\'' + ", engRank="
				+ engRank + ", engId=" + engId + ", rank=" + rank
				+ ", content='" + content + '\'' + ", afterComWashFile="
				+ afterComWashFile + ", beforeComWashFile="
				+ beforeComWashFile + '}';
	}
}
