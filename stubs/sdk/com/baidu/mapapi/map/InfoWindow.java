/*
 * Stand-in for the Baidu map SDK: a popup shown over the map at a position. Test hooks (not used
 * by the app): getView, performClick (a tap on the window).
 */
package com.baidu.mapapi.map;

import android.view.View;

import com.baidu.mapapi.model.LatLng;

public class InfoWindow {

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick();
    }

    final BitmapDescriptor content;
    final LatLng position;
    final int yOffset;
    final OnInfoWindowClickListener listener;

    public InfoWindow(BitmapDescriptor content, LatLng position, int yOffset,
            OnInfoWindowClickListener listener) {
        this.content = content;
        this.position = position;
        this.yOffset = yOffset;
        this.listener = listener;
    }

    /** Test hook: the view the window shows (null when made from a resource). */
    public View getView() {
        return content.view;
    }

    /** Test hook: a tap on the window. */
    public void performClick() {
        if (listener != null) {
            listener.onInfoWindowClick();
        }
    }
}
