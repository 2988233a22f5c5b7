/*
 * Shows nearby shops as markers on a map, with a detail panel for one shop. initTitleViews picks
 * the mode (mapType) from an intent-supplied shop's shopType, or else from the map_type extra.
 * initViews then reads credentials, sets up the map and calls loadByType with that mode.
 * loadByType either asks the server for the shop list, whose answer arrives in handleResult or
 * handleFailure keyed by request type, or feeds a single passed-in shop straight to handleResult.
 * handleResult redraws the markers, sets the two filter tab labels and re-centres on the user,
 * while lifecycle calls are forwarded to the MapView.
 */
package com.kuaishou.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap.OnMapLoadedCallback;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.kuaishou.application.KSApplication;
import com.kuaishou.client.R;
import com.kuaishou.common.CommonConstants;
import com.kuaishou.model.MapLatLong;
import com.kuaishou.model.MyCarModel;
import com.kuaishou.model.ShopMapModel;
import com.kuaishou.net.HttpManager;
import com.kuaishou.parser.ShopMapListParser;
import com.kuaishou.util.AppNavigator;
import com.kuaishou.util.CarCache;
import com.kuaishou.util.Logger;
import com.kuaishou.util.PrefsUtil;
import com.kuaishou.util.ScreenUtil;
import com.kuaishou.view.adapter.MapController;
import com.kuaishou.view.custom.image.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 地图上展示所有的商户
 */
public class MapShopActivity extends BaseActivity {

	/**
	 * Panel with the selected shop's name, distance and action buttons; shown by bindShopDetail,
	 * and hidden in mode 2 unless exactly one shop came back.
	 */
	View bottomPanel;
	private TextView distanceView, detailView, pilotView;
	TextView payView;
	private TextView shopNameView;
	private TextView opOneView, opTwoView;

	View lineView;
	/**
	 * Last list delivered by the parser; it is cleared before each new load and each result, so it
	 * may be empty or null.
	 */
	List<ShopMapModel> shopList;
	MapController mapOverlay;
	MapView mapView;
	Marker selectedMarker;

	int contentWidth;
	/**
	 * A quarter of the screen width; loadByType multiplies it by the tab position to get
	 * topOffset.
	 */
	int itemWidth;

	/**
	 * 10dp plus one itemWidth for type 1 and plus zero otherwise; e.g. on a 1080px-wide screen at
	 * 3x density, type 1 gives 270 + 30 = 300px.
	 */
	int topOffset;

	ImageLoader imageLoader;

	/**
	 * Mode set in initTitleViews: 0, 1 or 2 from the passed shop's shopType "39", "40" or "41", or
	 * else the map_type extra with default 1000; it is the request code of the first load.
	 */
	private int mapType;

	MyCarModel myCar;

	/**
	 * Request code of the last result drawn, while requestType holds the last type asked for.
	 */
	int currentType;
	int requestType;

	public KSApplication app;

	/**
	 * Last known position, sent as lat/lon and used to centre the map; it is set in initMap, which
	 * must run before any request.
	 */
	MapLatLong location;
	/**
	 * Loaded shops are turned into markers only while this is true; as a boolean field it starts
	 * false.
	 */
	boolean needShowList;

	private String userId, token;

	private String labelOne, labelTwo;

	/**
	 * Single shop passed in the intent's "shop" extra; when set, only this shop is shown and no
	 * request is sent.
	 */
	private ShopMapModel shopModel;

	private View backLayout;
	private View backIcon;

