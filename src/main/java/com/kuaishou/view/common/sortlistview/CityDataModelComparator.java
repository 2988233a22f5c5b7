/*
 * Orders cities by allLetters, ignoring case. The exception is when their sortLetters differ: a
 * city whose sortLetters is "#" then sorts after any letter group.
 */
package com.kuaishou.view.common.sortlistview;

import com.kuaishou.model.CityDataModel;

import java.util.Comparator;

/**
 * 城市按拼音排序，"#" 排在最后
 */
public class CityDataModelComparator implements Comparator<CityDataModel> {

	@Override
	public int compare(CityDataModel o1, CityDataModel o2) {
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
