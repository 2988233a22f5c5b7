/*
 * Lets the user pick a car in two steps: a brand list sorted by pinyin initial, then a series
 * screen opened for the chosen brand. initViews reads the caller's "from" tag and the stored
 * credentials, then requests the brand list; handleResult sorts the reply into carListView, and
 * the SideBar jumps through it by letter. onItemClick picks a request code from the "from" tag,
 * and onActivityResult uses that code to build the result Intent before going back. A second
 * result path fills the sliding layer's expandable list with level 2 and level 3 cars, and
 * onChildClick reads its choice back from rootCar.
 */
package com.kuaishou.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.kuaishou.application.KSApplication;
import com.kuaishou.client.R;
import com.kuaishou.model.CarLevel1Model;
import com.kuaishou.model.CarLevel2Model;
import com.kuaishou.model.CarLevel3Model;
import com.kuaishou.model.CarModel;
import com.kuaishou.model.MyCarModel;
import com.kuaishou.net.HttpManager;
import com.kuaishou.parser.CarBrandListParser;
import com.kuaishou.util.PrefsUtil;
import com.kuaishou.view.adapter.CarExpandableAdapter;
import com.kuaishou.view.adapter.CarTypeAdapter;
import com.kuaishou.view.base.HomeFragment;
import com.kuaishou.view.common.SlidingLayer;
import com.kuaishou.view.common.sortlistview.CarModelComparator;
import com.kuaishou.view.common.sortlistview.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ChooseCarActivity extends BaseActivity implements // 选择车辆界面
		View.OnClickListener, AdapterView.OnItemClickListener, ExpandableListView.OnChildClickListener,
		SideBar.OnLetterTouchListener {

	private TextView leftTitleView;
	private View leftLayoutView;
	private CarTypeAdapter carAdapter;
	private ListView carListView;
	private SideBar sideBar;
	private TextView dialogView;
	private SlidingLayer slidingLayer;
	private ExpandableListView expandableListView;
	private List<CarModel> carModels;
	private CarModelComparator pinyinComparator;
	private CarExpandableAdapter expandAdapter;
	private List<CarExpandableAdapter.CarGroup> groupItems;
	private CarLevel1Model rootCar;
	/**
	 * Level 2 children of rootCar, in the order they were turned into expandable groups.
	 */
	List<CarLevel2Model> childCars;
	/**
	 * Caller tag from the "from" extra, compared in onItemClick against activity simple names.
	 */
	private String fromPage;
	private String userId, token;
	/**
	 * Sets sortLetters and allLetters on each model in place and returns a new list holding the
	 * same objects. Each pinyin must be non-null and non-empty, because substring(0, 1) is taken
	 * without a check. For example, "aodi" gives sortLetters "A", while a pinyin starting with a
	 * digit gives "#".
	 */
	private List<CarModel> sortCarModels(List<CarModel> carModels) {
		List<CarModel> sortModels = new ArrayList<CarModel>();
		CarModel tempModel = new CarModel();
		for (int i = 0; i < carModels.size(); i++) {
			tempModel = carModels.get(i);
			String tempPinYin = tempModel.pinyin;
			String firstPinyin = tempPinYin.substring(0, 1).toUpperCase(
					Locale.getDefault());
			tempModel.allLetters = tempPinYin;
			if (firstPinyin.matches("[A-Z]")) {
				tempModel.sortLetters = firstPinyin.toUpperCase(Locale
						.getDefault());
			} else {
				tempModel.sortLetters = "#";
			}
			sortModels.add(tempModel);
		}
		return sortModels;
	}

	/**
	 * parentId "0" with level "1" asks for the top level of the car tree. The reply comes back
	 * through serviceHandler as code 10012.
	 */
	private void requestCarList() {
		CarBrandListParser parser = new CarBrandListParser();
		Map<String, String> params = new HashMap<String, String>();
		params.put("parentId", "0");
		params.put("level", "1");
		params.put("userId", userId);
		params.put("token", token);
		HttpManager.getInstance().requestJson("https://api.carservice.example:8088/customer/myCar/getCarsList.htm",
				params, 10012, serviceHandler, parser,
				getApplicationContext());
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_choose_car;
	}

	@Override
	protected void handleResult(int what, Object obj) {
		switch (what) {
		// The sorted list replaces any earlier one, and a new CarTypeAdapter is built over it,
		// which onTouchingLetterChanged and onItemClick then use.
		case 10012:
			carModels = sortCarModels((List<CarModel>) obj);
			Collections.sort(carModels, pinyinComparator);
			carAdapter = new CarTypeAdapter(this, carModels);
			carListView.setAdapter(carAdapter);
			break;
		// Builds one group per level 2 car, holding its level 3 children in the same order. For
		// example, two series with 3 and 1 models give two groups of sizes 3 and 1. This shared
		// order is what lets onChildClick index rootCar directly.
		case 10013:
			expandAdapter = new CarExpandableAdapter(this);
			rootCar = (CarLevel1Model) obj;
			childCars = rootCar.getChildCars();
			groupItems = expandAdapter.getGroups();
			for (int i = 0; i < childCars.size(); i++) {
				CarExpandableAdapter.CarGroup group = new CarExpandableAdapter.CarGroup();
				group.level2Model = childCars.get(i);
				for (int j = 0; j < childCars.get(i).getChildCars().size(); j++) {
					CarLevel3Model carLevel3 = childCars.get(i)
							.getChildCars().get(j);
					group.children.add(carLevel3);
				}
				groupItems.add(group);
			}
			expandAdapter.setGroups(groupItems);
			expandableListView.setAdapter(expandAdapter);
			// The layer opens only once the adapter is set, so it never shows an empty list.
			slidingLayer.openLayer(true);
			break;
		default:
			break;
		}
	}

	@Override
	public void onTouchingLetterChanged(String s) {
		// Letters touched before the list has loaded are ignored. A result of -1 means no entry
		// starts with that letter, and the selection stays where it was.
		if (carAdapter != null && !TextUtils.isEmpty(s)) {
			int position = carAdapter.getPositionForSection(s.charAt(0));
			if (position != -1) {
				carListView.setSelection(position);
			}
		}
	}

	@Override
	public void initViews() {
		// Each of these fields is read here, before requestCarList sends them as parameters.
		fromPage = getIntent().getStringExtra("from");
		userId = PrefsUtil.getUserString(this, "user_id");
		token = PrefsUtil.getUserString(this, "token");
		pinyinComparator = new CarModelComparator();
		sideBar = (SideBar) findViewById(R.id.sidebar);
		dialogView = (TextView) findViewById(R.id.dialog);
		slidingLayer = (SlidingLayer) findViewById(R.id.choosecar_sl_car);
		// The SideBar shows the touched letter in dialogView.
		sideBar.setTextView(dialogView);
		carListView = (ListView) findViewById(R.id.lv_car);
		expandableListView = (ExpandableListView) findViewById(R.id.expandablelistview);
		requestCarList();
	}

	@Override
	protected void handleFailure(int what, Object obj) {
		super.handleFailure(what, obj);
	}

	@Override
	public void initListeners() {
		leftTitleView.setOnClickListener(this);
		leftLayoutView.setOnClickListener(this);
		sideBar.setOnTouchingLetterChangedListener(this);
		carListView.setOnItemClickListener(this);
		expandableListView.setOnChildClickListener(this);
	}

	@Override
	protected void initTitleViews() {
		leftLayoutView = findViewById(R.id.title_rl_left);
		leftTitleView = (TextView) findViewById(R.id.title_tv_left);
		leftTitleView.setBackgroundResource(R.drawable.title_back);
		TextView titleView = (TextView) findViewById(R.id.title_tv_name);
		titleView.setText(R.string.title_activity_choose_car);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Every non-null reply ends this screen through goBack, even for request codes with no
		// case here, such as 100 from onChildClick. The car extra is forwarded under
		// RESULT_CANCELED, addressed to MyCarActivity or CarInfoActivity according to the code
		// that onItemClick chose.
		if (data != null) {
			Intent it;
			switch (requestCode) {
			case 65537:
				it = new Intent(ChooseCarActivity.this, MyCarActivity.class);
				it.putExtra("myCar",
						(MyCarModel) data.getSerializableExtra("myCar"));
				setResult(RESULT_CANCELED, it);
				break;
			case 65539:
				it = new Intent(ChooseCarActivity.this, MyCarActivity.class);
				it.putExtra("myCar",
						(MyCarModel) data.getSerializableExtra("myCar"));
				setResult(RESULT_CANCELED, it);
				break;
			case 1048611:
				MyCarModel carModel = (MyCarModel) data.getSerializableExtra("myCar");
				Intent intent = new Intent(ChooseCarActivity.this,
						CarInfoActivity.class);
				intent.putExtra("myCar", carModel);
				setResult(RESULT_CANCELED, intent);
				break;
			// The empty-"from" path sends back no car extra.
			case 65538:
				it = new Intent(ChooseCarActivity.this, MyCarActivity.class);
				setResult(RESULT_CANCELED, it);
				break;
			default:
				break;
			}
			goBack();
		}
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		// Indexes rootCar rather than the adapter, relying on the groups built in handleResult
		// case 10013 having the same order.
		CarLevel3Model carModel = (CarLevel3Model) rootCar.getChildCars()
				.get(groupPosition).getChildCars().get(childPosition);
		slidingLayer.closeLayer(true);
		String carId = String.valueOf(carModel.getCarId());
		Intent intent = new Intent(getApplicationContext(), MileageActivity.class);
		intent.putExtra("from", ChooseCarActivity.class.getSimpleName());
		intent.putExtra("carId", carId);
		// Returns false, so the click is not reported as consumed.
		startActivityForResult(intent, 100);
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_tv_left:
		case R.id.title_rl_left:
			goBack();
			break;

		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (carAdapter != null) {
			// The brand id becomes the parentId for the series screen.
			String carId = String.valueOf(((CarModel) carAdapter.getItem(position)).carId);
			Intent intent = new Intent(ChooseCarActivity.this,
					SelectCarSeriesActivity.class);
			intent.putExtra("parentId", carId);
			intent.putExtra("topCarName",((CarModel) carAdapter.getItem(position)).name);
			intent.putExtra("from", fromPage);
			// Request codes match the cases in onActivityResult. An empty "from" gives 65538,
			// CarInfoActivity gives 1048611, HomeWashActivity gives 65537 and FixHomeActivity
			// gives 65539. The two HomeFragment-prefixed tags open the series screen through
			// KSApplication without asking for a result. Any other tag does nothing.
			if (TextUtils.isEmpty(fromPage)) {
				startActivityForResult(intent, 65538);
			} else if (CarInfoActivity.class.getSimpleName().equals(fromPage)) {
				intent.putExtra("from", fromPage);
				startActivityForResult(intent, 1048611);
			} else if (HomeWashActivity.class.getSimpleName().equals(fromPage)) {
				intent.putExtra("from", fromPage);
				startActivityForResult(intent,
						65537);
			} else if (FixHomeActivity.class.getSimpleName().equals(fromPage)) {
				intent.putExtra("from", fromPage);
				startActivityForResult(intent,
						65539);
			} else if ((HomeFragment.class.getSimpleName() + FixHomeActivity.class.getSimpleName()).equals(fromPage)) {
				Bundle bundle = new Bundle();
				bundle.putString("from", fromPage);
				bundle.putString("parentId", carId);
				bundle.putString("topCarName",((CarModel) carAdapter.getItem(position)).name);
				KSApplication.getInstance().openActivity(this, SelectCarSeriesActivity.class, bundle);
			} else if ((HomeFragment.class.getSimpleName() + FixShopActivity.class.getSimpleName()).equals(fromPage)) {
				Bundle bundle = new Bundle();
				bundle.putString("from", fromPage);
				bundle.putString("parentId", carId);
				bundle.putString("topCarName",((CarModel) carAdapter.getItem(position)).name);
				KSApplication.getInstance().openActivity(this, SelectCarSeriesActivity.class, bundle);
			}

		}
	}
}
