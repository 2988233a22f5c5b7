/*
 * Holds an engineer's summary: id, name, good-review count, comment count, picture, detail, skill
 * and phone, all private with plain getters and setters. It carries the same profile fields as
 * EngineerDetailModel but no customer comment fields.
 */
package com.kuaishou.model;

public class EngineerModel {

	/**
	 * id : 编号 engName : 员工姓名 goodNum : 好评个数 engCommentNum : 评论数量 pic : 头像 detail :
	 * 个人信息 skill : 专长 tel : 手机号
	 */

	private int id;
	private String engName;
	private int goodNum;
	/**
	 * The comment count and goodNum are independent ints; nothing checks that goodNum stays within
	 * this count.
	 */
	private int engCommentNum;
	private String pic;
	private String detail;
	private String skill;
	private String tel;

	public String getDetail() {
		return detail;
	}

	public int getEngCommentNum() {
		return engCommentNum;
	}

	public String getEngName() {
		return engName;
	}

	public int getGoodNum() {
		return goodNum;
	}

	public int getId() {
		return id;
	}

	public String getPic() {
		return pic;
	}

	public String getSkill() {
		return skill;
	}

	public String getTel() {
		return tel;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public void setEngCommentNum(int engCommentNum) {
		this.engCommentNum = engCommentNum;
	}

	public void setEngName(String engName) {
		this.engName = engName;
	}

	public void setGoodNum(int goodNum) {
		this.goodNum = goodNum;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public void setSkill(String skill) {
		this.skill = skill;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	@Override
	public String toString() {
		return "EngineerModel [id=" + id + ", engName=" + engName + ", goodNum=" + goodNum + ", engCommentNum="
				+ engCommentNum + ", pic=" + pic + ", detail=" + detail + ", skill=" + skill + ", tel=" + tel + "]";
	}

}
