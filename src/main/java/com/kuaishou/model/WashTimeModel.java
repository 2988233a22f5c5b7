/*
 * Holds four time strings and a list of slot entries for booking.
 */
package com.kuaishou.model;

import java.util.List;

/**
 * 订单时间段
 */
public class WashTimeModel {
	/**
	 * 时间
	 */
	public String markTime1;

	public String markTime2;

	public String markTime3;

	public String markTime4;

	public List<WashDetailTimeModel> list;
}
