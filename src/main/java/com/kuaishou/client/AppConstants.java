/*
 * Holds the WeChat callback type key, share and pay type names, and pay codes; all are static but
 * not final, so they can be reassigned at runtime.
 */
package com.kuaishou.client;

/**
 * App常量设置
 * @ClassName: AppConstants 
 */
public final class AppConstants {    
    /* 微信回调的当前类型 */
    public static String TYPE_KEY = "wx_type";
    /*微信支付*/
    public static String PAY_TYPE = "weixin_pay";
    /*微信分享*/
    public static String SHARE_TYPE = "weixin_share";
    
    /*微信支付类型A*/
    public static int PAY_CODE_A = 10032;
    /*微信支付类型B*/
    public static int PAY_CODE_B = 10038;
    
    public static String WEB_LOAD = "web_load";
    public static String SHOP_COMMON = "shop_common";
}
