/*
 * Stand-in for the Baidu map SDK: gesture and control switches of a map; accepted and ignored,
 * as there is nothing drawn to touch.
 */
package com.baidu.mapapi.map;

public final class UiSettings {

    UiSettings() {
    }

    public void setOverlookingGesturesEnabled(boolean enabled) {
    }

    public void setCompassEnabled(boolean enabled) {
    }
}
