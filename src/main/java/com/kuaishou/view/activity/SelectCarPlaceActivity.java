/*
 * Shows a fixed list of places from the car_place string array resource, with no network request.
 * loadPlaces wraps each string in a one-entry map under the series key, so the shared
 * car_series_item row layout can display it. Item clicks go to SelectCarPlaceItemClickListener,
 * which receives this activity.
 */
package com.kuaishou.view.activity;

import android.view.View;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.kuaishou.client.R;
import com.kuaishou.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectCarPlaceActivity extends BaseActivity implements
		View.OnClickListener {
	private PullToRefreshListView placeList;
	private TextView titleLeftText;
	/**
	 * Filled by loadPlaces in the same order as the rows, so a row position indexes the chosen
	 * string; protected, so it can be reached outside this class.
	 */
	protected String[] places;

	private void loadPlaces() {
		List<Map<String, String>> placeValues = new ArrayList<Map<String, String>>();
		places = getResources().getStringArray(R.array.car_place);
		for (int i = 0; i < places.length; i++) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("series", places[i]);
			placeValues.add(map);
		}
		SimpleAdapter adapter = new SimpleAdapter(this, placeValues,
				R.layout.car_series_item, new String[] { "series" },
				new int[] { R.id.car_tv_series });
		placeList.setAdapter(adapter);
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_select_car_place;
	}

	@Override
	public void initViews() {
		placeList = (PullToRefreshListView) findViewById(R.id.car_prl_place);
		loadPlaces();
	}

	@Override
	public void initListeners() {
		// Relies on initTitleViews having set titleLeftText; unlike the other pickers, no refresh
		// or end-of-list listener is registered.
		titleLeftText.setOnClickListener(this);
		placeList.setOnItemClickListener(new SelectCarPlaceItemClickListener(
				SelectCarPlaceActivity.this));
	}

	@Override
	protected void initTitleViews() {
		TextView titleName = (TextView) this.findViewById(R.id.title_tv_name);
		titleName.setText(R.string.car_place);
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
