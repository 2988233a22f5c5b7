/*
 * Saves a gender choice: the clicked row position is stored as the activity's sex and sent as
 * text, with the current nickname, to updateAccount.
 */
package com.kuaishou.view.activity;

import android.view.View;
import android.widget.AdapterView;

import com.kuaishou.view.common.dialog.ButtonListDialog;

/**
 * 性别选择后更新账户信息
 */
class MyAccountSelectListener implements ButtonListDialog.OnButtonItemClickListener {

    final MyAccountActivity activity;

    MyAccountSelectListener(MyAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position,
                               long id) {
        activity.sex = position;
        // The nickname is read from nicknameView so it is sent as shown; position 1 is sent as
        // "1".
        activity.updateAccount(activity.nicknameView.getText().toString(), String.valueOf(position));

    }

}
