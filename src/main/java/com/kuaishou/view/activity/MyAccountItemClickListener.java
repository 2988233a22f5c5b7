/*
 * Routes the avatar source choice. Row 0 starts the camera through takePhoto, row 1 opens the
 * gallery through pickFromGallery, and any other row does nothing.
 */
package com.kuaishou.view.activity;

import android.view.View;
import android.widget.AdapterView;

import com.kuaishou.view.common.dialog.ButtonListDialog;

/**
 * 头像来源选择
 */
class MyAccountItemClickListener implements ButtonListDialog.OnButtonItemClickListener {

    final MyAccountActivity activity;

    MyAccountItemClickListener(MyAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position,
                               long id) {
        if (position == 0) {// takephoto
            activity.takePhoto();
        } else if (position == 1) {// selectphoto
            activity.pickFromGallery();

        }
    }

}
