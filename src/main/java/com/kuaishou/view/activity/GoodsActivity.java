/*
 * Shows the goods layout with no view setup or listeners, and sends result and failure handling
 * straight to BaseActivity.
 */
package com.kuaishou.view.activity;

import com.kuaishou.client.R;

public class GoodsActivity extends BaseActivity {
	
	@Override
	public void initViews() {

	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_goods;
	}

	@Override
	public void initListeners() {
	}

	@Override
	protected void handleFailure(int actionCode, Object result) {
		super.handleFailure(actionCode, result);
	}

	@Override
	protected void handleResult(int actionCode, Object result) {
		super.handleResult(actionCode, result);
	}
	
}
