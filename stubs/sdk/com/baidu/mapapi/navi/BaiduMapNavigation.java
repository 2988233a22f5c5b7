/*
 * Stand-in for the Baidu navigation SDK: navigation is done by the separate Baidu Maps app. The
 * stand-in plays that app: it takes the trip it is handed and keeps it (getLastTrip, a test hook
 * not used by the app); asking for the latest app does nothing.
 */
package com.baidu.mapapi.navi;

import android.content.Context;

public final class BaiduMapNavigation {

    private static NaviPara lastTrip;

    private BaiduMapNavigation() {
    }

    public static void openBaiduMapNavi(NaviPara para, Context context) {
        // Never throws BaiduMapAppNotSupportNaviException, which the Baidu SDK throws when no
        // Baidu Maps app can navigate.
        lastTrip = para;
    }

    public static void getLatestBaiduMapApp(Context context) {
    }

    /** Test hook: the last trip handed over, or null. */
    public static NaviPara getLastTrip() {
        return lastTrip;
    }
}
