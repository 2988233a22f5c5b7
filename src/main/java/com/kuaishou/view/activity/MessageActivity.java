/*
 * Message-history screen that sets only its title and a back icon; initTitleViews must run before
 * initListeners, which attaches MessageBackListener to that icon.
 */
package com.kuaishou.view.activity;

import android.view.View;
import android.widget.TextView;

import com.kuaishou.client.R;

/**
 * 消息记录
 */
public class MessageActivity extends BaseActivity {
	private View backView;

	@Override
	public int getLayoutId() {
		return R.layout.activity_message;
	}

	@Override
	public void initView() {

	}

	@Override
	public void initListeners() {
		backView.setOnClickListener(new MessageBackListener(this));
	}

	@Override
	protected void initTitleViews() {
		TextView titleView = (TextView) findViewById(R.id.title_tv_name);
		titleView.setText(getResources().getString(R.string.title_msg));
		backView = findViewById(R.id.title_iv_left);
		backView.setBackgroundResource(R.drawable.title_back);
	}
}
