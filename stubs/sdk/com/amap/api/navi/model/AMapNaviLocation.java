/*
 * Stand-in for the AMap navigation SDK: a position reported during navigation. The stand-in never navigates, so none is made.
 */
package com.amap.api.navi.model;

public class AMapNaviLocation {
}
