/*
 * Stand-in for the Baidu map SDK: an image for a marker or info window, made by
 * BitmapDescriptorFactory. It only remembers what it was made from.
 */
package com.baidu.mapapi.map;

import android.view.View;

public final class BitmapDescriptor {

    final int resourceId;
    final View view;

    BitmapDescriptor(int resourceId, View view) {
        this.resourceId = resourceId;
        this.view = view;
    }
}
