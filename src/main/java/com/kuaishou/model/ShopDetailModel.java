/*
 * Public-field holder for a merchant's detail page: id, description, address, phone, view count,
 * picture, opening and closing times, one engineer's id, name, picture and review count, skill,
 * engineer and review counts, hourly price, a list of recommended products and one comment. Counts
 * and ids are strings, so they must be parsed before arithmetic, while the hourly price is a
 * double.
 */
package com.kuaishou.model;

import java.util.List;

/**
 * 商家细节model
 */
public class ShopDetailModel {

    /**
     * id
     */
    public String id;
    /**
     * 描述
     */
    public String details;
    /**
     * 地址
     */
    public String address;
    /**
     * 联系电话
     */
    public String tel;
    /**
     * 浏览量
     */
    public String browseNum;
    /**
     * 图片
     */
    public String picUrl;
    /**
     * 营业开始时间
     */
    public String busStartTime;
    /**
     * 营业结束时间
     */
    public String busEndTime;
    /**
     * 工程师id
     */
    public String engineerId;
    /**
     * 工程师名称
     */
    public String engineerName;
    /**
     * 工程师照片
     */
    public String engineerPic;
    /**
     * 工程师评论数量
     */
    public String engCommentNum;
    /**
     * 技能
     */
    public String skill;
    /**
     * 工程师数量
     */
    public String engNum;
    /**
     * 评论数量
     */
    public String commentNum;
    /**
     * 时价
     */
    public double hourPrice;
    /**
     * 商品model
     */
    public List<RecoEvenModel> commodities;
    /**
     * 评论model
     */
    public CommentModel comment;

    @Override
    public String toString() {
        // The product list and the comment print through their own toString, so output grows with
        // the number of products.
        return "ShopDetailModel [id=" + id + ", details="
                + details + ", address=" + address + ", tel="
                + tel + ", browseNum=" + browseNum + ", picUrl=" + picUrl
                + ", busStartTime=" + busStartTime + ", busEndTime="
                + busEndTime + ", engineerId=" + engineerId + ", engineerName="
                + engineerName + ", engineerPic=" + engineerPic
                + ", engCommentNum=" + engCommentNum + ", skill="
                + skill + ", engNum=" + engNum + ", commentNum="
                + commentNum + ", hourPrice=" + hourPrice + ", commodities="
                + commodities + ", comment=" + comment + "]";
    }

}
