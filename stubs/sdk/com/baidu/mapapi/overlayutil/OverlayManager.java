/*
 * Stand-in for the Baidu map overlayutil helper: a group of overlays on one map, described by
 * getOverlayOptions(); zoomToSpan centres the map on the group's markers.
 */
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.List;

public abstract class OverlayManager implements BaiduMap.OnMarkerClickListener {

    private final BaiduMap baiduMap;

    public OverlayManager(BaiduMap baiduMap) {
        this.baiduMap = baiduMap;
    }

    public abstract List<OverlayOptions> getOverlayOptions();

    /**
     * Spans getOverlayOptions() directly and needs no addToMap() call, unlike the Baidu helper,
     * which spans only the markers already added to the map.
     */
    public void zoomToSpan() {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        boolean any = false;
        for (OverlayOptions options : getOverlayOptions()) {
            if (options instanceof MarkerOptions && ((MarkerOptions) options).getPosition() != null) {
                builder.include(((MarkerOptions) options).getPosition());
                any = true;
            }
        }
        if (any) {
            baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build()));
        }
    }
}
