package com.kuaishou.model;

import java.io.Serializable;

/**
 * location and orderStatus are stored unchecked; values outside the ranges described above are
 * kept as given.
 */
public class CarPhotoModel implements Serializable {

	/**
	 * createTime : 创建时间 id : 编号 location : 照片位置 位置的序号，从0开始 orderId : 订单id orderStatus :
	 * 照片所处状态 0订单未开始，1订单开始，2订单结束 url : url表述
	 */

	public String createTime;
	public int id;
	public int location;
	public int orderId;
	public int orderStatus;
	public String url;

	@Override
	public String toString() {
		return "CarPhotoModel [createTime=" + createTime + ", id=" + id + ", location=" + location + ", orderId="
				+ orderId + ", orderStatus=" + orderStatus + ", url=" + url + "]";
	}

}
