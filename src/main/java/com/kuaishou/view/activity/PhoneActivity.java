/*
 * Collects a phone number and returns it to the calling screen. On confirm, empty input or input
 * rejected by AppUtils.isPhoneNumber shows a message and keeps the screen open; a valid number
 * goes into a "phone" extra on the result intent and the activity finishes.
 */
package com.kuaishou.view.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.kuaishou.application.KSApplication;
import com.kuaishou.client.R;
import com.kuaishou.util.AppUtils;
import com.kuaishou.view.common.ClearEditText;

/**
 * 自定义电话号码输入界面
 * @ClassName PhoneActivity
 */
public class PhoneActivity extends BaseActivity implements View.OnClickListener {
	private TextView titleLeftText, confirmText;
	TextView lengthText;
	private ClearEditText phoneInput;

	@Override
	public int getLayoutId() {
		return R.layout.activity_phone;
	}

	@Override
	public void initViews() {
		phoneInput = (ClearEditText) findViewById(R.id.phone_cet_phone);
	}

	@Override
	public void initListeners() {
		titleLeftText.setOnClickListener(PhoneActivity.this);
		phoneInput.addTextChangedListener(new PhoneTextWatcher(PhoneActivity.this));
		confirmText.setOnClickListener(PhoneActivity.this);
	}

	@Override
	protected void initTitleViews() {
		// lengthText and confirmText are looked up here rather than in initViews, and
		// initListeners uses confirmText, so this must run before it.
		titleLeftText = (TextView) findViewById(R.id.title_tv_left);
		titleLeftText.setBackgroundResource(R.drawable.title_back);
		((TextView) findViewById(R.id.title_tv_name)).setText(R.string.title_activity_phone);
		lengthText =  (TextView) findViewById(R.id.phone_tv_length);
		confirmText = (TextView) findViewById(R.id.phone_tv_confirm);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_tv_left:
			goBack();
			break;
		case R.id.phone_tv_confirm:
			String phone = phoneInput.getText().toString();
			if (TextUtils.isEmpty(phone)) {
				KSApplication.getInstance().showMessage(getString(R.string.input_phone_number));
			} else if (!AppUtils.isPhoneNumber(phone)) {
				KSApplication.getInstance().showMessage(getString(R.string.input_correct_phone_number));
			} else {
				Intent intent=null;
				// activity_type 100004 points the result intent at UpkeepItemActivity; any other
				// value points it at PlaceOrderActivity. The result code is RESULT_CANCELED even
				// for a valid number, and the number travels in the intent extras.
				if (this.getIntent().getIntExtra("activity_type", 0)==100004) {
					intent = new Intent(getApplicationContext(), UpkeepItemActivity.class);
				}else{
					intent = new Intent(getApplicationContext(), PlaceOrderActivity.class);
				}
				intent.putExtra("phone", phone);
				this.setResult(RESULT_CANCELED,intent);
			    this.finish();
			}
			break;
		default:
			break;
		}
	}
}
