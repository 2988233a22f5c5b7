/*
 * Stand-in for the Baidu navigation SDK: navigation is done by the separate Baidu Maps app,
 * which is never installed next to the stand-in, so opening it always fails the way the SDK
 * reports that, and asking for the latest app does nothing.
 */
package com.baidu.mapapi.navi;

import android.content.Context;

public final class BaiduMapNavigation {

    private BaiduMapNavigation() {
    }

    public static void openBaiduMapNavi(NaviPara para, Context context) {
        throw new BaiduMapAppNotSupportNaviException("Baidu Maps app is not installed");
    }

    public static void getLatestBaiduMapApp(Context context) {
    }
}
