/*
 * Opens a navigation screen that routes from the current point to the target point, both passed in
 * the intent. initViews puts both points into the start and end lists, registers this activity and
 * NaviManager as navigation listeners, and asks AMapNavi for a driving route. The result comes
 * back through a callback: on success GPS navigation starts and isNavigating becomes true. onPause
 * stops navigation, and onResume starts it again only if that flag is set. Back key and navigation
 * cancel both leave through goBack, and onDestroy tears down the map view and NaviManager.
 */
package com.kuaishou.view.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.AMapNaviView;
import com.amap.api.navi.AMapNaviViewListener;
import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.kuaishou.client.R;
import com.kuaishou.model.MapLatLong;
import com.kuaishou.util.Logger;
import com.kuaishou.util.NaviManager;

import java.util.ArrayList;

public class GDGuidActivity extends BaseActivity implements
		View.OnClickListener, AMapNaviListener, AMapNaviViewListener{
	private AMapNaviView mapView;
	private NaviManager naviManager;

	/**
	 * Placeholder coordinates only: initViews overwrites both points from the intent before any
	 * route is requested.
	 */
	private NaviLatLng startPoint = new NaviLatLng(39.989614,116.481763);
	private NaviLatLng endPoint = new NaviLatLng(39.983456,116.315495);
	/**
	 * Single-element lists, because calculateDriveRoute takes lists of start and end points.
	 */
	private ArrayList<NaviLatLng> startPoints = new ArrayList<NaviLatLng>();
	private ArrayList<NaviLatLng> endPoints = new ArrayList<NaviLatLng>();

	
	/**
	 * Becomes true only in onCalculateRouteSuccess, so a pause before a route exists does not lead
	 * to navigation starting on resume.
	 */
	private boolean isNavigating = false;
	private boolean isTrafficEnabled = true;
	private boolean isSoundEnabled = true;
	private boolean isCameraFollowing = true;
	private boolean isNightMode = true;
	private boolean isMapFollowing = true;
	
	@Override
	public int getLayoutId() {
		return R.layout.activity_gdguid;
	}
	@Override
	public void initViews() {
		//初始化高德数据
		MapLatLong currentPoint = (MapLatLong) getIntent().getSerializableExtra("curentLat");
		// Both extras must be present: a missing one yields null, and the field reads below then
		// throw NullPointerException.
		MapLatLong targetPoint = (MapLatLong) getIntent().getSerializableExtra("tagLat");
		startPoint.setLatitude(currentPoint.latitude);
		startPoint.setLongitude(currentPoint.longitude);
		endPoint.setLatitude(targetPoint.latitude);
		endPoint.setLongitude(targetPoint.longitude);
		startPoints.add(startPoint);
		endPoints.add(endPoint);
		AMapNavi aMapNavi = AMapNavi.getInstance(this);
		naviManager = NaviManager.getInstance(this);
		naviManager.init();
		mapView = (AMapNaviView) findViewById(R.id.simplenavimap);
		Bundle bundle = new Bundle();
		// Passing false asks for real navigation rather than emulated navigation.
		bundle.putBoolean("isemulator", false);//是否模拟导航
		// The map view is created with the screen, so its lifecycle calls always follow its onCreate.
		mapView.onCreate(bundle);
		if (aMapNavi == null) {
			Logger.log("高德实例不存在");
		} else {
			// This activity gets the route and cancel callbacks, and NaviManager is also
			// registered to follow navigation events.
			aMapNavi.setAMapNaviListener(this);
			aMapNavi.setAMapNaviListener(naviManager);
			//开始计算路线规划
			AMapNavi.getInstance(this).calculateDriveRoute(startPoints, endPoints, null, AMapNavi.DrivingDefault);
		}
	}
	@Override
	public void initListeners() {}
	@Override
	public void onArrivedWayPoint(int wayPointIndex) {}
	@Override
	public void onCalculateRouteFailure(int errorCode) {
		// Only logs the failure, so isNavigating stays false and onResume will not start
		// navigation.
		Logger.log("计算路线有错误");
	}
	@Override
	public void onCalculateRouteSuccess() {
		Logger.log("计算路线成功");
		// The view listener is attached only once a route exists, so view callbacks such as cancel
		// arrive after navigation has begun.
		mapView.setAMapNaviViewListener(this);
		NaviManager.getInstance(this).start();
		//开始高德导航
		AMapNavi.getInstance(this).startNavi(AMapNavi.GPSNaviMode);
		isNavigating = true;
	}
	@Override
	public void onClick(View v) {}
	@Override
	public void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
		NaviManager.getInstance(this).destroy();
	}
	@Override
	public void onEndEmulatorNavi() {}
	@Override
	public void onGetNavigationText(int type, String text) {}
	@Override
	public void onGpsOpenStatus(boolean enabled) {}
	@Override
	public void onInitNaviFailure() {}
	@Override
	public void onInitNaviSuccess() {}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// goBack runs first, and the key is still passed to super, so the default back handling
		// also happens.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			goBack();
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public void onLocationChange(AMapNaviLocation location) {}
	@Override
	public void onLockMap(boolean locked) {}
	@Override
	public void onNaviCancel() {
		Logger.log("去掉导航onNaviCancel");
		goBack();
	}
	@Override
	public void onNaviInfoUpdate(NaviInfo naviInfo) {}
	@Deprecated
	@Override
	public void onNaviInfoUpdated(AMapNaviInfo naviInfo) {}
	@Override
	public void onNaviMapMode(int mode) {}
	@Override
	public void onNaviSetting() {}
	@Override
	public void onNaviTurnClick() {}
	@Override
	public void onNextRoadClick() {}
	@Override
	public void onPause() {
		super.onPause();
		mapView.onPause();
		// Leaving the foreground stops navigation; onResume starts it again once a route exists.
		AMapNavi.getInstance(this).stopNavi();
	}
	@Override
	public void onReCalculateRouteForTrafficJam() {}	
	@Override
	public void onReCalculateRouteForYaw() {}
	@Override
	public void onResume() {
		super.onResume();
		mapView.onResume();
		if (isNavigating) {
			AMapNavi.getInstance(this).startNavi(AMapNavi.GPSNaviMode);
		}
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The map view writes its own state into the same bundle the activity saves.
		mapView.onSaveInstanceState(outState);
	}
	@Override
	public void onScanViewButtonClick() {}
	@Override
	public void onStartNavi(int naviType) {}
	@Override
	public void onTrafficStatusUpdate() {}
	@Override
	public void onArriveDestination() {}
}
