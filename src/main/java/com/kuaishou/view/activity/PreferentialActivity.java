/*
 * Shows the coupon screen with used and unused tab views under a title bar whose left view acts as
 * back. initTitleViews must assign titleLeftView before initListeners registers all three views
 * with this activity's onClick.
 */
package com.kuaishou.view.activity;

import android.view.View;
import android.widget.TextView;

import com.kuaishou.client.R;

/**
 * 优惠券
 */
public class PreferentialActivity extends BaseActivity implements
		View.OnClickListener {

	private View titleLeftView;
	private View usedTab;
	private View unusedTab;

	@Override
	public int getLayoutId() {
		return R.layout.activity_preferential;
	}

	@Override
	public void initViews() {
		usedTab = findViewById(R.id.prefer_tv_use_ed);
		unusedTab = findViewById(R.id.prefer_tv_use_will);

	}

	@Override
	public void initListeners() {
		titleLeftView.setOnClickListener(this);
		usedTab.setOnClickListener(this);
		unusedTab.setOnClickListener(this);
	}

	@Override
	protected void initTitleViews() {
		TextView titleCenterText = (TextView) this
				.findViewById(R.id.title_tv_name);
		titleCenterText.setText(getResources()
				.getString(R.string.title_coupon));
		titleLeftView = findViewById(R.id.title_iv_left);
		titleLeftView.setBackgroundResource(R.drawable.title_back);
	}

	@Override
	public void onClick(View v) {
		// Only the title back view is acted on; clicks from the tab views reach the default
		// branch.
		switch (v.getId()) {
		case R.id.title_iv_left:
			goBack();
			break;

		default:
			break;
		}
	}

}
