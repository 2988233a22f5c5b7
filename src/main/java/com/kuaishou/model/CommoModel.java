/*
 * Holds one order item: type name, item id, numeric type, name and quantity behind accessors, plus
 * a public unitName.
 */
package com.kuaishou.model;

public class CommoModel {

	/**
	 * commoTypeName : 发货方式(商品类别) commoId : 订单商品id type : 商品类别 name : 商品名称
	 * commNum : 发货数量
	 */

	private String commoTypeName;
	private int commoId;
	/**
	 * 0 卷纸 1 抽纸 2 洗护产品 3外购商品
	 */
	private int type;
	private String name;
	private int commNum;
	/**
	 * Public with no accessor, and not printed by toString.
	 */
	public String unitName;

	public int getCommNum() {
		return commNum;
	}

	public int getCommoId() {
		return commoId;
	}

	public String getCommoTypeName() {
		return commoTypeName;
	}

	public String getName() {
		return name;
	}

	public int getType() {
		return type;
	}

	public void setCommNum(int commNum) {
		this.commNum = commNum;
	}

	public void setCommoId(int commoId) {
		this.commoId = commoId;
	}

	public void setCommoTypeName(String commoTypeName) {
		this.commoTypeName = commoTypeName;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Takes any int, since nothing limits it to the codes listed on the field.
	 */
	public void setType(int type) {
		this.type = type;
	}

	@Override
	public String toString() {
		return "CommoModel [commoTypeName=" + commoTypeName + ", commoId=" + commoId + ", type=" + type + ", name="
				+ name + ", commNum=" + commNum + "]";
	}

}
