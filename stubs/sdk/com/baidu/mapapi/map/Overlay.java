/*
 * Stand-in for the Baidu map SDK: something BaiduMap holds and draws (a polygon, or a Marker).
 */
package com.baidu.mapapi.map;

public class Overlay {

    Overlay() {
    }
}
