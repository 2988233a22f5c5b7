/*
 * Serializable coupon record with public fields. Most flags and amounts, such as state, couType,
 * meetMoney and giveMoney, are strings, while used is an int. toString prints every field.
 */
package com.kuaishou.model;

import java.io.Serializable;

/**
 * 我的优惠券Model
 * 
 * 
 */
public class MyCouponModel implements Serializable {

	/**
	 * Public and fixed, so serialized coupons, including those carried inside
	 * FixHomeOrderIntentModel's parcel, stay readable while the fields stay compatible.
	 */
	public static final long serialVersionUID = 1618338581778024131L;
	public String code;
	/** 0未用 1已使用 */
	public String state;
	/** 类型 0 满减 1代金券 */
	public String couType;

	/** 优惠券范围 */
	public String couRange;

	/**
	 * A text amount, so arithmetic needs parsing first.
	 */
	public String meetMoney;
	/** 减免金额 */
	public String giveMoney;
	/** 过期时间 */
	public String overTime;

	/** 优惠券ID 主键 */
	public String id;
	/** 优惠券来源 0 活动 1 平台服务商 */
	public String couSource;
	/** 关联表主键 */
	public String couponsId;
	/** 是否已使用 1 已使用 0 未使用 */
	public int used;

	/** 充值消息 */
	public String message;

	/** 标题 */
	public String title;

	/** 活动描述 */
	public String content;

	/** 图片地址 */
	public String url;

	public long couponsUserId;

	@Override
	public String toString() {
		return "MyCouponModel [code=" + code + ", state=" + state + ", couType=" + couType + ", couRange=" + couRange
				+ ", meetMoney=" + meetMoney + ", giveMoney=" + giveMoney + ", overTime=" + overTime + ", id=" + id
				+ ", couSource=" + couSource + ", couponsId=" + couponsId + ", used=" + used + ", message=" + message
				+ ", title=" + title + ", content=" + content + ", url=" + url + ", couponsUserId=" + couponsUserId
				+ "]";
	}

}
