/*
 * Stand-in for the AMap navigation SDK: navigation progress (older form). The stand-in never navigates, so none is made.
 */
package com.amap.api.navi.model;

public class AMapNaviInfo {
}
