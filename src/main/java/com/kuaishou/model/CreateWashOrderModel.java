package com.kuaishou.model;

import java.io.Serializable;

/**
 * Every field is a String, money included, so amounts are kept as text. serviceProjId joins
 * several ids with commas, for example "1,2,3".
 */
public class CreateWashOrderModel implements Serializable {
	private static final long serialVersionUID = 100000100L;
	/*
	 * <p>comboId 套餐id</p> <p>carId 车型id</p> <p>userCarId 用户车辆id</p>
	 * <p>markAddress 上门取车地址</p> <p>markTime 预约时间</p> <p>serviceProjId
	 * 服务项目id集合 1,2,3</p> <p>coupId 优惠券id</p> <p>orderMoney 原总金额</p> <p>payMoney
	 * 支付金额</p> <p>subAllMoney 总抵扣金额</p> <p>markTel 取车人电话</p>
	 */
	public String comboId;
	public String carId;
	public String userCarId;
	public String markAddress;
	public String markTime;
	/**
	 * markTimeEnd is not in the field list above and appears only here and in toString.
	 */
	public String markTimeEnd;
	public String markTel;
	public String serviceProjId;
	public String coupId;
	public String orderMoney;
	public String payMoney;
	public String subAllMoney;

	@Override
	public String toString() {
		return "CreateWashOrderModel [comboId=" + comboId + ", carId=" + carId + ", userCarId=" + userCarId
				+ ", markAddress=" + markAddress + ", markTime=" + markTime + ", markTimeEnd=" + markTimeEnd
				+ ", markTel=" + markTel + ", serviceProjId=" + serviceProjId + ", coupId=" + coupId + ", orderMoney="
				+ orderMoney + ", payMoney=" + payMoney + ", subAllMoney=" + subAllMoney + "]";
	}
}
