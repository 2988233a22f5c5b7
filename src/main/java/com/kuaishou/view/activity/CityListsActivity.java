/*
 * Shows the city list layout and sets its title text and back icon. initViews and initListeners
 * are empty, so the screen shows only what its layout declares.
 */
package com.kuaishou.view.activity;

import android.view.View;
import android.widget.TextView;

import com.kuaishou.client.R;

public class CityListsActivity extends BaseActivity{
	private View leftLayoutView;
	@Override
	public int getLayoutId() {
		return R.layout.activity_citys;
	}

	@Override
	public void initViews() {
		
	}

	@Override
	public void initListeners() {
		
	}

	@Override
	protected void initTitleViews() {
		TextView titleView = (TextView) findViewById(R.id.title_tv_name);
		titleView.setText(getResources().getString(R.string.home_title_city));
		leftLayoutView = findViewById(R.id.title_rl_left);
		TextView leftTitleView = (TextView) findViewById(R.id.title_tv_left);
		leftTitleView.setBackgroundResource(R.drawable.title_back);
	}

}
