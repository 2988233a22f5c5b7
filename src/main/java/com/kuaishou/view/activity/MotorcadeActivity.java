/*
 * Fleet screen that sets only its title, a back icon wired to MotorcadeBackListener in
 * initListeners, and a fixed label on the right side of the title bar.
 */
package com.kuaishou.view.activity;

import android.view.View;
import android.widget.TextView;

import com.kuaishou.client.R;

/**
 * 车队
 */
public class MotorcadeActivity extends BaseActivity {

	private View backView;

	@Override
	public int getLayoutId() {
		return R.layout.activity_motorcade;
	}

	@Override
	public void initViews() {
		
	}

	@Override
	public void initListeners() {
		backView.setOnClickListener(new MotorcadeBackListener(this));
		
	}

	@Override
	protected void initTitleViews() {
		TextView titleView = (TextView) findViewById(R.id.title_tv_name);
		titleView.setText(getResources().getString(R.string.title_motorcade));
		backView = findViewById(R.id.title_iv_left);
		backView.setBackgroundResource(R.drawable.title_back);

		// The right title view shows a fixed literal label; no click listener is attached to it
		// here.
		TextView rightView = (TextView) findViewById(R.id.title_tv_right);
		rightView.setText("\u6dfb\u52a0\u65b0\u8f66");
	}

}
