/*
 * Serializable holder for one wash service: update time, id, picture path, description, name,
 * price, market price, status and url. With a fixed serialVersionUID, renaming or retyping a field
 * changes the stream form and can stop earlier serialized copies from loading.
 */
package com.kuaishou.model;

import java.io.Serializable;

/**
 * 洗车详情model
 */
public class WashDetailModel implements Serializable {
    /**
     * 序列化
     */
    private static final long serialVersionUID = 10000000000L;
    /**
     * 更新时间
     */
    public String createTime;
    /**
     * 服务id
     */
    public int id;
    /**
     * 图片路径
     */
    public String pictureUrl;
    /**
     * 服务描述
     */
    public String serviceDescribe;
    /**
     * 服务名称
     */
    public String serviceName;
    /**
     * 服务价格
     */
    public double servicePirce;
    /**
     * 服务市场价格
     */
    public double serviceMarketPirce;
    /**
     * 服务状态
     */
    public int status;
    /**
     * 服务地址
     */
    public String url;

    @Override
    public String toString() {
        // All nine fields print in declaration order and unquoted.
        return "WashDetailModel [createTime=" + createTime + ", id=" + id
                + ", pictureUrl=" + pictureUrl + ", serviceDescribe="
                + serviceDescribe + ", serviceName=" + serviceName
                + ", servicePirce=" + servicePirce + ", serviceMarketPirce="
                + serviceMarketPirce + ", status=" + status + ", url=" + url
                + "]";
    }

}
