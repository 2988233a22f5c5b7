/*
 * Shows a dialog with no title and one text field as soon as it is constructed. Confirm passes the
 * callback result code 0, the trimmed input and the dialog itself, and leaves the dialog open, so
 * the callback decides whether to dismiss it. A click on any other registered view dismisses the
 * dialog.
 */
package com.kuaishou.view.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.kuaishou.callback.RequestCallback;
import com.kuaishou.client.R;

/**
 * 单行输入框对话框，构造时即显示。确定时把输入内容和对话框交给回调，由回调决定是否关闭。
 */
public class EditDialog implements View.OnClickListener {

    private final Dialog dialog;
    private final EditText contentInput;
    private final RequestCallback callback;

    public EditDialog(Context context, String title, String hint, RequestCallback callback) {
        this.callback = callback;
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = View.inflate(context, R.layout.dialog_edit, null);
        ((TextView) view.findViewById(R.id.edit_tv_title)).setText(title);
        contentInput = (EditText) view.findViewById(R.id.edit_et_content);
        contentInput.setHint(hint);
        view.findViewById(R.id.edit_tv_cancel).setOnClickListener(this);
        view.findViewById(R.id.edit_tv_confirm).setOnClickListener(this);
        dialog.setContentView(view);
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.edit_tv_confirm) {
            // Because the input is trimmed, text made only of spaces reaches the callback as an
            // empty string.
            callback.onResult(0, contentInput.getText().toString().trim(), dialog);
        } else {
            dialog.dismiss();
        }
    }
}
