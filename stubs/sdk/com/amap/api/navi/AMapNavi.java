/*
 * Stand-in for the AMap navigation SDK: the navigation engine, one per process. Route planning
 * is AMap's servers; the stand-in reports success (posted to the main looper) when both start
 * and end points are given, failure otherwise, and keeps the route asked for. Starting and
 * stopping only switch a flag. Test hooks (not used by the app): getRouteStart, getRouteEnd,
 * isNavigating.
 */
package com.amap.api.navi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.navi.model.NaviLatLng;

import java.util.ArrayList;
import java.util.List;

public class AMapNavi {

    public static final int DrivingDefault = 0;
    public static final int GPSNaviMode = 1;

    private static AMapNavi instance;

    private final List<AMapNaviListener> listeners = new ArrayList<AMapNaviListener>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean navigating;

    private AMapNavi() {
    }

    public static synchronized AMapNavi getInstance(Context context) {
        if (instance == null) {
            instance = new AMapNavi();
        }
        return instance;
    }

    /**
     * Only registers the listener; this stub never sends onInitNaviSuccess, which the real engine
     * sends once it is ready.
     */
    public void setAMapNaviListener(AMapNaviListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Way points and strategy are ignored; AMap's planner routes through the points with that
     * strategy.
     */
    public boolean calculateDriveRoute(List<NaviLatLng> from, List<NaviLatLng> to,
            List<NaviLatLng> wayPoints, int strategy) {
        routeStart = from;
        routeEnd = to;
        final boolean ok = from != null && !from.isEmpty() && to != null && !to.isEmpty();
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (AMapNaviListener listener : new ArrayList<AMapNaviListener>(listeners)) {
                    if (ok) {
                        listener.onCalculateRouteSuccess();
                    } else {
                        listener.onCalculateRouteFailure(1);
                    }
                }
            }
        });
        return ok;
    }

    public boolean startNavi(int mode) {
        navigating = true;
        return true;
    }

    public void stopNavi() {
        navigating = false;
    }

    private List<NaviLatLng> routeStart;
    private List<NaviLatLng> routeEnd;

    /** Test hook: the start points of the last route asked for, or null. */
    public List<NaviLatLng> getRouteStart() {
        return routeStart;
    }

    /** Test hook: the end points of the last route asked for, or null. */
    public List<NaviLatLng> getRouteEnd() {
        return routeEnd;
    }

    /** Test hook: whether navigation was started and not stopped. */
    public boolean isNavigating() {
        return navigating;
    }
}
