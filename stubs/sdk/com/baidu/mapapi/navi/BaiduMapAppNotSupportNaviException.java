/*
 * Stand-in for the Baidu navigation SDK: thrown when no Baidu Maps app able to navigate is
 * installed.
 */
package com.baidu.mapapi.navi;

public class BaiduMapAppNotSupportNaviException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public BaiduMapAppNotSupportNaviException(String message) {
        super(message);
    }
}