	/**
	 * Builds the nearby-shop query from the stored location, the filter arguments and the user's
	 * credentials; the reply is parsed by ShopMapListParser and delivered through serviceHandler
	 * with type as request code.
	 */
	final void requestShops(int type, String busType, String flag, String vip) {
		// In mode 1 the default car is reloaded first so its id can be sent; if none is cached,
		// MyCarActivity opens while the request still goes out, with an empty carId.
		if (mapType == 1) {
			loadMyCar();
		}

		Map<String, String> params = new HashMap<String, String>();
		params.put("lon", String.valueOf(location.longitude));
		params.put("isRoomService", flag);
		params.put("lat", String.valueOf(location.latitude));
		params.put("isVip", vip);
		params.put("token", token);
		params.put("userId", userId);
		// carId is filled only when a car is known and busType is not the "17" literal that
		// loadByType passes for type 2; otherwise an empty string is sent.
		if (myCar != null && busType != "17") {
			params.put("carId", String.valueOf(myCar.getCarId()));
		} else {
			params.put("carId", "");
		}
		params.put("busType", busType);

		HttpManager.getInstance().requestJson(
				"https://api.carservice.example:8088/customer/homeMaintenance/getNearbyBusinessInfoList.htm",
				params, type,
				serviceHandler, new ShopMapListParser(), this);
	}

	/**
	 * Fills the bottom panel for one shop and wires its three buttons to listeners that capture
	 * this shop (and, for details, its marker), replacing the listeners of any earlier selection.
	 */
	void bindShopDetail(final ShopMapModel shop, final Marker marker) {
		shopNameView.setText(shop.busName);
		distanceView.setText(String.format(getString(R.string.distance_you),
				shop.distance, shop.address));
		bottomPanel.setVisibility(View.VISIBLE);
		pilotView.setOnClickListener(new MapNavigateClickListener(this, shop));
		detailView.setOnClickListener(new ShopMapInfoClickListener(this, shop, marker));
		payView.setOnClickListener(new ShopMapWashClickListener(this, shop));
	}

	/**
	 * Casts the parser result to the shop list; a null or empty list shows a toast instead of
	 * markers.
	 */
	private void onShopsLoaded(Object data) {
		shopList = (List<ShopMapModel>) data;
		if (shopList != null && shopList.size() > 0) {
			if (needShowList) {
				mapOverlay.addShopMarkers(shopList, true);
			}
		} else {
			// 地图上没有获取到商户
			app.showToast(getString(R.string.no_fit_business));
		}
	}

	/**
	 * 点击预约按钮
	 * 
	 * @param busType
	 *            下单的busType参数
	 */
	void reserveService(String busType) {
		// Needs at least one loaded shop, then a default car (falling back to
		// AppNavigator.getMyCar); only with both does it open CareEvenActivity with busType, the
		// car id and orderType "39".
		if (shopList != null && shopList.size() > 0) {
			Bundle bundle = new Bundle();
			bundle.putString("busType", busType);
			if (myCar == null) {
				myCar = AppNavigator.getMyCar(this);
			}
			if (myCar == null) {
				app.showToast(getString(R.string.set_deafult_car));
			} else {
				bundle.putString("carId", String.valueOf(myCar.getCarId()));
				bundle.putString("orderType", "39");
				app.openActivity(this, CareEvenActivity.class, bundle);
			}
		} else {
			app.showToast(getString(R.string.no_services_available));
		}
	}

	/**
	 * 读取默认车辆，没有则跳转到我的车辆
	 */
	final void loadMyCar() {
		// The saved my_car preference is the cache key of the car object; a miss opens
		// MyCarActivity and leaves myCar null.
		String carKey = PrefsUtil.getUserString(this,
				"my_car");
		myCar = (MyCarModel) CarCache.getInstance(app).get(carKey);
		if (myCar != null) {
			Logger.d("CarModel:" + myCar.toString());
		} else {
			app.openActivity(this, MyCarActivity.class, null);
		}
	}

	private void findViews() {
		bottomPanel = findViewById(R.id.wash_ll_op);
		shopNameView = (TextView) findViewById(R.id.wash_tv_shopname);
		distanceView = (TextView) findViewById(R.id.wash_tv_location_distance);
		detailView = (TextView) findViewById(R.id.wash_tv_detail);
		pilotView = (TextView) findViewById(R.id.wash_tv_pilot);
		payView = (TextView) findViewById(R.id.wash_tv_pay);
		lineView = findViewById(R.id.wash_view_line);
	}

