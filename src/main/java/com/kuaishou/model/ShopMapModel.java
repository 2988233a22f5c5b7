/*
 * Serializable public-field holder for a merchant shown on a map: id, name, longitude and
 * latitude, description, source type, view count, rating, picture, distance, address, background
 * picture, washPrice and ysWashPrice, today's order count, shop type and an int VIP flag. The
 * fromShopDetail flag, false by default, marks an instance reached from the merchant detail view.
 */
package com.kuaishou.model;

import java.io.Serializable;

/**
 * 商家model
 */
public class ShopMapModel implements Serializable  {
    /**
     * 序列化
     */
    private static final long serialVersionUID = -100000000000L;
    /**
     * id
     */
    public int id;
    /**
     * 商家名称
     */
    public String busName;
    /**
     * 位置经度
     */
    public double lon;
    /**
     * 位置纬度
     */
    public double lat;
    /**
     * 信息描述
     */
    public String details;
    /**
     * 商家来源类型
     */
    public String busType;
    /**
     * 浏览量
     */
    public int lookNum;
    /**
     * 评分
     */

    public double rank;
    /**
     * 图片
     */
    public String picUrl;
    /**
     * 距离
     */
    public double distance;
    /**
     * 详细地址
     */
    public String address;
    /**
     * 背景图片
     */
    public String backPic;
    /**
     * 洗车活动原价
     */
    public double washPrice;
    /**
     * 洗车活动钥银价
     */
    public double ysWashPrice;
    /**
     * 今日分单数量
     */
    public int orderCount;

    /**
     * 商家type 快修或者洗车
     */
    public String shopType;
    /**
     * 是否vip
     */
    public int isVip;
    
    /**
	 * 来自商家详情的标示
	 */
	public boolean fromShopDetail = false;
	

    @Override
    public String toString() {
        // Prints every field except fromShopDetail; that flag is not transient, so it is still
        // serialized even though it never shows here.
        return "ShopMapModel [id=" + id + ", busName="
                + busName + ", lon=" + lon + ", lat=" + lat + ", details="
                + details + ", busType=" + busType + ", lookNum="
                + lookNum + ", rank=" + rank + ", picUrl=" + picUrl
                + ", distance=" + distance + ", address=" + address
                + ", backPic=" + backPic + ", washPrice=" + washPrice
                + ", orderCount=" + orderCount
                + ", ysWashPrice=" + ysWashPrice + ", shopType=" + shopType + ", isVip=" + isVip + "]";
    }

}
