/*
 * Public-field record of a repair order, covering parties, times, money, state, rating and the
 * ordered goods in commoList. Its only method is toString, which prints every field and nests each
 * goods item's own toString.
 */
package com.kuaishou.model;

import java.util.ArrayList;

/**
 * Instances are plain data: no field is checked or derived from another, so payMoney holds
 * whatever was set and is not computed from orderMoney.
 */
public class FixHomeOrderModel {

	public String address;

	/**
	 * Id is a long, while busId is an int.
	 */
	public long Id;

	/** 订单号 */
	public String orderNum;

	/** 下单人 */
	public String userId;
	/**
	 * 车辆
	 */
	public String carId;

	/** 下单时间 */
	public String orderTime;

	/** 联系人 */
	public String markName;

	/** 联系人电话 */
	public String markTel;

	/** 预约时间 */
	public String markTime;
	/** 上门费 */
	public double gohomeMoney;

	/** 工时费 */
	public double manhoreMoney;

	/** 订单状态 */
	public int orderState;

	/** 支付金额 */
	public double payMoney;

	/** 下单金额 */
	public double orderMoney;

	/** 维修厂ID */
	public int busId;

	/** 订单类型 */
	public int orderType;
	/** 常用服务项目ID */
	public String serviceProjId;
	/** 支付时间 */
	public String payTime;
	/** 支付方式 */
	public int payType;
	/** 商户确认时间 */
	public String affirmPayTime;
	/** 接单时间 */
	public String receiveTime;
	/** 取消原因 */
	public String cancelReason;
	/** 商户电话 */
	public String busTel;
	/** 商户名称 */
	public String busName;

	/** 拖车车型 */
	public String towCarName;

	/** 货车车型 */
	public String topCarName;

	/** 车牌号 */
	public String carNum;

	/** 评论情况 */
	public int commentFalg;
	/** 评分 */
	public String rank;
	/** 评价内容 */
	public String content;

	/** 评价时间 */
	public String commentTime;

	/** 接单数 */
	public int busServiceCount;

	/** 取消订单时间 */
	public String cencalTime;
	
	/**
	 * An int, unlike the order's own rank, which is kept as text.
	 */
	public int busRank;

	/**
	 * 商品
	 */

	public ArrayList<FixHomeGoodsModel> commoList;

	/**
	 * Money fields print as Java doubles, for example 30.0 for thirty. commoList prints as null or
	 * as a bracketed list of FixHomeGoodsModel strings.
	 */
	@Override
	public String toString() {
		return "FixHomeOrderModel{" + "address='" + address + '\'' + ", Id="
				+ Id + ", orderNum='" + orderNum + '\'' + ", userId='" + userId
				+ '\'' + ", carId='" + carId + '\'' + ", orderTime='"
				+ orderTime + '\'' + ", markName='" + markName + '\''
				+ ", markTel='" + markTel + '\'' + ", markTime='" + markTime
				+ '\'' + ", gohomeMoney=" + gohomeMoney + ", manhoreMoney="
				+ manhoreMoney + ", orderState=" + orderState + ", payMoney="
				+ payMoney + ", orderMoney=" + orderMoney + ", busId=" + busId
				+ ", orderType=" + orderType + ", serviceProjId='"
				+ serviceProjId + '\'' + ", payTime='" + payTime + '\''
				+ ", payType=" + payType + ", affirmPayTime='" + affirmPayTime
				+ '\'' + ", receiveTime='" + receiveTime + '\''
				+ ", cancelReason='" + cancelReason + '\'' + ", busTel='"
				+ busTel + '\'' + ", busName='" + busName + '\''
				+ ", towCarName='" + towCarName + '\'' + ", topCarName='"
				+ topCarName + '\'' + ", carNum='" + carNum + '\''
				+ ", commentFalg=" + commentFalg + ", rank='" + rank + '\''
				+ ", content='" + content + '\'' + ", commentTime='"
				+ commentTime + '\'' + ", busServiceCount=" + busServiceCount
				+ ", cencalTime='" + cencalTime + '\'' + ", busRank=" + busRank
				+ ", commoList=" + commoList + '}';
	}
}
