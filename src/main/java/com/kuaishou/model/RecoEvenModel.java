/*
 * Describes a recommended product with id, name, unit, count, model, type id and name, original
 * and current price, and string flags for recommendation and selection. Compare isReco and
 * isSelect with the constants using equals, not ==, since strings built elsewhere need not be the
 * same instance.
 */
package com.kuaishou.model;

/**
 * 推荐商品model
 * 
 */
public class RecoEvenModel {
	/**
	 * 推荐商品id
	 */
	public long id;
	/**
	 * 商品名
	 */
	public String name;
	/**
	 * 商品单位名称
	 */
	public String unitName;
	/**
	 * 商品件数
	 */
	public int commNum;
	/**
	 * 商品型号
	 */
	public String commModel;
	/**
	 * 商品类型id
	 */
	public int commType;
	/**
	 * 商品类型名称
	 */
	public String commTypeName;
	/**
	 * 原价
	 */
	public double mprice;
	/**
	 * 现价
	 */
	public double fprice;
	/**
	 * 是否推荐
	 */
	public String isReco;
	/**
	 * 是否被选中
	 */
	public String isSelect;

	/**
	 * A boolean selection flag kept beside the string isSelect; nothing here keeps the two in
	 * step, so each must be updated on its own.
	 */
	public boolean isSecleted = false;

	/**
	 * 商品默认推荐 1:是
	 */
	public static final String ISRECORD = "1";
	
	/**
	 * 商品未被选中 1:是
	 */
	public static final String ISSELECTED = "1";

	@Override
	public String toString() {
		return "RecoEvenModel [commType=" + commType + ", commTypeName="
				+ commTypeName + ", mprice=" + mprice + ", fprice=" + fprice
				+ ", isReco=" + isReco + ", name=" + name
				+ ", id=" + id + ", unitName=" + unitName
				+ ", commModel=" + commModel + ", commNum=" + commNum
				+ ", isSelect=" + isSelect + ", isSecleted=" + isSecleted + "]";
	}

}
