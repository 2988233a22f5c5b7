/*
 * Holds tel, qq and code strings behind plain getters and setters with no checks, so each stays
 * null until set; toString prints all three in brackets.
 */
package com.kuaishou.model;

/**
 * 反馈获取QQ model
 * 
 */
public class FeedBackQQModel {

	private String tel;
	private String qq;
	private String code;

	public String getCode() {
		return code;
	}

	public String getQq() {
		return qq;
	}

	public String getTel() {
		return tel;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setQq(String qq) {
		this.qq = qq;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	@Override
	public String toString() {
		return "FeedBackQQModel [tel=" + tel + ", qq=" + qq + ", code=" + code + "]";
	}

}
