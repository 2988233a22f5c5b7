/*
 * Stand-in for the Baidu map SDK: the description of something to draw on the map; BaiduMap
 * turns it into an Overlay.
 */
package com.baidu.mapapi.map;

public abstract class OverlayOptions {

    OverlayOptions() {
    }

    abstract Overlay newOverlay();
}
