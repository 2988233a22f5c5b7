/*
 * Stand-in for the Baidu map utils: coordinate system conversion. The stand-in world uses one
 * coordinate system, so convert() returns the point unchanged.
 */
package com.baidu.mapapi.utils;

import com.baidu.mapapi.model.LatLng;

public class CoordinateConverter {

    public enum CoordType {
        GPS,
        COMMON
    }

    private LatLng point;

    /**
     * The type is ignored; Baidu's converter turns such points into its BD09 coordinates.
     */
    public CoordinateConverter from(CoordType type) {
        return this;
    }

    public CoordinateConverter coord(LatLng point) {
        this.point = point;
        return this;
    }

    public LatLng convert() {
        return point;
    }
}
