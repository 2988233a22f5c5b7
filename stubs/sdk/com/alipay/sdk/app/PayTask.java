/*
 * Stand-in for the Alipay SDK's pay task: pay(orderInfo) pays an order and
 * returns Alipay's result string "resultStatus={...};memo={...};result={...}". It answers
 * 6001 (cancelled, not paid) unless a test has called setPaid(true), then 9000 (paid); a paid
 * order is reported to the order's notify_url as Alipay's server does (a form POST with
 * out_trade_no, total_fee and trade_status=TRADE_SUCCESS).
 * Test hooks: setPaid, lastOrderInfo (the order string of the last pay call).
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PayTask {

    private static volatile boolean paid;

    /** Test hook: the order string passed to the last pay(String) call, or null. */
    public static volatile String lastOrderInfo;

    /** Test hook: whether payments succeed; false by default. */
    public static void setPaid(boolean paid) {
        PayTask.paid = paid;
    }

    /**
     * The activity is ignored; the real task shows Alipay's payment screen over it.
     */
    public PayTask(Activity activity) {
    }

    /**
     * Returns with no screen shown; the real call blocks until the user finishes in Alipay, so it
     * must run off the main thread.
     */
    public String pay(String orderInfo) {
        lastOrderInfo = orderInfo;
        if (!paid) {
            return "resultStatus={6001};memo={cancelled};result={}";
        }
        Map<String, String> fields = new HashMap<String, String>();
        Matcher m = Pattern.compile("(\\w+)=\"([^\"]*)\"").matcher(orderInfo);
        while (m.find()) {
            fields.put(m.group(1), m.group(2));
        }
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(fields.get("notify_url")).openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            String form = "out_trade_no=" + URLEncoder.encode(fields.get("out_trade_no"), "UTF-8")
                    + "&total_fee=" + URLEncoder.encode(fields.get("total_fee"), "UTF-8")
                    + "&trade_status=TRADE_SUCCESS";
            OutputStream out = conn.getOutputStream();
            out.write(form.getBytes("UTF-8"));
            out.close();
            conn.getInputStream().close();
        } catch (Exception e) {
            return "resultStatus={4000};memo={" + e + "};result={}";
        }
        return "resultStatus={9000};memo={};result={" + orderInfo + "}";
    }
}
