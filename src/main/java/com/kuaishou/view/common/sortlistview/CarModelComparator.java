/*
 * Orders car models by allLetters, ignoring case. The exception is when their sortLetters differ:
 * a model whose sortLetters is "#" then always goes after the other.
 */
package com.kuaishou.view.common.sortlistview;

import com.kuaishou.model.CarModel;

import java.util.Comparator;

/**
 * 车辆品牌按拼音排序，"#" 排在最后
 */
public class CarModelComparator implements Comparator<CarModel> {

	@Override
	public int compare(CarModel o1, CarModel o2) {
		if (!o1.sortLetters.equals(o2.sortLetters)) {
			if ("#".equals(o1.sortLetters)) {
				return 1;
			}
			if ("#".equals(o2.sortLetters)) {
				return -1;
			}
		}
		return o1.allLetters.compareToIgnoreCase(o2.allLetters);
	}
}
