/*
 * Lists the user's account records in one pull-to-refresh list with two tabs, consumption and
 * recharge. Each tab click changes the selection state and indicator views, then starts a request
 * with the stored token and user id: request code 1000 for consumption and 1001 for recharge.
 * handleResult builds the matching adapter and swaps it into the shared list. The consumption tab
 * is selected and loaded on entry, and both the result and failure paths end the list's refresh
 * animation.
 */
package com.kuaishou.view.activity;

import android.view.View;
import android.widget.TextView;

import com.kuaishou.application.KSApplication;
import com.kuaishou.client.R;
import com.kuaishou.net.HttpManager;
import com.kuaishou.parser.ConsumptionListParser;
import com.kuaishou.parser.RechargeListParser;
import com.kuaishou.pulltorefresh.library.PullToRefreshListView;
import com.kuaishou.util.PrefsUtil;
import com.kuaishou.view.adapter.RechargeAdapter;
import com.kuaishou.view.adapter.RecordAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class RecordActivity extends BaseActivity implements View.OnClickListener {

	private View titleLeftRow;
	private TextView consumptionTab, rechargeTab;
	private PullToRefreshListView recordList;
	private String userId;
	private String token;
	/**
	 * True while the recharge tab is selected; set only by the tab clicks.
	 */
	boolean isRecharge = false;
	private View consumptionIndicator, rechargeIndicator;

	/**
	 * Both loaders read token and userId, so initViews must fill those fields first. This response
	 * reaches handleResult as request code 1000.
	 */
	final void loadConsumptionRecords() {
		ConsumptionListParser parser = new ConsumptionListParser();
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", token);
		params.put("userId", userId);
		params.put("accountType", "1");
		HttpManager.getInstance().requestJson(
				"https://api.carservice.example:8088/account/getAccountExpendRecord.htm", params,
				1000, serviceHandler, parser, this);
	}

	/**
	 * Same parameters as the consumption request, but the result is parsed as recharge records and
	 * arrives under request code 1001.
	 */
	final void loadRechargeRecords() {
		RechargeListParser parser = new RechargeListParser();
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", token);
		params.put("userId", userId);
		params.put("accountType", "1");
		HttpManager.getInstance().requestJson(
				"https://api.carservice.example:8088/account/getAccountRechangeRecord.htm", params,
				1001, serviceHandler, parser, this);
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_record;
	}

	@Override
	protected void handleResult(int requestCode, Object data) {
		super.handleResult(requestCode, data);
		// Ends the pull-to-refresh state before the switch, so it stops for every request code,
		// including ones this switch doesn't handle.
		recordList.onRefreshComplete();
		switch (requestCode) {
		case 1001:
			ArrayList rechargeList = (ArrayList) data;
			// A null or empty list still gets an empty adapter, so rows left from the other tab
			// are cleared before the no_recharge toast.
			if (rechargeList == null || rechargeList.size() <= 0) {
				rechargeList = rechargeList == null ? new ArrayList()
						: rechargeList;
				RechargeAdapter adapter = new RechargeAdapter(this, rechargeList);
				recordList.setAdapter(adapter);
				KSApplication.getInstance().showToast(this.getString(R.string.no_recharge));
			} else {
				// A fresh adapter replaces the old one on every response, so records are never
				// merged with those already shown.
				RechargeAdapter adapter = new RechargeAdapter(this, rechargeList);
				recordList.setAdapter(adapter);
				adapter.notifyDataSetChanged();
			}
			break;
		case 1000:
			ArrayList consumptionList = (ArrayList) data;
			if (consumptionList == null || consumptionList.size() <= 0) {
				consumptionList = consumptionList == null ? new ArrayList()
						: consumptionList;
				RecordAdapter adapter = new RecordAdapter(this, consumptionList);
				recordList.setAdapter(adapter);
				KSApplication.getInstance().showToast(this.getString(R.string.no_consumption));
			} else {
				RecordAdapter adapter = new RecordAdapter(this, consumptionList);
				recordList.setAdapter(adapter);
				adapter.notifyDataSetChanged();
			}
			break;
		}

	}

	@Override
	public void initViews() {
		userId = PrefsUtil.getUserString(this, "user_id");
		token = PrefsUtil.getUserString(this, "token");
		consumptionTab = (TextView) findViewById(R.id.record_tv_consumption);
		consumptionIndicator = findViewById(R.id.record_v_consumption);
		rechargeTab = (TextView) findViewById(R.id.record_tv_recharge);
		rechargeIndicator = findViewById(R.id.record_v_recharge);
		recordList = (PullToRefreshListView) findViewById(R.id.record_prl_record);

		// The starting state matches the first load below: consumption selected and fetched.
		consumptionTab.setSelected(true);
		recordList
				.setOnRefreshListener(new RecordRefreshListener(RecordActivity.this));
		recordList
				.setOnLastItemVisibleListener(new RecordLoadMoreListener(
						RecordActivity.this));
		loadConsumptionRecords();
	}

	@Override
	protected void handleFailure(int requestCode, Object data) {
		super.handleFailure(requestCode, data);
		// Stops the refresh indicator on failure too, so a failed pull doesn't leave it spinning.
		recordList.onRefreshComplete();
		switch (requestCode) {
		case 1001:
			KSApplication.getInstance().showToast(
					this.getResources().getString(R.string.get_data_failed));
			break;
		case 1000:
			KSApplication.getInstance().showToast(
					this.getResources().getString(R.string.get_data_failed));
			break;
		default:
			break;
		}
	}

	@Override
	public void initListeners() {
		titleLeftRow.setOnClickListener(this);
		consumptionTab.setOnClickListener(this);
		rechargeTab.setOnClickListener(this);
	}

	@Override
	protected void initTitleViews() {
		TextView titleName = (TextView) this.findViewById(R.id.title_tv_name);
		titleName.setText(getResources().getString(R.string.title_activity_record));
		titleLeftRow = this.findViewById(R.id.title_rl_left);
		TextView titleLeftText = (TextView) this
				.findViewById(R.id.title_tv_left);
		titleLeftText.setBackgroundResource(R.drawable.title_back);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_rl_left:
			goBack();
			break;
		case R.id.record_tv_consumption:
			isRecharge = false;
			loadConsumptionRecords();
			rechargeIndicator.setVisibility(View.INVISIBLE);
			consumptionIndicator.setVisibility(View.VISIBLE);
			consumptionTab.setSelected(true);
			rechargeTab.setSelected(false);
			break;
		case R.id.record_tv_recharge:
			// Switching tabs always refetches; nothing is kept between tabs.
			isRecharge = true;
			rechargeIndicator.setVisibility(View.VISIBLE);
			loadRechargeRecords();
			consumptionIndicator.setVisibility(View.INVISIBLE);
			consumptionTab.setSelected(false);
			rechargeTab.setSelected(true);
			break;
		}
	}
}
