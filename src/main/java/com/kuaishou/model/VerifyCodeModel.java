/*
 * Carries a verification-code exchange: mobile, code, a per-period request count, status, session
 * id and invite-code status.
 */
package com.kuaishou.model;

public class VerifyCodeModel {
    /**
     * 手机号
     */
    public String mobile;
    /**
     * 验证码
     */
    public String verifyCode;
    /**
     * 单位时间获取验证码次数
     */
    public int code;
    /**
     * 返回码
     */
    public int status;
    /**
     * 返回标识符
     */
    public String sessionId;
    /**
     * 返回注册码是否被使用的信息 1表示注册码存在且尚未使用;2表示注册码被使用或者不存在
     */
    public int inviteCodeStatus;

    @Override
    public String toString() {
        // All six fields are printed unquoted.
        return "VerifyCodeModel [mobile=" + mobile + ", verifyCode="
                + verifyCode + ", code=" + code + ", status=" + status
                + ", sessionId=" + sessionId + ", inviteCodeStatus="
                + inviteCodeStatus + "]";
    }
}
