/*
 * Type "1" gives the car-wash card label, anything else the maintenance card label.
 */
package com.kuaishou.util;

public class CardTypeUtils {
	public static String getCardTypeName(String type){
		return type.equals("1")?"洗车卡":"保养卡";
	}
}
