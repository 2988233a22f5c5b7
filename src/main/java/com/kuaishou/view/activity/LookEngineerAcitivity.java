/*
 * Shows the engineers of one business. initViews reads the stored user id and token plus the busId
 * intent extra and requests the list with request code 1000; handleResult then fills the ListView
 * with an EngineerAdapter built from the parsed list. initListeners registers a click on the back
 * view that initTitleViews finds, so initTitleViews must have run first, and a click on that view
 * calls goBack.
 */
package com.kuaishou.view.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.kuaishou.client.R;
import com.kuaishou.net.HttpManager;
import com.kuaishou.parser.EngineerListParser;
import com.kuaishou.util.PrefsUtil;
import com.kuaishou.view.adapter.EngineerAdapter;

import java.util.HashMap;
import java.util.List;

/**
 * description：工程师列表
 */
public class LookEngineerAcitivity extends BaseActivity implements
		View.OnClickListener {

	private ListView engineerListView;

	private View titleBackView;

	private String userId;

	private String token;

	@Override
	public int getLayoutId() {
		return R.layout.activity_lookengineer;
	}

	@Override
	protected void handleResult(int requestCode, Object result) {
		super.handleResult(requestCode, result);
		switch (requestCode) {
		// 工程师列表
		case 1000:
			// The raw List cast relies on EngineerListParser having parsed the reply; each result
			// that arrives replaces the adapter.
			List data = (List) result;
			EngineerAdapter adapter = new EngineerAdapter(getApplicationContext(), data);
			engineerListView.setAdapter(adapter);
			break;
		}
	}

	@Override
	public void initViews() {
		userId = PrefsUtil.getUserString(this, "user_id");
		token = PrefsUtil.getUserString(this, "token");
		
		// busId comes from the launching intent; if the extra is missing, null is put in the
		// request map.
		String busId = getIntent().getStringExtra("busId");
		engineerListView = (ListView) findViewById(R.id.enginner_lv_all);
		EngineerListParser parser = new EngineerListParser();
		HashMap<String, String> datas = new HashMap<String, String>();
		datas.put("busId", busId);
		datas.put("userId", userId);
		datas.put("token", token);
		HttpManager.getInstance().requestJson(
				"https://api.carservice.example:8088/customer/storeMaintenance/getEnginnersList.htm", datas,
				1000,serviceHandler,parser, getApplicationContext());
	}

	@Override
	protected void handleFailure(int requestCode, Object result) {
		super.handleFailure(requestCode, result);
	}

	@Override
	public void initListeners() {
		titleBackView.setOnClickListener(this);
	}

	@Override
	protected void initTitleViews() {
		TextView titleText = (TextView) findViewById(R.id.title_tv_name);
		titleText.setText(this.getResources().getString(
				R.string.title_engineer_list));
		titleBackView = findViewById(R.id.title_iv_left);
		titleBackView.setBackgroundResource(R.drawable.title_back);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_iv_left:
			goBack();
			break;
		}
	}

}
