/*
 * Holds what a payment request returns: an order id as text and a maintenance price as a double.
 */
package com.kuaishou.model;

/**
 * 支付接口接收返回值
 */
public class StartOrderModel {
    /**
     * 支付码
     */
    public String orderId;
    /**
     * 保养价格
     */
    public double payMoney;

    @Override
    public String toString() {
        return "StartOrderModel [orderId=" + orderId + ", payMoney="
                + payMoney + "]";
    }
}
