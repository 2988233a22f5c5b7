/*
 * Starts an Alipay payment as soon as the screen is created, over a transparent layout with no
 * title. initViews reads the order id and amount from the intent and the user id from preferences.
 * pay then builds a quoted key=value order string, signs it with SignUtils, adds the signature and
 * sign type, and runs AlipayPayRunnable on a new thread. Payment results go to AlipayPayHandler,
 * which is built with this activity.
 */
package com.kuaishou.view.activity;

import android.os.Handler;
import android.util.Log;
import android.view.Window;

import com.kuaishou.client.AppConstants;
import com.kuaishou.client.R;
import com.kuaishou.pay.SignUtils;
import com.kuaishou.util.Logger;
import com.kuaishou.util.PrefsUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 类名称：AlipayPayActivity 类描述：支付宝支付界面
 */
public class AlipayPayActivity extends BaseActivity {
    
    String orderId; // 订单ID
    
    private String payMoney; // 支付金额
    
    private String userId;
    
    /**
     * 支付宝支付SDK交互handler
     */
    Handler handler = new AlipayPayHandler(this);
    
    @Override
    public int getLayoutId() {
        // requestWindowFeature must run before content is set; BaseActivity.onCreate calls
        // getLayoutId as the argument to setContentView, so this runs in time.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return R.layout.activity_transparent;
    }
    
    @Override
    public void initListeners() {
        
    }
    
    /*
     * get the sign type we use. 获取签名方式
     */
    public String getSignType() {
        return "sign_type=\"RSA\"";
    }
    
    /*
     * create the order info. 创建订单信息
     */
    public String buildOrderInfo(String subject, String body, String price) {
        String notify_url = "";
        // The notify URL depends on the pay codes in AppConstants and stays empty when none match.
        // In the 10037 case orderId is reassigned with the user id added, so "123" and user "45"
        // give "123_45", and each further call adds the suffix again.
        if (AppConstants.PAY_CODE_B == 10037) {
            notify_url = "https://api.carcare.example:8088/alipay/accountCallback.htm";
            orderId = orderId + "_" + userId;
        } else if (AppConstants.PAY_CODE_A == 10033
                || AppConstants.PAY_CODE_A == 10034
                || AppConstants.PAY_CODE_A == 10035
                || AppConstants.PAY_CODE_A == 10036) {
            notify_url = "https://api.carcare.example:8088/alipay/callback.htm";
        }
        // Every value is wrapped in double quotes and the pairs are joined with &, as in
        // partner="..."&seller_id="...".
        String orderInfo = "partner=" + "\"" + "YOUR_ALIPAY_PARTNER_ID" + "\"";
        orderInfo += "&seller_id=" + "\"" + "YOUR_ALIPAY_PARTNER_ID" + "\"";
        orderInfo += "&orderId=\"" + orderId + "\"";
        orderInfo += "&out_trade_no=" + "\"" + orderId + "\"";
        orderInfo += "&subject=" + "\"" + subject + "\"";
        orderInfo += "&body=" + "\"" + body + "\"";
        orderInfo += "&total_fee=" + "\"" + price + "\"";
        orderInfo += "&money=\"" + price + "\"";
        orderInfo += "&userId=\"" + userId + "\"";
        orderInfo += "&notify_url=" + "\"" + notify_url + "\"";
        orderInfo += "&service=\"mobile.securitypay.pay\"";
        orderInfo += "&payment_type=\"1\"";
        orderInfo += "&_input_charset=\"utf-8\"";
        orderInfo += "&it_b_pay=\"30m\"";
        orderInfo += "&return_url=\"m.alipay.com\"";
        return orderInfo;
    }
    
    /*
     * sign the order info. 对订单信息进行签名
     */
    public String sign(String content) {
        return SignUtils.sign(content, "");
    }
    
    /*
     * (non-Javadoc)
     * @see com.kuaishou.view.activity.BaseActivity#initViews()
     */
    @Override
    public void initViews() {
        orderId = getIntent().getStringExtra("orderId");
        payMoney = getIntent().getStringExtra("payMoney");
        userId = PrefsUtil.getUserString(this, "user_id");
        Logger.log("orderId:" + orderId + "####payMoney:" + payMoney);
        pay();
    }
    
    /**
     * 发起支付
     */
    public void pay() {
        String orderInfo = buildOrderInfo("车友养护商品", "车友保养产品", payMoney);
        Log.i("disppear", "orderInfo:" + orderInfo);
        String signature = sign(orderInfo);
        try {
            // URL-encoding keeps characters such as + or = in the signature from being read as
            // separators; if encoding fails, the raw signature is used.
            signature = URLEncoder.encode(signature, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        
        // 完整的符合支付宝参数规范的订单信息
        final String payInfo = orderInfo + "&sign=\"" + signature + "\"&" + getSignType();
        
        // The runnable gets the full pay string and this activity, and it runs on its own thread
        // because the payment call must not block the UI thread.
        Runnable payRunnable = new AlipayPayRunnable(this, payInfo);
        
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }
    
}
