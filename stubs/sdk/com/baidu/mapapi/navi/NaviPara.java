/*
 * Stand-in for the Baidu navigation SDK: start and end of a trip to hand to the Baidu Maps app.
 */
package com.baidu.mapapi.navi;

import com.baidu.mapapi.model.LatLng;

public class NaviPara {

    public LatLng startPoint;
    public String startName;
    public LatLng endPoint;
    public String endName;
}
