/*
 * Public-field holder whose FirstServiceSub field can point to another instance of the same type;
 * toString embeds that instance's own toString, or null, after the other fields.
 */
package com.kuaishou.model;

/**
 * 首页service 模块 子模块
 */
public class FirstServiceSubModel {

	public long id;
	public String content;
	public String remark;
	public int state;
	public FirstServiceSubModel FirstServiceSub;
	
	/** 打折额度 */
	public double subMoney;
	/** 顺序 */
	public int order_num;
	
	@Override
	public String toString() {
		return "FirstServiceSubModel [FirstServiceSub=" + FirstServiceSub + ", id=" + id + ", content=" + content
				+ ", remark=" + remark + ", state=" + state + ", subMoney=" + subMoney + ", order_num=" + order_num
				+ "]";
	}

}
