/*
 * Public-field holder for a user profile: referral code, creation source, id, mobile, nickname,
 * password, avatar, delete flag, binding state, trust score, user type, location, sex, user name,
 * car and login token. Coded fields are ints except state and score, which are strings, so compare
 * those with equals.
 */
package com.kuaishou.model;

public class UserInfoModel {
    /**
     * 推荐码
     */
    public int registerCode;
    /**
     * 用户创建类型（1：APP,2:微信
     */
    public int createUser;

    /**
     * 主建
     */
    public int id;
    /**
     * 手机号
     */
    public String mobile;
    /**
     * 昵称
     */
    public String nickName;
    /**
     * 密码
     */
    public String pwd;
    /**
     * 头像
     */
    public String pic;
    /**
     * 删除标识0:未删除1:删除2:已删除
     */
    public int deleteFlag;
    /**
     * 状态0：未绑定1：  已绑定
     */
    public String state;
    /**
     * 信任分
     */
    public String score;
    /**
     * 用户类型1：用户2：商家3：公司
     */
    public int userType;

    /**
     * 商家经度
     */
    public double lon;
    /**
     * 商家纬度
     */
    public double lat;
    /**
     * 性别
     */
    public int sex;
    /**
     * 用户昵称
     */
    public String  userName;
    
    /**
     * 车信息
     */
    public MyCarModel userCar;
    
    /**
     * 登录标识符
     */
    public String token;
}
