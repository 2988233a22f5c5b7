/*
 * Pulls the braced value of the resultStatus item out of a semicolon-separated result string; with
 * null input it stays null.
 */
package com.kuaishou.pay;

/**
 * 支付宝支付结果，原文形如 resultStatus={9000};memo={...};result={...}
 */
public class PayResult {

    private String resultStatus;

    public PayResult(String rawResult) {
        if (rawResult == null) {
            return;
        }
        for (String item : rawResult.split(";")) {
            if (item.startsWith("resultStatus")) {
                // For resultStatus={9000}, the text after "={" up to the last "}" is 9000.
                resultStatus = item.substring(item.indexOf("={") + 2, item.lastIndexOf("}"));
            }
        }
    }

    /**
     * 结果码：9000 成功，8000 处理中，其他为失败
     */
    public String getResultStatus() {
        return resultStatus;
    }
}
