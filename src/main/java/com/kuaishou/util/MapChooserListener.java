/*
 * Handles a click in the map chooser: callback.mapLatLong is the destination given to
 * openMapChooser, and mapLatLong here is the current position just located.
 */
package com.kuaishou.util;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.kuaishou.application.KSApplication;
import com.kuaishou.model.MapLatLong;
import com.kuaishou.view.activity.GDGuidActivity;
import com.kuaishou.view.adapter.MapController;
import com.kuaishou.view.common.dialog.ButtonListDialog;

class MapChooserListener implements ButtonListDialog.OnButtonItemClickListener {
    final ShowMapCallback callback;
    final MapLatLong mapLatLong;

    MapChooserListener(ShowMapCallback callback, MapLatLong mapLatLong) {
        this.callback = callback;
        this.mapLatLong = mapLatLong;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position,
                               long id) {
        // Item 0 hands destination and current position to MapController; item 1 opens
        // GDGuidActivity with the current position as "curentLat" and the destination as "tagLat".
        if (position == 0) {
            MapController.openNavigation(callback.activity, callback.mapLatLong, mapLatLong);
        } else if (position == 1) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("curentLat", mapLatLong);
            bundle.putSerializable("tagLat", callback.mapLatLong);
            KSApplication.getInstance().openActivity(callback.activity, GDGuidActivity.class, bundle);
        }
    }
}
