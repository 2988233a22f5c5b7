/*
 * Location callback for openMapChooser: when the first fix arrives it closes the loading dialog
 * and offers a two-item chooser for routing from that fix to the stored destination.
 */
package com.kuaishou.util;

import android.app.Activity;
import android.app.Dialog;

import com.baidu.location.BDLocation;
import com.kuaishou.application.KSApplication;
import com.kuaishou.callback.LocationCallback;
import com.kuaishou.model.MapLatLong;
import com.kuaishou.view.common.dialog.ButtonListDialog;

final class ShowMapCallback implements LocationCallback {
    final Dialog dialog;
    final Activity activity;
    final MapLatLong mapLatLong;

    ShowMapCallback(Dialog dialog, Activity activity, MapLatLong mapLatLong) {
        this.dialog = dialog;
        this.activity = activity;
        this.mapLatLong = mapLatLong;
    }

    /**
     * Left empty; only the MapLatLong form is needed here.
     */
    @Override
    public void onReceiveLocation(BDLocation location) {
    }

    @Override
    public void onReceiveMapLatLong(MapLatLong latLong) {
        // The loading dialog is dismissed first, so it closes on both the success and the null
        // path.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (latLong == null) {
            KSApplication.getInstance().showToast("请检查gps和网络是否打开");
            return;
        }

        ButtonListDialog mapDialog = new ButtonListDialog(activity);
        mapDialog.setTitle("选择地图");
        mapDialog.setItems(new String[]{"百度地图", "高德地图"});
        mapDialog.setItemClickListener(new MapChooserListener(this, latLong));

        mapDialog.show();


    }
}
