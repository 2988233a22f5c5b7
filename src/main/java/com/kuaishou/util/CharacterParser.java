package com.kuaishou.util;

import android.icu.text.Transliterator;

/**
 * 汉字转拼音，如 "北京" 转为 "beijing"，用于按拼音过滤城市、品牌
 */
public class CharacterParser {

	private static CharacterParser instance;

	private final Transliterator transliterator = Transliterator
			.getInstance("Han-Latin; Latin-ASCII; Lower");

	public static synchronized CharacterParser getInstance() {
		if (instance == null) {
			instance = new CharacterParser();
		}
		return instance;
	}

	/**
	 * 取得全拼（小写，不含空格），非汉字原样保留
	 */
	public String getSpelling(String chs) {
		return transliterator.transliterate(chs).replace(" ", "");
	}
}
