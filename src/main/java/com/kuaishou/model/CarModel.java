/*
 * A Serializable car entry with name, picture path, car id, parent id and level, plus pinyin
 * letter fields, all public.
 */
package com.kuaishou.model;

import java.io.Serializable;

public class CarModel implements Serializable {

	/**
	 * name :宝马5系 pic : chanmp/5d/10/8f/16/5.jpg carId : 176 parentId : 5
	 * level : 2
	 */
	private static final long serialVersionUID = 100000001L;
	public String name;
	public String pic;
	public int carId;
	public String parentId;
	public String level;
	public String sortLetters; // 显示数据拼音的首字母
	public String allLetters;
	public String allFirstLetters;// 首字母

	/**
	 * Unlike the three letter fields, pinyin is left out of toString.
	 */
	public String pinyin;// 全拼音

	@Override
	public String toString() {
		return "CarModel [name=" + name + ", pic=" + pic + ", carId=" + carId + ", parentId=" + parentId + ", level="
				+ level + ", sortLetters=" + sortLetters + ", allLetters=" + allLetters + ", allFirstLetters="
				+ allFirstLetters + "]";
	}

}
