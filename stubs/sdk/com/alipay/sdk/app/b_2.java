/*
 * Stand-in for the Alipay SDK's pay task (obfuscated name b_2): a(orderInfo) pays an order and
 * returns Alipay's result string "resultStatus={...};memo={...};result={...}". It answers
 * 6001 (cancelled, not paid) unless a test has called setPaid(true), then 9000 (paid).
 * Test hooks: setPaid, lastOrderInfo (the order string of the last pay call).
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class b_2 {

    private static volatile boolean paid;

    /** Test hook: the order string passed to the last a(String) call, or null. */
    public static volatile String lastOrderInfo;

    /** Test hook: whether payments succeed; false by default. */
    public static void setPaid(boolean paid) {
        b_2.paid = paid;
    }

    public b_2(Activity activity) {
    }

    public String a(String orderInfo) {
        lastOrderInfo = orderInfo;
        if (paid) {
            return "resultStatus={9000};memo={};result={" + orderInfo + "}";
        }
        return "resultStatus={6001};memo={cancelled};result={}";
    }
}
