package com.kuaishou.model;

public class CouponShareResModel {

	/**
	 * createTime : 创建时间 overTime : 结束时间 state : 状态 id : 编号 getTime :
	 * 获取时间(领取优惠券的时间) userId :优惠券拥有者用户id couponsId : 优惠券id
	 */

	public String createTime;
	public String overTime;
	public int state;
	public long id;
	public String getTime;
	public long userId;
	public long couponsId;
	/**
	 * Named values for state; codes other than 2 and 3 have no constant here.
	 */
	public static final int COUPON_EXPIRED = 3;
	public static final int COUPON_HAVE = 2;

	@Override
	public String toString() {
		return "CouponShareResModel [createTime=" + createTime + ", overTime=" + overTime + ", state=" + state + ", id="
				+ id + ", getTime=" + getTime + ", userId=" + userId + ", couponsId=" + couponsId + "]";
	}

}
