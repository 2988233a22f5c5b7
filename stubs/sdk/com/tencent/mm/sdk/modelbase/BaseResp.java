/*
 * Stand-in for the WeChat SDK: WeChat's answer to a request; errCode is one of ErrCode.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {

    /**
     * Only two of WeChat's error codes.
     */
    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_USER_CANCEL = -2;
    }

    public int errCode;

    public abstract int getType();
}