	/**
	 * Markers can be drawn only after onMapLoaded; that callback centres on the user and hands
	 * control to MapShopLoadedListener, while marker taps go to ShopMarkerClickListener.
	 */
	private void initMap() {
		
		// The fields are read straight away for the log, so getLastLocation must return a non-null
		// value here.
		location = AppNavigator.getLastLocation(this);
		Logger.d("location####lastLat:" + location.latitude
					+ "####lastLong:" + location.longitude);
		mapView = (MapView) findViewById(R.id.bmapView);
		mapView.showScaleControl(false);

		mapOverlay = new MapController(this, mapView, location);
		mapOverlay.reverseGeocode(location);
		mapOverlay.removeZoomControls(mapView);
		mapOverlay.setOverlookingEnabled(false);

		mapView.getMap().setOnMapLoadedCallback(new OnMapLoadedCallback() {

			@Override
			public void onMapLoaded() {
				mapOverlay.showCurrentLocation(location, true, false, false);
				new MapShopLoadedListener(MapShopActivity.this).onMapLoaded();
			}
		});

		// add marker callback
		mapView.getMap().setOnMarkerClickListener(new ShopMarkerClickListener(this));
	}

	/**
	 * 刷新TAB的文本
	 */
	private void refreshTitles() {
		opOneView.setText(labelOne);
		opTwoView.setText(labelTwo);
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_mapshop;
	}

	/**
	 * Every result first wipes the old list and all map overlays, so markers from an earlier
	 * filter never stay. Codes 0, 1 and 2 each load the list and choose their tab labels; any
	 * other code only re-centres the map and keeps the previous labels.
	 */
	@Override
	protected void handleResult(int requestCode, Object response) {
		
		if (shopList != null) {
			shopList.clear();
		}
		mapOverlay.clearMap();
		switch (requestCode) {
		case 0:
			onShopsLoaded(response);
			labelOne = getString(R.string.appointment_3s_shop);
			labelTwo = getString(R.string.appointment_4s_shop);
			break;
		case 1:
			onShopsLoaded(response);
			labelOne = getString(R.string.screening_3s_shop);
			labelTwo = getString(R.string.screening_4s_shop);
			break;
		case 2:
			onShopsLoaded(response);
			labelOne = getString(R.string.vip);
			labelTwo = getString(R.string.all);
			// 如果只有一个商铺
			if (shopList != null && shopList.size() == 1) {
				bottomPanel.setVisibility(View.VISIBLE);
				Marker marker = mapOverlay.addShopMarker(shopList.get(0));
				bindShopDetail(shopList.get(0), marker);
				mapOverlay.clearMap();
				mapOverlay.setMarkerSelected(marker,false);
			} else {
				// No shops or several shops hide the panel until a marker is tapped.
				bottomPanel.setVisibility(View.GONE);
			}
			break;
		}
		currentType = requestCode;
		mapOverlay.showCurrentLocation(location,false,true,false);
		refreshTitles();
		super.handleResult(requestCode, response);
	}

	/**
	 * Maps a tab index to request filters: 0 sends isRoomService "1", 1 sends busType "16", 2
	 * sends busType "17", and any other type sends all three empty.
	 */
	public void loadByType(int type, String province) {
		if (shopList != null) {
			shopList.clear();
		}
		requestType = type;// 保存请求类型
		String busType = "", flag = "", vip = "";
		switch (type) {
		case 0:
			busType = "";
			flag = "1";
			vip = "";
			topOffset = 0 * itemWidth
					+ ScreenUtil.dpToPx(this, 10.0F);
			break;
		case 1:
			busType = "16";
			flag = "";
			vip = "";
			topOffset = 1 * itemWidth
					+ ScreenUtil.dpToPx(this, 10.0F);
			break;
		case 2:
			busType = "17";
			flag = "";
			vip = "";
			topOffset = 0 * itemWidth
					+ ScreenUtil.dpToPx(this, 10.0F);
			break;
		default:
			topOffset = 0 * itemWidth
					+ ScreenUtil.dpToPx(this, 10.0F);
			break;
		}
		// Without a passed-in shop the server is queried; with one, handleResult gets a one-item
		// list under the code matching its shopType, so no network call is made. A shopType other
		// than "39", "40" or "41" draws nothing.
		if (null == shopModel) {
			requestShops(type, busType, flag, vip);
		}else{
			List<ShopMapModel> shops = new ArrayList<ShopMapModel>();
			shops.add(shopModel);
			if("41".equals(shopModel.shopType)){
				handleResult(2, shops);
			}else if("40".equals(shopModel.shopType)){
				handleResult(1, shops);
			}else if("39".equals(shopModel.shopType)){
				mapType = 0;
				handleResult(0, shops);
			}
		}
	}

