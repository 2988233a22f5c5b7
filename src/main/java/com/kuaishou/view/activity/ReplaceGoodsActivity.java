/*
 * Shows the activity_goods layout with no views, listeners or request handling of its own; results
 * and failures go straight to the base class.
 */
package com.kuaishou.view.activity;

import com.kuaishou.client.R;

public class ReplaceGoodsActivity extends BaseActivity {

	@Override
	public int getLayoutId() {
		return R.layout.activity_goods;
	}

	@Override
	protected void handleResult(int requestCode, Object data) {
		super.handleResult(requestCode, data);

	}

	@Override
	public void initViews() {

	}

	@Override
	protected void handleFailure(int requestCode, Object data) {
		super.handleFailure(requestCode, data);
	}

	@Override
	public void initListeners() {

	}

}
