/*
 * Serializable result of a wash payment: status, message, order id as text, balance record id,
 * balance, user id and paid amount.
 */
package com.kuaishou.model;

import java.io.Serializable;

/**
 * 洗车支付实体类
 * 
 */
public class WashPayModel implements Serializable {
    /**
     * 序列化
     */
    private static final long serialVersionUID = 1000000000L;
    /**
     * 状态
     */
    public int status;
    /**
     * 消息
     */
    public String message;
    /**
     * 订单号
     */
    public String orderId;
    /**
     * 洗车余额id
     */
    public int id;
    /**
     * 余额
     */
    public double money;
    /**
     * 用户id
     */
    public int userId;
    /**
     * 支付金额
     */
    public double payMoney;

    @Override
    public String toString() {
        // Prints all seven instance fields; money and payMoney are separate doubles, and no
        // balance after payment is computed here.
        return "WashPayModel [status=" + status + ", message="
                + message + ", orderId=" + orderId + ", id=" + id + ", money="
                + money + ", userId=" + userId + ", payMoney=" + payMoney
                + "]";
    }

}
