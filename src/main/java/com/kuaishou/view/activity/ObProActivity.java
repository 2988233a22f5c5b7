/*
 * Shows a pull-to-refresh list of nearby shops fetched from the server for the coordinates passed
 * in the intent, and lets the user switch between two business types and pick a sort order.
 * initViews reads the intent and the car, builds the sort popup and makes the first loadShops
 * call. initListeners routes clicks to onClick, which updates the selection state and sortLabel
 * before calling loadShops again. loadShops posts an asynchronous JSON request tagged 10000, and
 * the reply comes back through handleResult or handleFailure, which rebuild the list adapter or
 * show a toast and always end the refresh animation. The busType and sortLabel fields carry the
 * user's last choice between these calls.
 */
package com.kuaishou.view.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kuaishou.application.KSApplication;
import com.kuaishou.client.R;
import com.kuaishou.model.MapLatLong;
import com.kuaishou.model.MyCarModel;
import com.kuaishou.model.ShopMapModel;
import com.kuaishou.net.HttpManager;
import com.kuaishou.parser.ShopMapListParser;
import com.kuaishou.pulltorefresh.library.PullToRefreshListView;
import com.kuaishou.util.AppNavigator;
import com.kuaishou.util.Logger;
import com.kuaishou.util.PrefsUtil;
import com.kuaishou.view.adapter.ShopMapAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 下单--上门保养
 * 
 */
public class ObProActivity extends BaseActivity implements View.OnClickListener {

	private View backButton;
	private View regularShopView;
	private View unregularShopView;
	private RelativeLayout titleLayout;
	private TextView recommendSortView;
	private TextView recommendShopView;

	private TextView distanceView;
	private TextView evaluateView;
	private TextView priceView;
	private View maskView;
	/**
	 * Coordinates from the intent extra mapLatLong; every loadShops call reads them, so the extra
	 * must be present before initViews ends.
	 */
	private MapLatLong mapLatLong;

	private PullToRefreshListView shopListView;

	MyCarModel myCarModel;
	private PopupWindow sortPopup;
	/**
	 * Text shown on the sort view once a load succeeds; it is set before each loadShops call, so a
	 * failed or empty reply leaves the previous label on screen.
	 */
	private String sortLabel;
	/**
	 * Business type of the last request, reused by the distance and rank choices so that sorting
	 * stays on the current tab.
	 */
	String busType;
	String sortType;

	/**
	 * Cached from PrefsUtil on the first loadShops call and reread only while still empty.
	 */
	private String token;
	private String userId;
	
