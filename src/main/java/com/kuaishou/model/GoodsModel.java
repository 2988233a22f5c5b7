/*
 * Public-field record of one goods item with prices, brand, sales and type. Nothing is computed,
 * and toString prints every field in bracket style.
 */
package com.kuaishou.model;

/**
 * 商品Model
 * 包含配件，活动，小保养 大保养
 *
 */
public class GoodsModel  {

	/** 规格 */
	public String spec;
	/** 商品名称 */
	public String name;

	/** 商品主键ID */
	public long id;
	
	/** 出售价格 */
	public double fprice;
	
	/** 市场价格 */
	public double mprice;

	/** 商品品牌 */
	public String brand;
	
	/** 销量 */
	public int sellNum;
	
	/** 0 小保养 1 大保养 */
	public int commType;
	
	public String commTypeName;
	
	/**
	 * isReco and isSelect are strings, not booleans, so their values are kept as text rather than
	 * checked as true or false.
	 */
	public String isReco;
	
	public String isSelect;
	
	/** 图片 */
	public String commPic;
	
	/** 商品型号 */
	public String commModel;
	
	

	@Override
	public String toString() {
		return "GoodsModel [spec=" + spec + ", name=" + name + ", id=" + id + ", fprice=" + fprice + ", mprice="
				+ mprice + ", brand=" + brand + ", sellNum=" + sellNum + ", commType=" + commType + ", commTypeName="
				+ commTypeName + ", isReco=" + isReco + ", isSelect=" + isSelect + ", commPic=" + commPic
				+ ", commModel=" + commModel + "]";
	}

}
