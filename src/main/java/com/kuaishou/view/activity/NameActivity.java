/*
 * Collects a name from a text field and returns it to the calling screen. Confirm rejects an empty
 * entry with a toast; otherwise the name goes into the result intent as "name" with
 * RESULT_CANCELED and the screen closes. The intent's target class is chosen from the
 * "activity_type" extra.
 */
package com.kuaishou.view.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.kuaishou.application.KSApplication;
import com.kuaishou.client.R;
import com.kuaishou.view.common.ClearEditText;

public class NameActivity extends BaseActivity implements View.OnClickListener {

	private TextView titleLeftView, confirmButton;
	TextView lengthCounterText;
	private ClearEditText nameInput;

	@Override
	public int getLayoutId() {
		return R.layout.activity_name;
	}

	@Override
	public void initViews() {
		nameInput = (ClearEditText) findViewById(R.id.name_cet_username);
	}

	@Override
	public void initListeners() {
		// titleLeftView and confirmButton are assigned in initTitleViews, so this depends on being
		// called after it.
		titleLeftView.setOnClickListener(this);
		nameInput.addTextChangedListener(new NameTextWatcher(this));
		confirmButton.setOnClickListener(this);
	}

	@Override
	protected void initTitleViews() {
		titleLeftView = (TextView) this.findViewById(R.id.title_tv_left);
		titleLeftView.setBackgroundResource(R.drawable.title_back);
		((TextView) this.findViewById(R.id.title_tv_name))
				.setText(R.string.title_activity_name);
		lengthCounterText = (TextView) this.findViewById(R.id.name_tv_length);
		confirmButton = (TextView) findViewById(R.id.name_tv_confirm);
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.title_tv_left:
			goBack();
			break;
		case R.id.name_tv_confirm:
			String name = nameInput.getText().toString();
			if (TextUtils.isEmpty(name)) {
				KSApplication
						.getInstance()
						.showWarnToast(getString(R.string.input_name));
				return;
			}
			// A missing extra defaults to 0; only 100004 picks UpkeepItemActivity, and any other
			// value picks PlaceOrderActivity.
			int activityType = getIntent().getIntExtra("activity_type", 0);
			if (activityType == 100004) {
				intent = new Intent(getApplicationContext(),
						UpkeepItemActivity.class);
			} else {
				intent = new Intent(getApplicationContext(),
						PlaceOrderActivity.class);
			}
			intent.putExtra("name", name);
			setResult(RESULT_CANCELED, intent);
			finish();
			break;
		}
	}

}
