/*
 * Lets the user pick a home-maintenance address on a Baidu map and passes it, with coordinates and
 * a service-area id, to the address detail page. At startup it centres the map on the last stored
 * location, starts the location client and fetches the open service areas, which it draws as
 * polygons. A reverse-geocode result sets cityName and currentAddress and triggers a suggestion
 * search whose rows fill the list. Tapping a row or returning from search geocodes that text,
 * converts the point to GCJ-02 and asks the server whether it lies in an open area; only a passing
 * answer lets "下一步" continue.
 */
package com.kuaishou.view.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.PolygonOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.kuaishou.application.KSApplication;
import com.kuaishou.client.R;
import com.kuaishou.model.AddressModel;
import com.kuaishou.model.AreaJudgeModel;
import com.kuaishou.model.OpenAreaPointDetailsModel;
import com.kuaishou.model.OpenAreaPointModel;
import com.kuaishou.net.HttpManager;
import com.kuaishou.parser.AreaJudgeParser;
import com.kuaishou.parser.OpenAreaPointListParser;
import com.kuaishou.util.AppNavigator;
import com.kuaishou.util.PrefsUtil;
import com.kuaishou.util.UserPrefs;
import com.kuaishou.view.adapter.MapAddressAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 上门保养地图地址选择
 */
