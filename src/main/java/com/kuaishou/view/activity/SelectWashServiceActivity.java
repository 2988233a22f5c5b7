/*
 * Shows the wash packages on offer and hands the one chosen on a later screen back to the caller.
 * initViews reads the wash id and the stored user id and token, and loadWashServices posts the
 * token and user id. handleResult puts the parsed packages into a WashServiceAdapter together with
 * the wash id. Refresh and end-of-list listeners are built with this activity. A package returned
 * under request code 100 is forwarded to the caller, and the screen closes.
 */
package com.kuaishou.view.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.kuaishou.application.KSApplication;
import com.kuaishou.client.R;
import com.kuaishou.model.WashDetailModel;
import com.kuaishou.parser.WashDetailListParser;
import com.kuaishou.net.HttpManager;
import com.kuaishou.pulltorefresh.library.PullToRefreshListView;
import com.kuaishou.util.PrefsUtil;
import com.kuaishou.view.adapter.WashServiceAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SelectWashServiceActivity extends BaseActivity implements View.OnClickListener {

	private TextView backView;
	private String userId;
	private String token;
	private int washId;
	private View backLayout;
	private PullToRefreshListView serviceListView;
	private WashDetailModel selectedService;
	private ArrayList<WashDetailModel> washServices; //洗车套餐
	@Override
	public int getLayoutId() {
		return R.layout.activity_select_wash_service;
	}

	@Override
	public void initViews() {
		Intent intent = getIntent();
		// A missing extra yields 0; the value is never sent to the server and is only passed to
		// the adapter.
		washId = intent.getIntExtra("washId", 0);
		serviceListView = (PullToRefreshListView) findViewById(R.id.wash_prl_service);
		userId = PrefsUtil.getUserString(SelectWashServiceActivity.this, "user_id");
		token = PrefsUtil.getUserString(SelectWashServiceActivity.this, "token");
		loadWashServices();
	}
	
	final void loadWashServices() {
        //获取洗车服务列表
        WashDetailListParser parser = new WashDetailListParser();
        
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", token);
		params.put("userId", userId);
		
		// Only the token and userId are sent, so the list does not depend on washId; 100001 is the
		// what value matched in handleResult and handleFailure.
		HttpManager.getInstance().requestJson("https://api.carservice.example:8088/wash/getWashServiceList.htm", params, 100001, serviceHandler, parser, getApplicationContext());
		
    }
	
	@Override
	public void initListeners() {
		backView.setOnClickListener(this);
		serviceListView.setOnRefreshListener(new SelectWashServiceRefreshListener(this));
		serviceListView.setOnLastItemVisibleListener(new SelectWashServiceBottomListener(this));		
		backLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_tv_left:
		case R.id.title_rl_left:
			goBack();
			break;
		}
	}
	
	@Override
	protected void initTitleViews() {
		((TextView) findViewById(R.id.title_tv_name)).setText("选择服务");
		backView = (TextView) findViewById(R.id.title_tv_left);
		backView.setBackgroundResource(R.drawable.title_back);
		backLayout = findViewById(R.id.title_rl_left);
	}
	
	
	@Override
	protected void handleResult(int requestWhat, Object resultData) {
		super.handleResult(requestWhat, resultData);
		
		switch (requestWhat) {
		case 100001: //洗车服务详细列表
			serviceListView.onRefreshComplete();
			washServices = (ArrayList<WashDetailModel>) resultData;
			
			// The adapter receives this activity twice, as Context and as a further argument, plus
			// washId; every reply builds a new adapter that replaces the old list.
			WashServiceAdapter listViewAdapter = new WashServiceAdapter(this, washServices, washId, this);
			serviceListView.setAdapter(listViewAdapter);
			break;

		default:
			break;
		}		
	}
	
	@Override
	protected void handleFailure(int requestWhat, Object resultData) {
		super.handleFailure(requestWhat, resultData);
		
		switch (requestWhat) {
		case 100001: //洗车服务详细列表
			serviceListView.onRefreshComplete();
			// Failure stops the spinner and shows a toast; any list already shown stays visible.
			KSApplication.getInstance().showToast("洗车套餐失败!");
			break;

		default:
			break;
		}
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// With no data, nothing is returned and the screen stays open.
		if(data == null) return;
		switch(requestCode){
		case 100:
			// Only request code 100 is handled; the package arrives under "washService" and is
			// kept in selectedService before being forwarded.
			selectedService = (WashDetailModel) data.getSerializableExtra("washService");
			Intent intent = new Intent(this, HomeWashActivity.class);
			intent.putExtra("washService", selectedService);
			// It is returned with RESULT_CANCELED, so the caller has to read the data without
			// relying on RESULT_OK.
			setResult(RESULT_CANCELED, intent);
			goBack();
			break;
		}		
	}
}
