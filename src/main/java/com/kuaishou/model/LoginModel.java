/*
 * Holds a login reply's code, token, status and nested user info.
 */
package com.kuaishou.model;

/**
 * 登录服务器返回串类
 * 
 */
public class LoginModel {

	public String code;
	public String token;
	public UserInfoModel userInfo;
	public String status;

	@Override
	public String toString() {
		// Avoids calling toString on a null userInfo, which would throw; in that case userInfo is
		// left out of the output.
		if (userInfo == null) {
			return "LoginModel [code=" + code + ", token=" + token  + "]";
		} else {
			return "LoginModel [code=" + code + ", token=" + token + ", userInfo=" + userInfo.toString() + "]";
		}
	}

}
