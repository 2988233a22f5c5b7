package com.kuaishou.view.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.kuaishou.client.R;

/**
 * 电话输入时显示已输入的位数
 */
class PhoneTextWatcher implements TextWatcher {

    final PhoneActivity activity;

    PhoneTextWatcher(PhoneActivity activity) {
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
        activity.lengthText.setText(activity.getString(R.string.phone_length, s.length()));
    }
}
