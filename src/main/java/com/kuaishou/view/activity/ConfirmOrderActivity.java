/*
 * Shows the order confirmation layout and looks up its time, phone, address, project, total,
 * submit and goods-list views. The only interaction wired up is the title bar's left area, which
 * returns through goBack. The result and failure handlers only defer to the base class.
 */
package com.kuaishou.view.activity;

import android.view.View;
import android.widget.TextView;

import com.kuaishou.client.R;
import com.kuaishou.view.common.NoScrollListView;

public class ConfirmOrderActivity extends BaseActivity implements // 确认订单的界面
		View.OnClickListener {

	private TextView timeView;
	private TextView phoneView;
	private TextView addressView;
	private TextView projectView;
	private TextView totalView;
	private TextView submitButton;
	private NoScrollListView goodsListView;

	@Override
	public int getLayoutId() {
		return R.layout.activity_confirm_order;
	}

	@Override
	protected void handleResult(int what, Object obj) {
		super.handleResult(what, obj);
	}

	@Override
	public void initViews() {
		timeView = (TextView) findViewById(R.id.order_tv_time);
		phoneView = (TextView) findViewById(R.id.order_tv_phone);
		addressView = (TextView) findViewById(R.id.order_tv_address);
		projectView = (TextView) findViewById(R.id.order_tv_project);
		totalView = (TextView) findViewById(R.id.confirm_tv_total);
		submitButton = (TextView) findViewById(R.id.confirm_tv_order);
		goodsListView = (NoScrollListView) findViewById(R.id.confirm_lv_goods);
	}

	@Override
	protected void handleFailure(int what, Object obj) {
		super.handleFailure(what, obj);
	}

	@Override
	public void initListeners() {
		// The click is routed to onClick, which matches it by the same id.
		findViewById(R.id.title_rl_left).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.title_rl_left:
			goBack();
			break;

		default:
			break;
		}
	}

}
