/*
 * Lists the user's cars so that one can be picked for a wash, and returns the pick to the caller.
 * populateCarList posts the stored user id and token, and handleResult gives the parsed cars to a
 * WashCarAdapter whose select listener wraps this activity. reloadData and selectItem are
 * package-private, so objects in this package, such as the listener helpers built with this
 * activity, can call them. The add button opens SelectCarSeriesActivity.
 */
package com.kuaishou.view.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.kuaishou.application.KSApplication;
import com.kuaishou.client.R;
import com.kuaishou.model.MyCarModel;
import com.kuaishou.net.HttpManager;
import com.kuaishou.parser.CarListParser;
import com.kuaishou.pulltorefresh.library.PullToRefreshListView;
import com.kuaishou.util.PrefsUtil;
import com.kuaishou.view.adapter.WashCarAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectWashCarActivity extends BaseActivity implements View.OnClickListener {

	private TextView backView;
	private String userId;
	private String token;
	private View backLayout;
	private PullToRefreshListView carListView;
	private View addView;
	
	@Override
	public int getLayoutId() {
		return R.layout.activity_select_wash_car;
	}

	@Override
	public void initViews() {
		userId = PrefsUtil.getUserString(SelectWashCarActivity.this, "user_id");
		token = PrefsUtil.getUserString(SelectWashCarActivity.this, "token");
		carListView = (PullToRefreshListView) findViewById(R.id.car_prl_all);
		addView = findViewById(R.id.car_tv_add);
		populateCarList();
	}

	 /**
     * 填充汽车列表
     */
    private void populateCarList() {
        CarListParser parser = new CarListParser();
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", userId);
        params.put("token", token);
        // The what value 10016 is the case handleResult matches to build the list.
        HttpManager.getInstance().requestJson("https://api.carservice.example:8088/customer/myCar/getUserCarsList.htm",
                params, 10016, serviceHandler, parser, getApplicationContext());
    }
    
    @Override
	protected void handleResult(int requestWhat, Object resultData) {
		switch (requestWhat) {
		case 10016:
			// Each reply builds a new adapter, so a refresh replaces the whole list; the spinner
			// is stopped only after the new adapter is set.
			WashCarAdapter adapter = new WashCarAdapter(this, (List<MyCarModel>) resultData);
			adapter.setListener(new SelectWashCarSelectListener(this));
			carListView.setAdapter(adapter);
			carListView.onRefreshComplete();
			break;
		default:
			break;
		}
	} 
    
    @Override
	protected void handleFailure(int requestWhat, Object resultData) {
		super.handleFailure(requestWhat, resultData);
		switch (requestWhat) {
		default:
			break;
		}
	}

	/**
	 * Re-sends the same request; its reply goes through handleResult again and replaces the list.
	 */
	final void reloadData() {
		populateCarList();
    }
	
	/**
	 * The car goes back under "myCar" with RESULT_OK, and then the screen closes.
	 */
	final void selectItem(MyCarModel car) {
		Intent intent = new Intent();
		intent.putExtra("myCar", car);
		setResult(RESULT_OK, intent);
		goBack();
    }
	
	
	@Override
	public void initListeners() {
		backView.setOnClickListener(this);
		backLayout.setOnClickListener(this);
		addView.setOnClickListener(this);
		// Only pull-to-refresh is wired here; row selection comes through the listener that
		// handleResult attaches to each new adapter.
		carListView.setOnRefreshListener(new SelectWashCarRefreshListener(this));
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_tv_left:
		case R.id.title_rl_left:
			goBack();
			break;

		case R.id.car_tv_add:
			KSApplication.getInstance().startActivity(SelectWashCarActivity.this, SelectCarSeriesActivity.class, null);
			break;
		}
	}
	
	@Override
	protected void initTitleViews() {
		backLayout = findViewById(R.id.title_rl_left);
		backView = (TextView) findViewById(R.id.title_tv_left);
		backView.setBackgroundResource(R.drawable.title_back);
		((TextView) findViewById(R.id.title_tv_name)).setText("选择车辆");
	}
}
