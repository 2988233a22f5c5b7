package com.kuaishou.view.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.kuaishou.client.R;

/**
 * 姓名输入时显示已输入的字数
 */
class NameTextWatcher implements TextWatcher {

    final NameActivity activity;

    NameTextWatcher(NameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.lengthCounterText.setText(activity.getString(R.string.name_length, s.length()));
    }
}
