/*
 * Processes plus and minus messages for the mileage field. what 0 lowers the value in mileageEdit
 * by one and what 1 raises it by one, each reading the current value from activity.getMileage;
 * other codes are ignored.
 */
package com.kuaishou.view.activity;

import android.os.Handler;
import android.os.Message;

import com.kuaishou.application.KSApplication;
import com.kuaishou.client.R;

/**
 * 里程加减处理
 */
class MileageHandlerCallback implements Handler.Callback {

    final MileageActivity activity;

    MileageHandlerCallback(MileageActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {

        switch (msg.what) {
            case 0:// Minus
                // At 0 the value stays 0 and a minimum toast is shown, so this path never makes
                // mileage negative.
                if (activity.getMileage() > 0) {
                    activity.mileageEdit.setText(String.valueOf(activity.getMileage() - 1));
                } else {
                    KSApplication.getInstance().showToast(activity.getString(R.string.mileage_min));
                }
                break;
            case 1:// Plus
                // At 999999999 a maximum toast is shown instead; from 999999998, plus gives
                // 999999999.
                if (activity.getMileage() < 999999999) {
                    activity.mileageEdit.setText(String.valueOf(activity.getMileage() + 1));
                } else {
                    KSApplication.getInstance().showToast(activity.getString(R.string.mileage_max));
                }
                break;
            default:
                break;
        }
        // Returning false lets the Handler's own handleMessage also run.
        return false;
    }

}