	@Override
	public void initViews() {
		userId = PrefsUtil.getUserString(this,
				"user_id");
		token = PrefsUtil.getUserString(this,
				"token");
		app = KSApplication.getInstance();
		opOneView = (TextView) findViewById(R.id.op_tv_one);
		opTwoView = (TextView) findViewById(R.id.op_tv_two);
		
		findViews();
		initMap();
		imageLoader = ImageLoader.getInstance(this);
		contentWidth = CommonConstants.SCREEN_HEIGHT
				- ScreenUtil.dpToPx(this, 50.0F);
		// Computed before loadByType so topOffset uses the real width rather than zero.
		itemWidth = CommonConstants.SCREEN_WIDTH / 4;

		loadByType(mapType, null);
	}

	@Override
	protected void handleFailure(int requestCode, Object response) {
		super.handleFailure(requestCode, response);
		Logger.d("getDataFailed####result:" + response);
		switch (requestCode) {
		case 0:
			app.showToast(getString(R.string.get_home_businesses_fail));
			break;
		case 1:
			app.showToast(getString(R.string.get_shop_businesses_fail));
			break;
		case 2:
			app.showToast(getString(R.string.get_wash_businesses_fail));
			break;
		case 1000:
			app.showToast(getString(R.string.get_recommend_businesses_fail));
			break;
		}
	}

	@Override
	public void initListeners() {
		// backLayout is assigned in initTitleViews, which has to run before this.
		opOneView.setOnClickListener(new MapShopFilterOneListener(this));
		opTwoView.setOnClickListener(new MapShopFilterTwoListener(this));
		backLayout.setOnClickListener(new MapShopBackListener(this));
		
	}

	@Override
	public void initTitleViews() {
		shopModel = (ShopMapModel) getIntent().getSerializableExtra("shop");
		if (null != shopModel && null != shopModel.shopType) {
			if ("41".equals(shopModel.shopType)){
				mapType = 2;
			}else if("40".equals(shopModel.shopType)){
				mapType = 1;
			}else if("39".equals(shopModel.shopType)){
				mapType = 0;
			}
		} else {
			mapType = getIntent().getIntExtra("map_type", 1000);
		}
		
		TextView titleView = (TextView) findViewById(R.id.title_tv_name);
		titleView.setText(getResources().getString(R.string.address_frequent));

		backLayout = findViewById(R.id.title_rl_left);
		backIcon = findViewById(R.id.title_iv_left);
		backIcon.setBackgroundResource(R.drawable.title_back);
		
		// Modes 1 and 2 replace the default title; all others keep it.
		if(mapType == 1) {
			titleView.setText(getResources().getString(R.string.home_wash_home));
        }else if(mapType == 2) {
        	titleView.setText(getResources().getString(R.string.home_wash_shop));
        }
	}

	/**
	 * The MapView needs the activity's destroy, pause and resume forwarded to it; the null checks
	 * cover callbacks that arrive before initMap has run.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mapView != null) {
			mapView.onDestroy();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (mapView != null) {
			mapView.onPause();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (mapView != null) {
			mapView.onResume();
		}
	}

}
