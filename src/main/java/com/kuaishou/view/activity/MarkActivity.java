/*
 * Points screen that shows a fixed count of 16 through the mark_current format string, with a
 * title back icon that returns via goBack.
 */
package com.kuaishou.view.activity;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.kuaishou.client.R;

/**
 * 积分
 */
public class MarkActivity extends BaseActivity implements OnClickListener {

	private View backView;
	
	@Override
	public int getLayoutId() {
		return R.layout.activity_mark;
	}

	@Override
	public void initView() {
		int current = 16;
		TextView currentText = (TextView) findViewById(R.id.mark_tv_current);
		String hint = getResources().getString(R.string.mark_current);
		currentText.setText(String.format(hint, current));
	}

	@Override
	public void initListeners() {	
		// backView is looked up in initTitleViews, which has to run first.
		backView.setOnClickListener(this);
	}

	@Override
	protected void initTitleViews() {
		TextView titleView = (TextView) findViewById(R.id.title_tv_name);
		titleView.setText(getResources().getString(R.string.title_marker));

		backView = findViewById(R.id.title_iv_left);
		backView.setBackgroundResource(R.drawable.title_back);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_iv_left:
			goBack();
			break;

		default:
			break;
		}
	}
}
