/*
 * Public-field holder for a shareable coupon campaign: time, remark, state, id, share picture,
 * total and claimed counts, sort columns, content, title, claimer id, share url and type, order id
 * and coupon amount.
 */
package com.kuaishou.model;

/**
 * 优惠券model
 * 
 */
public class WashCouponModel {

    /**
     * 更新时间
     */
    public String createTime;
    /**
     * 备注
     */
    public String remark;
    /**
     * 状态
     */
    public int state;
    /**
     * 主键id
     */
    public long id;
    /**
     * 分享图片地址
     */
    public String pic;
    /**
     * 总份数
     */
    public int receiveNum;
    /**
     * 已抢价数
     */
    public int alreadyReceiveNum;
    /**
     * 排序
     */
    public String sortColumns;
    /**
     * 说明内容
     */
    public String content;
    /**
     * 标题
     */
    public String title;
    /**
     * 领取人id
     */
    public long userId;
    /**
     * 分享地址
     */
    public String shareUrl;
    /**
     * 分享类型
     */
    public int shareType;
    /**
     * 订单id
     */
    public long orderId;
    /**
     * 优惠金额
     */
    public double couponMoney;

    /**
     * The total and claimed counts are stored independently; nothing here keeps alreadyReceiveNum
     * at or below receiveNum.
     */
    @Override
    public String toString() {
        // All fifteen fields appear, with id printed after sortColumns rather than in declaration
        // order.
        return "WashCouponModel{" +
                "createTime='" + createTime + '\'' +
                ", remark='" + remark + '\'' +
                ", state=" + state +
                ", pic='" + pic + '\'' +
                ", receiveNum=" + receiveNum +
                ", alreadyReceiveNum=" + alreadyReceiveNum +
                ", sortColumns='" + sortColumns + '\'' +
                ", id=" + id +
                ", content='" + content + '\'' +
                ", title='" + title + '\'' +
                ", userId=" + userId +
                ", shareUrl='" + shareUrl + '\'' +
                ", shareType=" + shareType +
                ", orderId=" + orderId +
                ", couponMoney=" + couponMoney +
                '}';
    }
}
