/*
 * Lists the car series under a parent car, passed in as the carId extra, in a pull-to-refresh
 * list. loadCarSeries sends carId with the stored token and user id under request code 10036.
 * handleResult maps each returned MyCarModel's name to a row. The screen reuses the colour
 * screen's layout, so its list is found by car_prl_color; clicks, refresh and end-of-list events
 * go to listener objects built with this activity.
 */
package com.kuaishou.view.activity;

import android.view.View;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.kuaishou.application.KSApplication;
import com.kuaishou.client.R;
import com.kuaishou.model.MyCarModel;
import com.kuaishou.net.HttpManager;
import com.kuaishou.parser.CarListParser;
import com.kuaishou.pulltorefresh.library.PullToRefreshListView;
import com.kuaishou.util.PrefsUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择汽车型号
 */
public class SelectCarPatternActivity extends BaseActivity implements
		View.OnClickListener {

	private TextView titleLeftText;
	private PullToRefreshListView seriesList;
	/**
	 * Holds the models in row order, so each row built in handleResult lines up with its
	 * MyCarModel.
	 */
	List<MyCarModel> cars;
	private String userId;
	private String token;
	private String carId;

	final void loadCarSeries() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", token);
		params.put("userId", userId);
		params.put("carId", carId);
		HttpManager.getInstance()
				.requestJson(
						"https://api.carservice.example:8088/customer/myCar/getCarsByParentId.htm",
						params, 10036,
						serviceHandler, new CarListParser(),
						getApplicationContext());
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_select_car_color;
	}

	@Override
	protected void handleResult(int requestCode, Object data) {
		super.handleResult(requestCode, data);
		switch (requestCode) {
		case 10036:
			// The refresh state ends before the rows are rebuilt, unlike the colour screen, where
			// it ends after.
			seriesList.onRefreshComplete();
			cars = (List<MyCarModel>) data;
			List<Map<String, String>> values = new ArrayList<Map<String, String>>();
			for (int i = 0; i < cars.size(); i++) {
				Map<String, String> map = new HashMap<String, String>();
				map.put("series", cars.get(i).getName());
				values.add(map);
			}
			SimpleAdapter adapter = new SimpleAdapter(this, values,
					R.layout.car_series_item, new String[] { "series" },
					new int[] { R.id.car_tv_series });
			seriesList.setAdapter(adapter);
			break;
		}
	}

	@Override
	public void initViews() {
		// carId must be read before loadCarSeries, since it is the parent id the request sends; a
		// missing extra leaves it null.
		carId = getIntent().getStringExtra("carId");
		seriesList = (PullToRefreshListView) findViewById(R.id.car_prl_color);
		userId = PrefsUtil.getUserString(this, "user_id");
		token = PrefsUtil.getUserString(this, "token");
		loadCarSeries();
	}

	@Override
	protected void handleFailure(int requestCode, Object data) {
		super.handleFailure(requestCode, data);
		switch (requestCode) {
		case 10036:
			// Failure also stops the refresh indicator before the series-fetch error toast is
			// shown.
			seriesList.onRefreshComplete();
			KSApplication.getInstance().showToast("获取车系失败!");
			break;
		}
	}

	@Override
	public void initListeners() {
		titleLeftText.setOnClickListener(this);
		seriesList
				.setOnItemClickListener(new SelectPatternItemClickListener(this));
		seriesList.setOnRefreshListener(new SelectPatternRefreshListener(this));
		seriesList
				.setOnLastItemVisibleListener(new SelectCarPatternBottomListener(
						this));
	}

	@Override
	protected void initTitleViews() {
		TextView titleName = (TextView) this.findViewById(R.id.title_tv_name);
		titleName.setText(R.string.select_pattern);
		titleLeftText = (TextView) this.findViewById(R.id.title_tv_left);
		titleLeftText.setBackgroundResource(R.drawable.title_back);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_tv_left:
			goBack();
			break;
		}
	}

}
