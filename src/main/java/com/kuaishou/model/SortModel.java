/*
 * Holds a display name, the pinyin first letter used for sorting, and the first letters and full
 * letters of every character, each set and read through plain accessors.
 */
package com.kuaishou.model;

public class SortModel {

	private String name; // 显示的数据
	private String sortLetters; // 显示数据拼音的首字母
	private String allFirstLetters;// 所有字的首字母
	private String allLetters;// 所有字的字母

	public String getAllFirstLetters() {
		return allFirstLetters;
	}

	public String getAllLetters() {
		return allLetters;
	}

	public String getName() {
		return name;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setAllFirstLetters(String allFirstLetters) {
		this.allFirstLetters = allFirstLetters;
	}

	public void setAllLetters(String allLetters) {
		this.allLetters = allLetters;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Nothing here derives letters from the name, so callers must set all three letter fields to
	 * match it.
	 */
	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}

}
