/*
 * Fetches the car colours available to the user and shows their names in a pull-to-refresh list.
 * initViews reads the stored user id and token, then calls loadCarColors. handleResult turns the
 * response, under request code 10018, into one row per colour. Item clicks, pull-to-refresh and
 * reaching the list end are handed to separate listener objects that receive this activity.
 */
package com.kuaishou.view.activity;

import android.view.View;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.kuaishou.application.KSApplication;
import com.kuaishou.client.R;
import com.kuaishou.model.ColorModel;
import com.kuaishou.net.HttpManager;
import com.kuaishou.parser.ColorListParser;
import com.kuaishou.pulltorefresh.library.PullToRefreshListView;
import com.kuaishou.util.PrefsUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectCarColorActivity extends BaseActivity implements
		View.OnClickListener {
	private PullToRefreshListView colorList;
	private TextView titleLeftText;
	private String userId;
	private String token;
	/**
	 * Kept in the order the rows are built from, so a row's position in the adapter data matches
	 * its index here.
	 */
	List<ColorModel> colors;

	final void loadCarColors() {
		ColorListParser parser = new ColorListParser();
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", token);
		params.put("userId", userId);
		HttpManager.getInstance().requestJson(
				"https://api.carservice.example:8088/customer/myCar/getCarColor.htm", params,
				10018, serviceHandler, parser,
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
		case 10018:
			// Each colour becomes a one-entry map whose key series SimpleAdapter binds to
			// car_tv_series in car_series_item. A refresh replaces the adapter outright.
			colors = (List<ColorModel>) data;
			List<Map<String, String>> colorValues = new ArrayList<Map<String, String>>();
			for (int i = 0; i < colors.size(); i++) {
				Map<String, String> map = new HashMap<String, String>();
				map.put("series", colors.get(i).colorName);
				colorValues.add(map);
			}
			SimpleAdapter adapter = new SimpleAdapter(this, colorValues,
					R.layout.car_series_item, new String[] { "series" },
					new int[] { R.id.car_tv_series });
			colorList.setAdapter(adapter);
			// The refresh indicator stops only after the new adapter is set.
			colorList.onRefreshComplete();
			break;
		}

	}

	@Override
	public void initViews() {
		colorList = (PullToRefreshListView) findViewById(R.id.car_prl_color);
		// Both values must be read before loadCarColors, which puts them into the request.
		userId = PrefsUtil.getUserString(this, "user_id");
		token = PrefsUtil.getUserString(this, "token");
		loadCarColors();
	}

	@Override
	protected void handleFailure(int requestCode, Object data) {
		super.handleFailure(requestCode, data);
		switch (requestCode) {
		case 10018:
			// On failure the refresh indicator is stopped as well, then the colour-fetch error
			// toast is shown.
			colorList.onRefreshComplete();
			KSApplication.getInstance().showToast("获取颜色失败!");
			break;
		}
	}

	@Override
	public void initListeners() {
		titleLeftText.setOnClickListener(this);
		colorList.setOnItemClickListener(new SelectColorItemClickListener(
				SelectCarColorActivity.this));
		colorList.setOnRefreshListener(new SelectColorRefreshListener(
				SelectCarColorActivity.this));
		colorList.setOnLastItemVisibleListener(new SelectColorLoadMoreListener(
				SelectCarColorActivity.this));
	}

	@Override
	protected void initTitleViews() {
		TextView titleName = (TextView) this.findViewById(R.id.title_tv_name);
		titleName.setText(R.string.select_color);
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
