/*
 * Turns the verification-code button on only while the login field holds a valid phone number,
 * checked after every edit. The activity's countdown field controls enabling: the button is turned
 * on only while countdown still equals 60.
 */
package com.kuaishou.view.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.kuaishou.util.AppUtils;

/**
 * 封装登录页面的文本监听器
 */
class LoginPhoneTextWatcher implements TextWatcher{

    final LoginActivity activity;

    LoginPhoneTextWatcher(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

        if(AppUtils.isPhoneNumber(s.toString())){
            // While a countdown is below 60, typing a valid number leaves the button as it is.
            if (activity.countdown == 60) {//倒计时还没开始
                activity.verifyCodeButton.setClickable(true);
                activity.verifyCodeButton.setSelected(true);
            }
        }else{
            // Invalid input turns the button off even while a countdown runs.
            activity.verifyCodeButton.setClickable(false);
            activity.verifyCodeButton.setSelected(false);
        }

    }

}
