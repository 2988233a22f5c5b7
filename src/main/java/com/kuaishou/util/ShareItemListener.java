/*
 * Click handler for the share dialog that forwards the shared content to WeiXinShareActivity,
 * turning the chosen item into a share type code.
 */
package com.kuaishou.util;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.kuaishou.application.KSApplication;
import com.kuaishou.view.activity.WeiXinShareActivity;
import com.kuaishou.view.common.dialog.ButtonListDialog;

class ShareItemListener implements ButtonListDialog.OnButtonItemClickListener {
    final String shareUrl;
    final String shareTitle;
    final String shareDes;
    final String shareId;
    final String shareCouponType;
    final Context context;

    ShareItemListener(String shareUrl, String shareTitle, String shareDes,
                      String shareId, String shareCouponType, Context context) {
        this.shareUrl = shareUrl;
        this.shareTitle = shareTitle;
        this.shareDes = shareDes;
        this.shareId = shareId;
        this.shareCouponType = shareCouponType;
        this.context = context;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position,
                               long id) {
        Bundle bundle = new Bundle();
        // Position 0 gives 10030 and position 1 gives 10031; any other position leaves share_type
        // out of the bundle.
        if (position == 0) {
            bundle.putInt("share_type", 10030);
        } else if (position == 1) {
            bundle.putInt("share_type", 10031);
        }
        bundle.putString("share_url", shareUrl);
        bundle.putString("share_title", shareTitle);
        bundle.putString("share_des", shareDes);
        bundle.putString("share_id", shareId);
        // The key is spelled "share_couspon_type", and the receiving screen must read that exact
        // spelling.
        bundle.putString("share_couspon_type", shareCouponType);
        // The Context passed to showShareDialog is the one used to start the share screen.
        KSApplication.getInstance().openActivity(context,
                WeiXinShareActivity.class, bundle);
    }
}
