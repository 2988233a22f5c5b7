/*
 * Shows the car series under a parent brand and reports a chosen car back to the screen that
 * opened it. initViews reads the parent id and the stored user id and token, then loadCarSeries
 * posts them with level "2". The reply comes back through serviceHandler into handleResult, which
 * turns each CarModel name into a list row. Taps, pull-to-refresh and reaching the list bottom are
 * handed to helper listener objects built with this activity. When a later screen returns a car,
 * onActivityResult forwards it to the caller and closes.
 */
package com.kuaishou.view.activity;

import android.content.Intent;
import android.view.View;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.kuaishou.client.R;
import com.kuaishou.model.CarModel;
import com.kuaishou.model.MyCarModel;
import com.kuaishou.net.HttpManager;
import com.kuaishou.parser.CarBrandListParser;
import com.kuaishou.pulltorefresh.library.PullToRefreshListView;
import com.kuaishou.util.PrefsUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectCarSeriesActivity extends BaseActivity implements View.OnClickListener {

	private TextView backView;
	private PullToRefreshListView seriesListView;
	private String userId;
	private String token;
	String parentId;
	String from;
	/**
	 * Replaced on every successful load; row i of the adapter shows carModels.get(i).name.
	 */
	List<CarModel> carModels;
	String topCarName;

	@Override
	public int getLayoutId() {
		return R.layout.activity_select_car_series;
	}

	@Override
	public void initViews() {
		Intent intent = getIntent();
		from = intent.getStringExtra("from");
		userId = PrefsUtil.getUserString(SelectCarSeriesActivity.this, "user_id");
		token = PrefsUtil.getUserString(SelectCarSeriesActivity.this, "token");
		parentId = intent.getStringExtra("parentId");
		topCarName = intent.getStringExtra("topCarName");
		seriesListView = (PullToRefreshListView) findViewById(R.id.car_prl_series);

		loadCarSeries(parentId, "2");
	}

	/**
	 * Both values go into the request together with the user id and token read in initViews, so
	 * this must not run before those fields are set. The what value 10012 is what handleResult and
	 * handleFailure match to recognise this reply.
	 */
	void loadCarSeries(String parentId, String level) {
		CarBrandListParser parser = new CarBrandListParser();
		Map<String, String> params = new HashMap<String, String>();
		params.put("parentId", parentId);
		params.put("level", level);
		params.put("userId", userId);
		params.put("token", token);

		HttpManager.getInstance().requestJson("https://api.carservice.example:8088/customer/myCar/getCarsList.htm",
				params, 10012, serviceHandler,
				parser, this.getApplicationContext());
	}

	@Override
	public void initListeners() {
		// backView is assigned in initTitleViews, so that method has to have run before this one.
		backView.setOnClickListener(this);
		seriesListView.setOnItemClickListener(new SelectCarSeriesItemClickListener(this));
		seriesListView.setOnRefreshListener(new SelectCarSeriesRefreshListener(this));
		seriesListView.setOnLastItemVisibleListener(new SelectCarSeriesBottomListener(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_tv_left:
			goBack();
			break;
		}
	}

	@Override
	protected void initTitleViews() {
		((TextView) findViewById(R.id.title_tv_name))
				.setText(R.string.select_series);
		backView = (TextView) findViewById(R.id.title_tv_left);
		backView.setBackgroundResource(R.drawable.title_back);
	}

	@Override
	protected void handleResult(int requestWhat, Object resultData) {
		super.handleResult(requestWhat, resultData);
		switch (requestWhat) {
		case 10012:
			// The spinner is stopped here and in handleFailure, so it ends whether the call
			// succeeds or fails.
			seriesListView.onRefreshComplete();
			carModels = (List<CarModel>) resultData;
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();

			// Each model becomes a one-entry map under "series", which the SimpleAdapter below
			// binds to car_tv_series; three models give three rows, in the order the parser
			// returned them.
			for (int i = 0; i < carModels.size(); i++) {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("series", carModels.get(i).name);
				list.add(map);
			}

			// 生成适配器
			SimpleAdapter listViewAdapter = new SimpleAdapter(this, list,
					R.layout.car_series_item, new String[] { "series" },
					new int[] { R.id.car_tv_series });
			seriesListView.setAdapter(listViewAdapter);
			break;

		default:
			break;

		}
	}

	@Override
	protected void handleFailure(int requestWhat, Object resultData) {
		super.handleFailure(requestWhat, resultData);
		seriesListView.onRefreshComplete();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A child screen that closes without data leaves this screen open and sends nothing back.
		if (data == null)
			return;
		Intent intent = new Intent(SelectCarSeriesActivity.this,
				ChooseCarActivity.class);
		// Both request codes copy the "myCar" car into the reply; any other code still replies,
		// but with no car attached.
		switch (requestCode) {

		case 65537:
			intent.putExtra("myCar", (MyCarModel) data
					.getSerializableExtra("myCar"));
			break;

		case 65539:
			intent.putExtra("myCar", (MyCarModel) data
					.getSerializableExtra("myCar"));
			break;
		}
		// The car travels back with RESULT_CANCELED, not RESULT_OK, so a caller that checks only
		// for RESULT_OK will not see it.
		this.setResult(RESULT_CANCELED, intent);
		goBack();
	}
}