	/**
	 * Last list returned for code 10000; it can be null or empty when the reply holds no shops.
	 */
	List<ShopMapModel> shopList;

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.kuaishou.view.activity.BaseActivity#getLayoutId()
	 */
	@Override
	public int getLayoutId() {

		return R.layout.activity_obpro;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.kuaishou.view.activity.BaseActivity#handleResult(int,
	 * java.lang.Object)
	 */
	@SuppressWarnings("unchecked")
	@Override
	protected void handleResult(int what, Object result) {
		super.handleResult(what, result);
		switch (what) {
		case 10000:
			// The result for request 10000 is cast to a shop list; a null or empty list is treated
			// as no shops found.
			shopList = (List<ShopMapModel>) result;
			if (shopList != null && shopList.size() > 0) {
				// A new adapter is built for each reply, so the list shows exactly the latest
				// result.
				ShopMapAdapter shopMapAdapter = new ShopMapAdapter(this,
						shopList);
				shopListView.setAdapter(shopMapAdapter);
				shopMapAdapter.notifyDataSetChanged();
				shopListView.onRefreshComplete();
				// With 5 shops, for example, the recommend_shops format receives 5, and the sort
				// view takes the label chosen before the request.
				recommendShopView.setText(String.format(
						getString(R.string.recommend_shops), shopList.size()));
				recommendSortView.setText(sortLabel);

			} else {
				// The refresh indicator is stopped in both branches so a pull gesture never stays
				// spinning; the list keeps its previous adapter.
				shopListView.onRefreshComplete();

				KSApplication.getInstance().showToast(getString(R.string.not_get_shop));
			}
			break;
		default:
			break;
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.kuaishou.view.activity.BaseActivity#initViews()
	 */
	@Override
	public void initViews() {

		// Starts with the filter label, matching the first loadShops call, which sends an empty
		// order.
		sortLabel = getString(R.string.filter);
		mapLatLong = (MapLatLong) this.getIntent().getSerializableExtra(
				"mapLatLong");
		backButton = this.findViewById(R.id.title_iv_back);
		regularShopView = this.findViewById(R.id.obpro_tv_regular_shop);
		unregularShopView = this.findViewById(R.id.obpro_tv_unregular_shop);
		titleLayout = (RelativeLayout) findViewById(R.id.obpro_rl_title);
		TextView carNameView = (TextView) this.findViewById(R.id.obpro_tv_car);
		recommendSortView = (TextView) this
				.findViewById(R.id.obpro_tv_recommend_sort);
		recommendShopView = (TextView) this
				.findViewById(R.id.obpro_tv_recommend_shop);
		shopListView = (PullToRefreshListView) this
				.findViewById(R.id.obpro_prl_shop);

		// The regular tab is selected by default to match the busType "15" requested at the end of
		// initViews.
		regularShopView.setSelected(true);

		View sortWindow = View.inflate(this, R.layout.popupwindow_shop_sort,
				null);
		distanceView = (TextView) sortWindow
				.findViewById(R.id.obpro_tv_distance);
		evaluateView = (TextView) sortWindow
				.findViewById(R.id.obpro_tv_evaluate);
		maskView = sortWindow.findViewById(R.id.obpro_v_view);
		priceView = (TextView) sortWindow.findViewById(R.id.obpro_tv_price);
		// The popup is full width, as tall as its content and not focusable; onClick toggles it
		// just below the title bar.
		sortPopup = new PopupWindow(sortWindow,
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT, false);

		// Without a car the screen still loads shops, but loadShops then leaves carId out of the
		// request.
		myCarModel = AppNavigator.getMyCar(this);

		// 显示用户当前车型
		if (myCarModel != null) {
			Logger.debug("myCarModel:" + myCarModel.toString());
			AppNavigator.showMyCarName(this, carNameView, false);
		} else {
			KSApplication.getInstance().showToast(getString(R.string.tip_set_car));
		}

		// First load: business type 15 with no sort order.
		loadShops("15", "");

	}

	/**
	 * 按业务类型和排序方式请求附近的商家列表
	 */
	void loadShops(String busType, String orderStr) {

		// userId and token are read from preferences only while empty, so later loads reuse the
		// cached values.
		if (TextUtils.isEmpty(this.userId)) {
			userId = PrefsUtil.getUserString(ObProActivity.this, "user_id");
		}

		if (TextUtils.isEmpty(this.token)) {
			token = PrefsUtil.getUserString(ObProActivity.this, "token");
		}

		// Stored so that the sort options can reload the same business type.
		this.busType = busType;

		Map<String, String> dataMap = new HashMap<String, String>();
		dataMap.put("lon", String.valueOf(mapLatLong.longitude));
		// isRoomService and isVip are always sent as empty strings.
		dataMap.put("isRoomService", "");
		dataMap.put("lat", String.valueOf(mapLatLong.latitude));
		dataMap.put("isVip", "");
		dataMap.put("token", token);
		dataMap.put("userId", userId);
		dataMap.put("orderStr", orderStr);
		// carId is added only when a car is set.
		if (myCarModel != null)
			dataMap.put("carId", String.valueOf(myCarModel.getCarId()));

		dataMap.put("busType", busType);

		// The request runs asynchronously; 10000 is the code that handleResult and handleFailure
		// match, and ShopMapListParser turns the reply into the list that handleResult casts.
		HttpManager
				.getInstance()
				.requestJson(
						"https://api.carservice.example:8088/customer/homeMaintenance/getNearbyBusinessInfoList.htm",
						dataMap, 10000, serviceHandler,
						new ShopMapListParser(), this);

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.kuaishou.view.activity.BaseActivity#handleFailure(int,
	 * java.lang.Object)
	 */
	@Override
	protected void handleFailure(int what, Object result) {
		super.handleFailure(what, result);
		switch (what) {
		case 10000:
			// On failure the old list stays in place and the refresh indicator is stopped.
			KSApplication.getInstance().showToast(getString(R.string.get_shop_info_failed));
			shopListView.onRefreshComplete();
			break;

		default:
			break;
		}

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.kuaishou.view.activity.BaseActivity#initListeners()
	 */
	@Override
	public void initListeners() {
		backButton.setOnClickListener(this);
		regularShopView.setOnClickListener(this);
		unregularShopView.setOnClickListener(this);
		recommendSortView.setOnClickListener(this);
		shopListView.setOnRefreshListener(new ObProRefreshListener(this));
		shopListView.setOnItemClickListener(new ObProItemClickListener(this));
		shopListView.setOnLastItemVisibleListener(new ObProLoadMoreListener(
				this));
		// The popup's views share this listener, so onClick handles both screen ids and popup ids.
		distanceView.setOnClickListener(this);
		evaluateView.setOnClickListener(this);
		priceView.setOnClickListener(this);
		maskView.setOnClickListener(this);

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.obpro_tv_recommend_sort:
			// The sort view toggles the popup, so a second tap closes it.
			if (sortPopup.isShowing()) {
				sortPopup.dismiss();
			} else {
				sortPopup.setAnimationStyle(R.style.popwin_anim_style);
				sortPopup.showAsDropDown(titleLayout, 0, 0);
			}
			break;

		case R.id.title_iv_back: // 返回
			goBack();
			break;
		// Switching tab resets the label to filter, reloads with no sort order and then closes the
		// popup if it is open.
		case R.id.obpro_tv_regular_shop:
			regularShopView.setSelected(true);
			unregularShopView.setSelected(false);
			sortLabel = getString(R.string.filter);
			loadShops("15", "");
			dismissSortPopup();
			break;
		case R.id.obpro_tv_unregular_shop:
			sortLabel = getString(R.string.filter);
			regularShopView.setSelected(false);
			unregularShopView.setSelected(true);
			loadShops("16", "");
			dismissSortPopup();
			break;
		// Distance and rank keep the current busType and change only the order; on tab 16, for
		// example, distance sends busType 16 and orderStr distance.
		case R.id.obpro_tv_distance:
			sortLabel = getString(R.string.from_near_and_far);
			dismissSortPopup();
			sortType = "distance";
			loadShops(busType, sortType);
			break;
		case R.id.obpro_tv_evaluate:
			dismissSortPopup();
			sortLabel = getString(R.string.good_priority);
			sortType = "rank";
			loadShops(busType, "rank");
			break;
		// The price option and the mask only close the popup.
		case R.id.obpro_tv_price:
			dismissSortPopup();
			break;
		case R.id.obpro_v_view:
			dismissSortPopup();
			break;
		default:
			break;
		}

	}

	/**
	 * Checks isShowing first, so it can be called whether or not the popup is open.
	 */
	private void dismissSortPopup() {
		if (sortPopup.isShowing()) {
			sortPopup.dismiss();
		}
	}

}
