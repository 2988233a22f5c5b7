/*
 * Holds one user account's id, picture address, sex code, mobile number and nickname in private
 * fields, with plain getters and setters and a toString that prints all five; no accessor checks
 * or changes its value.
 */
package com.kuaishou.model;

public class AccountModel {

	/**
	 * id : 用户id pic : 图片地址 sex : 性别 mobile : 手机号 nickName : 昵称
	 */
	private int id;

	private String pic;
	/**
	 * Sex is kept as a bare int, and the code gives its values no meaning.
	 */
	private int sex;
	private String mobile;
	private String nickName;

	public int getId() {
		return id;
	}

	public String getMobile() {
		return mobile;
	}

	public String getNickName() {
		return nickName;
	}

	public String getPic() {
		return pic;
	}

	public int getSex() {
		return sex;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	@Override
	public String toString() {
		return "AccountModel [id=" + id + ", pic=" + pic + ", sex=" + sex + ", mobile=" + mobile + ", nickName="
				+ nickName + "]";
	}

}