public class FixHomeMapAddressActivity extends BaseActivity implements
		View.OnClickListener, OnGetGeoCoderResultListener,
		OnGetSuggestionResultListener, MapAddressAdapter.OnAddressClickListener {
	private View backLayout;
	private MapAddressAdapter addressAdapter;
	private List<AddressModel> addressList;
	private ListView addressListView;
	TextView addressView;
	TextView judgeView;
	TextView titleView;
	TextView rightTitleView;
	/**
	 * Set only by onGetReverseGeoCodeResult; it is the city passed to every geocode and suggestion
	 * request, and the search page cannot open while it is empty.
	 */
	private String cityName;

	ImageView pointImage;
	boolean autoLocate = true;
	// 百度地图对象
	BaiduMap baiduMap;
	// 定位SDK的核心类
	public LocationClient locationClient = null;

	GeoCoder geoCoder = null; // 搜索模块，也可去掉地图模块独立使用

	private SuggestionSearch suggestionSearch = null;
	/**
	 * Written by bd09ToGcj02 after each geocode; these values are what requestAreaJudge sends and
	 * what the next page receives as lon/lat.
	 */
	double longitude;
	double latitude;
	private String currentAddress;
	// 是否请求过地理编码
	boolean geocodeRequested = false;

	String userId;
	String token;
	/**
	 * Set only when an area judge answers code "1"; a later failing judge leaves the old id in
	 * place.
	 */
	String areaId;
	private AddressModel selectedAddress;

	// 定位监听
	public BDLocationListener locationListener = new FixHomeLocationListener(this);
	String cityId;
	AnimationSet animationSet;
	MapView mapView;

	@Override
	public int getLayoutId() {
		return R.layout.activity_mapmycaraddress;
	}

	@Override
	@SuppressLint("ResourceAsColor")
	public void initViews() {

		// userId and token go with every request here; cityId limits the open-area query to the
		// last chosen city.
		userId = PrefsUtil.getUserString(this, "user_id");
		token = PrefsUtil.getUserString(this, "token");
		cityId = UserPrefs.getLastCity(this).id;
		backLayout = findViewById(R.id.title_rl_left);
		pointImage = (ImageView) findViewById(R.id.address_iv_poin);
		((TextView) findViewById(R.id.title_tv_left))
				.setBackgroundResource(R.drawable.title_back);
		addressView = (TextView) findViewById(R.id.address_tv_showAddr);
		rightTitleView = (TextView) findViewById(R.id.title_tv_right);
		rightTitleView.setText("下一步");
		titleView = (TextView) findViewById(R.id.title_tv_name);
		titleView.setText(getResources().getString(R.string.address_frequent2));
		judgeView = (TextView) findViewById(R.id.address_tv_showJudge);
		rightTitleView.setOnClickListener(this);
		addressView.setOnClickListener(this);
		mapView = (MapView) findViewById(R.id.bmapView);
		mapView.showScaleControl(false);
		mapView.showZoomControls(false);
		baiduMap = mapView.getMap();
		// 将上次的坐标转换为百度坐标
		MapStatusUpdate mapstatusUpdate = MapStatusUpdateFactory
				.newLatLngZoom(AppNavigator.getLastLocation(this)
						.coordinateToBaidu(), 13);
		// The stored last location is converted to Baidu coordinates first so the starting view
		// lines up with the Baidu map, at zoom level 13.
		baiduMap.animateMapStatus(mapstatusUpdate);
		// 初始化搜索模块，注册事件监听
		geoCoder = GeoCoder.newInstance();
		// Both search objects report back to this activity, so their results arrive in the
		// onGet...Result methods below.
		geoCoder.setOnGetGeoCodeResultListener(this);

		// 初始化搜索模块，注册搜索事件监听
		suggestionSearch = SuggestionSearch.newInstance();
		suggestionSearch.setOnGetSuggestionResultListener(this);

		addressListView = (ListView) findViewById(R.id.address_lv_all);

		addressList = new ArrayList<AddressModel>();
		addressAdapter = new MapAddressAdapter(this, addressList);
		addressListView.setAdapter(addressAdapter);
		// Row taps come back through onAddressClick.
		addressAdapter.setListener(FixHomeMapAddressActivity.this);

		initLocation();
		// 初始化地图改变事件
		initMapListener();
		animationSet = new AnimationSet(true);
		// Moves from 0 to -0.05 of the parent's height, i.e. upward by 5%: on a 2000 px tall
		// parent that is 100 px over 300 ms.
		TranslateAnimation translateAnimation = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT,
				0f, Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT,
				-0.05f);
		translateAnimation.setDuration(300);
		animationSet.addAnimation(translateAnimation);
	}

	@Override
	public void initListeners() {
		findViewById(R.id.title_rl_left).setOnClickListener(this);

	}

	/**
	 * 初始化定位
	 */
	private void initLocation() {
		baiduMap.setMyLocationEnabled(true);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true); // 打开gps
		option.setIsNeedAddress(true); // 返回的定位结果包含地址信息
		option.setAddrType("all"); // 地址信息类型
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy); // 设置定位模式为高精度
		// bd09ll keeps location fixes in the same coordinate system as the map.
		option.setCoorType("bd09ll"); // 设置返回的定位结果坐标系

		locationClient = new LocationClient(this); // 声明LocationClient类
		locationClient.setLocOption(option); // 设置定位参数
		locationClient.registerLocationListener(locationListener); // 注册监听函数
		locationClient.start(); // 启动定位

		UiSettings uiSettings = baiduMap.getUiSettings();
		if (uiSettings == null) {
			uiSettings = baiduMap.getUiSettings();
		}
		uiSettings.setOverlookingGesturesEnabled(false);
		uiSettings.setCompassEnabled(false);

		// The open areas are requested once, at startup; the reply with code 10003 is drawn in
		// handleResult.
		requestOpenAreaPoints();
	}

	/**
	 * Sends the latitude and longitude fields as they stand, so callers must write them first, as
	 * onGetGeoCodeResult does; the reply arrives with code 10002.
	 */
	final void requestAreaJudge() {
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("token", token);
		paramMap.put("userId", userId);
		paramMap.put("lat", String.valueOf(latitude));
		paramMap.put("lon", String.valueOf(longitude));
		HttpManager.getInstance().requestJson(
				"https://api.service.example/smby/customer/toHomeMaintain/toHomeMaintainAreaJudge.htm",
				paramMap, 10002,
				serviceHandler, new AreaJudgeParser(), getApplicationContext());
	}

	private void requestOpenAreaPoints() {
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("token", token);
		paramMap.put("userId", userId);
		paramMap.put("cityId", cityId);
		HttpManager.getInstance().requestJson(
				"https://api.service.example/smby/customer/toHomeMaintain/getAlreadyOpenAreaSmsPoint.htm",
				paramMap, 10003,
				serviceHandler, new OpenAreaPointListParser(), this);
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
		// On failure only a toast is shown; the map, coordinates and judge state keep their
		// previous values.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			KSApplication.getInstance().showToast("抱歉，未能找到结果");
			return;
		}

		baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(result
				.getLocation()));
		// The geocoder answers in Baidu coordinates; converting before the judge means both the
		// server and the next page get GCJ-02 values.
		bd09ToGcj02(result.getLocation().latitude,
				result.getLocation().longitude);
		requestAreaJudge();
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			KSApplication.getInstance().showToast("抱歉，未能找到结果");
			return;
		}
		// Without address details the city is unknown, so the list is left untouched and the user
		// is asked to wait.
		final ReverseGeoCodeResult.AddressComponent addressDetail = result.getAddressDetail();
		if (addressDetail != null) {
			cityName = addressDetail.city;
			currentAddress = result.getAddress();
		} else {
			KSApplication.getInstance().showToast("定位中，请稍等");
			return;
		}
		// The keyword is city plus street, limited to that city, and the reply rebuilds the list
		// in onGetSuggestionResult.
		suggestionSearch.requestSuggestion((new SuggestionSearchOption())
				.city(cityName).keyword(
						addressDetail.city + addressDetail.street));
	}

	@Override
	public void onGetSuggestionResult(SuggestionResult result) {
		// A null result or null suggestion list leaves the previous rows in place.
		if (null != result && result.getAllSuggestions() != null) {
			addressList.clear();
			// Row 0 is always the synthetic "当前位置" row, pre-chosen and showing the full
			// reverse-geocoded address; onAddressClick and onClick recognise it by that key. For
			// example, five suggestions with one null key give five rows in all.
			AddressModel addressModel = new AddressModel();
			addressModel.district = currentAddress;
			addressModel.key = "当前位置";
			addressModel.isChoose = true;
			addressList.add(addressModel);
			for (SuggestionResult.SuggestionInfo info : result.getAllSuggestions()) {
				// Suggestions without a key are dropped because the key becomes the geocode
				// address and the detail text.
				if (info.key != null) {
					AddressModel address = new AddressModel();
					address.city = info.city;
					address.district = info.district;
					address.key = info.key;
					addressList.add(address);
				}
			}
			addressAdapter.setData(addressList);
		}
	}
	// π * 3000 / 180
	double xPi = 52.35987755982988;
	/**
	 * 百度坐标经纬度转换为gcj02经纬度
	 */
	public void bd09ToGcj02(double lat, double lon) {
		// Removes Baidu's fixed offsets, then corrects the radius and the angle in polar form and
		// writes the result into the fields instead of returning it. For lat 39.915 and lon
		// 116.404, x = 116.3975 and y = 39.909, so the output lands near those values, with the
		// radius moved by at most 0.00002 and the angle by at most 0.000003 rad.
		double x = lon - 0.0065, y = lat - 0.006;
		double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * xPi);
		double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * xPi);
		longitude = z * Math.cos(theta);
		latitude = z * Math.sin(theta);
	}

	@Override
	protected void handleResult(int requestCode, Object data) {
		super.handleResult(requestCode, data);
		switch (requestCode) {
		case 10002:
			AreaJudgeModel areaJudgeModel = (AreaJudgeModel) data;
			if (areaJudgeModel != null) {
				// Code "1" means the point is inside an open area; hiding judgeView is the very
				// condition onClick checks before it lets the user continue.
				if (areaJudgeModel.getCode().equals("1")) {
					judgeView.setVisibility(View.GONE);
					areaId = areaJudgeModel.getArea().getId();
				} else {
					judgeView.setVisibility(View.VISIBLE);
					judgeView.setText("请在开通区域内选择地址");
				}
			}
			break;
		case 10003:
			List<OpenAreaPointModel> areaPointList = (List<OpenAreaPointModel>) data;
			// Each model becomes one polygon. The server's points are in the common coordinate
			// type and are converted one by one to Baidu coordinates, so the shapes sit in the
			// right place on the map.
			for (OpenAreaPointModel model : areaPointList) {
				List<LatLng> points = new ArrayList<LatLng>();
				for (OpenAreaPointDetailsModel point : model.areaPointList) {
					LatLng latLng = new LatLng(point.lat, point.lon);
					// 将常用坐标转换成百度坐标
					CoordinateConverter converter = new CoordinateConverter();
					converter.from(CoordinateConverter.CoordType.COMMON);
					// 待转换坐标
					converter.coord(latLng);
					latLng = converter.convert();
					points.add(latLng);
				}

				// 构建用户绘制多边形的Option对象
				PolygonOptions polygonOption = new PolygonOptions().points(
						points).stroke(new Stroke(2, 0xAA669966)).fillColor(
						0x3545A2DB);
				// 在地图上添加多边形Option，用于显示
				baiduMap.addOverlay(polygonOption);
			}
			break;
		}
	}

	@Override
	protected void handleFailure(int requestCode, Object data) {
		super.handleFailure(requestCode, data);
		switch (requestCode) {
		case 10002:

			// A network failure shows judgeView too, which blocks "下一步" just as an outside-area
			// answer does.
			judgeView.setVisibility(View.VISIBLE);
			judgeView.setText("请检查网络后重试。");
			break;
		}
	}

	@Override
	public void onAddressClick(AddressModel address, int position) {

		// Clears every row so that at most one stays chosen after the tap.
		Iterator<AddressModel> iterator = addressAdapter.getData().iterator();
		while (iterator.hasNext()) {
			iterator.next().isChoose = false;
		}
		// Read before row 0 can be removed, so it is the tapped row; after the removal every later
		// row shifts down one, e.g. a row tapped at position 3 then sits at index 2.
		selectedAddress = addressList.get(position);
		if (addressList.get(0).key.equals("当前位置")) {
			if (position == 0) {
				// The map already stands at the current location: the row stays, chosen, and its
				// label is not looked up.
				address.isChoose = true;
				addressAdapter.notifyDataSetChanged();
				return;
			}
			// After the first tap on a real suggestion the synthetic row is gone, so onClick then
			// takes the detail from the chosen row.
			addressList.remove(0);
		}
		// The loop above cleared isChoose on every adapter row, so a row from the adapter's data
		// gets here; its key is geocoded within cityName, and the reply recentres the map and runs
		// the area judge again.
		if (!address.isChoose) {
			address.isChoose = true;
			addressAdapter.notifyDataSetChanged();
			// 根据城市名和地址获取经纬度
			geocodeRequested = true;
			geoCoder.geocode(new GeoCodeOption().city(cityName).address(
					selectedAddress.key));
		}
	}

	public void initMapListener() {
		baiduMap.setOnMapStatusChangeListener(new FixHomeMapStatusListener(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 10001 is the search page; the address it returns goes through the same geocode path as a
		// tapped row.
		if (requestCode == 10001 && resultCode == RESULT_OK) {
			String searchAddress = data.getStringExtra("searchaddress");
			if (searchAddress != null) {
				geoCoder.geocode(new GeoCodeOption().city(cityName).address(
						searchAddress));
			}
		}
		// 地址详情页返回
		if (requestCode == 10007 && data != null) {
			boolean updateAddress = data.getBooleanExtra("updateAddress", false);
			Intent intent = new Intent(this, MyAddressActivity.class);
			intent.putExtra("updateAddress", updateAddress);
			setResult(RESULT_CANCELED, intent);
			goBack();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_rl_left:
			goBack();
			break;
		case R.id.address_tv_showAddr:// 显示的地址
			// Search needs cityName, which only a reverse-geocode result provides.
			if (!TextUtils.isEmpty(cityName)) {
				Intent intent = new Intent(this,
						MyMapCarAddressSearchActivity.class);// 地址搜索
				startActivityForResult(intent, 10001);
			} else {
				KSApplication.getInstance().showToast("地图信息正在初始化,请稍等...");
			}
			break;
		case R.id.title_tv_right:// 地址跳转

			if (judgeView.getVisibility() == View.GONE) {
				Bundle bundle = new Bundle();
				// An empty list means no suggestion result has arrived yet.
				if (addressList.isEmpty()) {
					KSApplication.getInstance().showToast("地图信息正在初始化,请稍等...");
					return;
				}
				if (addressList.get(0).key.equals("当前位置")) {
					bundle.putString("detail", currentAddress);
				} else {
					// The loop overwrites detail, so the last chosen row wins; if no row is
					// chosen, no detail is put.
					for (AddressModel model : addressAdapter.getData()) {
						if (model.isChoose) {
							bundle.putString("detail", model.key);
						}
					}
				}
				// These are the coordinates as last written, sent together with the areaId from
				// the last passing judge.
				bundle.putString("lon", String.valueOf(longitude));
				bundle.putString("lat", String.valueOf(latitude));
				bundle.putString("areaId", areaId);
				Intent intent = new Intent(this, AddressDetailActivity.class);
				bundle.putString("from", FixHomeMapAddressActivity.class
						.getSimpleName());
				intent.putExtras(bundle);
				startActivityForResult(intent, 10007);
			} else {
				KSApplication.getInstance().showToast("请在阴影区域内选择地址");
			}
			break;
		default:
			break;
		}

	}

	@Override
	protected void onDestroy() {
		// The SDK objects are released after super.onDestroy, and the location listener is
		// unregistered before the client stops.
		super.onDestroy();
		// 退出时销毁定位
		if (suggestionSearch != null) {
			suggestionSearch.destroy();
		}
		if (mapView != null) {
			mapView.onDestroy();
		}
		if (geoCoder != null) {
			geoCoder.destroy();
		}
		locationClient.unRegisterLocationListener(locationListener);
		locationClient.stop();

	}

}
