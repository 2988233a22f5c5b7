package com.kuaishou.model;

import java.io.Serializable;

/**
 * 二维码支付成功 接收 订单id
 * 
 */
public class OrderIdModel implements Serializable {

	/**
	 * 序列化
	 */
	private static final long serialVersionUID = 8092839481234L;
	/**
	 * 订单id
	 */
	public int colorId;
	/**
	 * 范围
	 */
	public String colorName;

}
