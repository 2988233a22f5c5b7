/*
 * Builds an untitled Dialog showing a ProgressBar, with the message as a label beside it when
 * non-empty.
 */
package com.kuaishou.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载对话框
 */
public class DialogFactory {

    public static Dialog createLoadingDialog(Context context, String message, boolean cancelable) {
        LinearLayout content = new LinearLayout(context);
        // Raw pixels, not dp, so the padding looks smaller on dense screens.
        content.setPadding(40, 40, 40, 40);
        content.addView(new ProgressBar(context));
        if (!TextUtils.isEmpty(message)) {
            TextView text = new TextView(context);
            text.setText(message);
            content.addView(text);
        }
        Dialog dialog = new Dialog(context);
        // Must come before setContentView, or the platform throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(content);
        dialog.setCancelable(cancelable);
        return dialog;
    }
}
