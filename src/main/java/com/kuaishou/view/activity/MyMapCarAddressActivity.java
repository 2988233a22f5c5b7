/*
 * Lets the user pick a parking address on a Baidu map and checks it against the service's open
 * areas before moving on. Start-up draws the open-area polygons and starts location; each
 * reverse-geocode result sets the city and requests street suggestions, which rebuild the list
 * with a "当前位置" row first. Tapping a row, or an address returned by the search screen, is
 * geocoded; its result moves the map, stores converted coordinates and asks the server whether
 * they fall inside an area. The visibility of judgeHintText is the shared gate that the Next
 * button reads before it opens the detail screen.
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
 * 地图中 我的停车地址列表
 * 主要做选择下一步跳转
 *
 */
public class MyMapCarAddressActivity extends BaseActivity implements
        View.OnClickListener, OnGetGeoCoderResultListener, OnGetSuggestionResultListener, MapAddressAdapter.OnAddressClickListener {
    boolean isFirstLocate = true;
    /**
     * Created and started in initLocation; onDestroy unregisters the listener and stops the
     * client, so initLocation must have run before the activity is destroyed.
     */
    public LocationClient locationClient = null;
    AnimationSet animationSet;/** 动画 */
    /**
     * judgeHintText doubles as state: Next proceeds only while it is GONE, which handleResult sets
     * for an in-area answer and which handleFailure undoes on a network error.
     */
    TextView titleName, nextButton, showAddressText, judgeHintText;
    MapView mapView;
    BaiduMap baiduMap;
    ImageView pinImage;
    String userId;
    String token;
    /**
     * Hold the last geocoded point after convertCoordinate has adjusted it; both the area check
     * and the bundle passed on by Next read these fields, not the map centre.
     */
    double longitude, // 定位的经度
            latitude; // 定位的纬度
    /**
     * Taken from the last saved city in initViews and sent with the open-area request, so it must
     * be set before initLocation runs.
     */
    String cityId;
    private String fromActivity;
    private View leftBackView;
    private ListView addressListView;
    private MapAddressAdapter addressAdapter;
    private List<AddressModel> addressList;
    private AddressModel selectedAddress;// 点击选中的地址
    GeoCoder geoCoder = null;
    /**
     * Filled only by a successful reverse-geocode result; while it is empty the address text
     * refuses to open the search screen, and geocode requests use it as the city.
     */
    private String city; // 当前定位的城市
    /**
     * Full address of the reverse-geocoded point; Next sends it as "detail" while the "当前位置" row
     * is still first in the list.
     */
    private String currentDetail; // 当前定位的位置信息
    boolean hasSearched = false;//是否搜索过 默认没有
    private SuggestionSearch suggestionSearch = null;
    /**
     * Set only when the area check answers code "1"; Next passes it on as "areaId", and it stays
     * null until such an answer arrives.
     */
    String areaId; //所在地域ID
    /**
     * Multiplier applied to both shifted coordinates inside the sine and cosine corrections of
     * convertCoordinate; nothing else reads it.
     */
    double earthOffsetConstant = 52.35987755982988;//地球坐标偏移系数


    /***
     * 百度地图定位设置
     */
    private void initLocation() {
        baiduMap.setMyLocationEnabled(true);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 开启打开
        option.setIsNeedAddress(true);
        option.setAddrType("all");
        // 设置定位模式
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");// 返回的定位结果是百度经纬度
        // The listener is registered before start() so it is in place when the first fix is
        // delivered.
        locationClient = new LocationClient(this);
        locationClient.setLocOption(option);
        locationClient.registerLocationListener(locationListener);// 注册定位监听接口
        locationClient.start();// 定位SDK
        UiSettings uiSettings = baiduMap.getUiSettings();
        if (uiSettings == null) {
            uiSettings = baiduMap.getUiSettings();
        }
        uiSettings.setOverlookingGesturesEnabled(false);// 禁用俯仰角
        uiSettings.setCompassEnabled(false);/** 指南针不显示 */
        // Runs after initViews has read token, userId and cityId, which the request sends; its
        // task 10003 response is drawn as polygons in handleResult.
        requestOpenAreaPoints();//获取已开通的区域范围点
    }

    /** 定位监听器 百度地图 */
    public BDLocationListener locationListener = new MyLocationListener(this);

    /** 请求判断当前坐标是否在阴影区域内 */
    final void requestWashAreaJudge() {
        // Sends the current latitude and longitude fields, so callers must update them first; the
        // answer comes back as task 10002 to handleResult, or to handleFailure on error.
        Map<String, String> map = new HashMap<String, String>();
        map.put("token", token);
        map.put("userId", userId);
        map.put("lat", String.valueOf(latitude));
        map.put("lon", String.valueOf(longitude));
        HttpManager.getInstance().requestJson(
                "https://api.carwash.example:8088/wash/washAreaJudge.htm",
                map, 10002, serviceHandler,
                new AreaJudgeParser(), getApplicationContext());
    }

    /** 列出所有支持泊车的阴影范围 */
    private void requestOpenAreaPoints() {
        Map<String, String> map = new HashMap<String,String>();
        map.put("token", token);
        map.put("userId", userId);
        map.put("cityId", cityId);
        HttpManager.getInstance().requestJson(
                "https://api.carwash.example:8088/wash/getAlreadyOpenAreaPoint.htm",
                map, 10003, serviceHandler,
                new OpenAreaPointListParser(), this);
    }

    /** 坐标转换 **/
    public void convertCoordinate(double lat, double lon){
        // Subtracts fixed offsets (0.0065 from longitude, 0.006 from latitude), then applies a
        // small radial and angular correction in polar form and writes the result into the
        // longitude and latitude fields. For input 39.915, 116.404 the point lands within about
        // 0.0004 of 39.909, 116.3975, since the radius changes by at most 0.00002 and the angle by
        // at most 0.000003 radians.
        double x = lon - 0.0065, y = lat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * earthOffsetConstant);
        double theta = Math.atan2( y, x) - 0.000003 * Math.cos(x * earthOffsetConstant);
        this.longitude = z * Math.cos(theta) ;
        this.latitude  = z * Math.sin(theta) ;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_mapmycaraddress;
    }


    @Override
    @SuppressLint("ResourceAsColor")
    public void initViews() {
        // The "from" extra decides in onClick whether Next opens the detail screen; only
        // HomeWashActivity's simple name does.
        fromActivity = getIntent().getStringExtra("from");
        userId = PrefsUtil.getUserString(this, "user_id");
        token = PrefsUtil.getUserString(this, "token");
        cityId= UserPrefs.getLastCity(MyMapCarAddressActivity.this).id;
        
        leftBackView = findViewById(R.id.title_rl_left);
        pinImage = (ImageView) findViewById(R.id.address_iv_poin);
        ((TextView) this.findViewById(R.id.title_tv_left)).setBackgroundResource(R.drawable.title_back);
        showAddressText = (TextView) findViewById(R.id.address_tv_showAddr);
        nextButton = (TextView) findViewById(R.id.title_tv_right);
        nextButton.setText("下一步");
        titleName = ((TextView) this.findViewById(R.id.title_tv_name));
        titleName.setText(getResources().getString(R.string.address_frequent2));
        judgeHintText = (TextView) findViewById(R.id.address_tv_showJudge);

        nextButton.setOnClickListener(this);
        showAddressText.setOnClickListener(this);
        mapView = (MapView) findViewById(R.id.bmapView);
        mapView.showScaleControl(false);// 不显示比例尺
        mapView.showZoomControls(false);// 隐藏缩放小图标
        baiduMap = mapView.getMap();
        // Starts the camera on the last stored location, converted to Baidu coordinates, at zoom
        // level 13 until location and geocoding move it.
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLngZoom(AppNavigator.getLastLocation(this).coordinateToBaidu(),13);
        baiduMap.animateMapStatus(mapStatusUpdate);

        geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(this);
        suggestionSearch = SuggestionSearch.newInstance();
        suggestionSearch.setOnGetSuggestionResultListener(this);
        addressListView = (ListView) findViewById(R.id.address_lv_all);
        addressList = new ArrayList<AddressModel>();
        // The adapter is built on the same list instance that the suggestion and click handlers
        // edit in place.
        addressAdapter = new MapAddressAdapter(this, addressList);
        addressListView.setAdapter(addressAdapter);
        addressAdapter.setListener(this);
        // initLocation needs baiduMap and cityId, and the status listener needs baiduMap, so both
        // calls stay after the map is fetched.
        initLocation();
        setMapStatusListener();
        
        animationSet = new AnimationSet(true);
        // Moves a view upward by 5% of its parent's height over 300 ms.
        TranslateAnimation translateAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0,
                Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT,
                -0.05f);
        translateAnimation.setDuration(300);
        animationSet.addAnimation(translateAnimation);
    }

    @Override
    protected void handleFailure(int task, Object data) {
        super.handleFailure(task, data);
        switch (task) {
            // A failed area check shows the hint, which also keeps Next blocked because Next only
            // proceeds while the hint is GONE.
            case 10002:// 判断是否在阴影区域
                judgeHintText.setVisibility(View.VISIBLE);
                judgeHintText.setText("请检查网络后重试。");
                break;

            default:
                break;
        }
    }

    @Override
    protected void handleResult(int task, Object data) {
        super.handleResult(task, data);
        switch (task) {
            case 10003:// 已开通的区域范围点
                // Each open area becomes one polygon: its points are converted from the COMMON
                // type to Baidu coordinates and drawn with a 2-pixel stroke and a translucent
                // fill. An empty area list draws nothing.
                List<OpenAreaPointModel> openAreaList = (List<OpenAreaPointModel>) data;
                for (int i = 0; i < openAreaList.size(); i++) {
                    List<LatLng> pointList = new ArrayList<LatLng>();
                    for (int j = 0; j <openAreaList.get(i).areaPointList.size() ; j++) {
                        OpenAreaPointDetailsModel detailsModel=openAreaList.get(i).areaPointList.get(j);
                        LatLng polyLatLng = new LatLng(detailsModel.lat,detailsModel.lon);
                        LatLng desLatLng = new CoordinateConverter().from(CoordinateConverter.CoordType.COMMON)
                                .coord(polyLatLng).convert();
                        pointList.add(desLatLng);
                    }
                    PolygonOptions option = new PolygonOptions()
                            .points(pointList).stroke(new Stroke(2, 0xAA669966))
                            .fillColor(0x3545A2DB);
                    baiduMap.addOverlay(option);
                }
                break;
            case 10002:// 判断是否在阴影区域
                AreaJudgeModel judgeModel = (AreaJudgeModel) data;
                // A null model leaves the hint as it was; any code other than "1" shows the hint
                // and blocks Next without touching areaId.
                if (judgeModel!=null)
                    if (judgeModel.getCode().equals("1")) { // 在阴影区域内
                        judgeHintText.setVisibility(View.GONE);
                        //获取区域ID
                        areaId=judgeModel.getArea().getId();
                    } else { // 不在阴影区域内
                        judgeHintText.setVisibility(View.VISIBLE);
                        judgeHintText.setText("请在阴影区域内选择地址");
                    }
                break;
            default:
                break;
        }

    }

    @Override
    public void onAddressClick(AddressModel addressModel, int position) {

        // 这个是清空上一次的选中
        Iterator<AddressModel> iterator = addressAdapter.getData().iterator();
        while (iterator.hasNext()) {
            iterator.next().isChoose = false;
        }
        // Read before row 0 may be removed below, so it is the tapped row by its original
        // position.
        selectedAddress = addressList.get(position);
        // While the first row is the "当前位置" entry, tapping it again only re-selects it, and
        // tapping any other row drops it, so Next then takes "detail" from the chosen row instead
        // of currentDetail.
        if (addressList.get(0).key.equals("当前位置")) {
            if (position == 0) { // 地图已在当前位置：保留并选中该行，不对其标签做地理编码
                addressModel.isChoose = true;
                addressAdapter.notifyDataSetChanged();
                return;
            }
            addressList.remove(0);

        }
        if (!addressModel.isChoose) {
            addressModel.isChoose = true;
            addressAdapter.notifyDataSetChanged();
            hasSearched = true;
            // The row's key is geocoded within the current city; the result arrives in
            // onGetGeoCodeResult, which moves the map and triggers the area check.
            geoCoder.geocode(new GeoCodeOption().city(city).address(selectedAddress.key));
        }
    }

    @Override
    public void initListeners() {
        findViewById(R.id.title_rl_left).setOnClickListener(this);
    }

    /***
     * 初始化地图监听器
     */
    public void setMapStatusListener() {
        baiduMap.setOnMapStatusChangeListener(new MapStatusChangeListener(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The search screen returns its text as "searchaddress"; it is geocoded in the current
        // city and follows the same path as a tapped row.
        if (requestCode == 10001 && resultCode == RESULT_OK) {
            String query = data.getStringExtra("searchaddress");
            if (query != null) {
                geoCoder.geocode(new GeoCodeOption().city(city).address(query));
            }
        }
        // The detail screen's return passes its updateAddress flag on to this screen's caller with
        // RESULT_CANCELED and closes this screen too.
        if (requestCode == 65537 && data != null) {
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
            case R.id.title_rl_left:// 返回
                goBack();
                break;
            case R.id.address_tv_showAddr:// 地点
                if (!TextUtils.isEmpty(city)) {
                    Intent intent = new Intent(this, MyMapCarAddressSearchActivity.class);
                    startActivityForResult(intent, 10001);
                } else {
                    KSApplication.getInstance().showWarnToast("地图信息正在初始化,请稍等...");
                }
                break;
            case R.id.title_tv_right:
                // Proceeds only while the hint is GONE, meaning the last area check found the
                // point inside an area.
                if (judgeHintText.getVisibility() == View.GONE) {
                Bundle bundle=new Bundle();
                    if (addressList.isEmpty()) {
                        KSApplication.getInstance().showWarnToast("地图信息正在初始化,请稍等...");
                        return;
                    }
                    // With the "当前位置" row first, the full reverse-geocoded address is sent;
                    // otherwise the key of the chosen row, the last one if several are marked.
                    if (addressList.get(0).key.equals("当前位置")) {
                        bundle.putString("detail", currentDetail);
                    } else {
                        for (AddressModel addressModel : addressAdapter.getData()) {
                            if (addressModel.isChoose) {
                                bundle.putString("detail", addressModel.key);
                            }
                        }
                    }
                    bundle.putString("lon",String.valueOf(longitude));
                    bundle.putString("lat",String.valueOf(latitude));
                    bundle.putString("areaId", areaId);
                    // Only a caller identified as HomeWashActivity gets the detail screen; for any
                    // other origin Next does nothing after building the bundle.
                    if (HomeWashActivity.class.getSimpleName().equals(fromActivity)){
                        Intent intent = new Intent(this,
                                AddressDetailActivity.class);
                        bundle.putString("from", MyMapCarAddressActivity.class.getSimpleName());
                        intent.putExtras(bundle);
                        startActivityForResult(intent,
                                65537);
                    }
                } else {
                    KSApplication.getInstance().showWarnToast("请在阴影区域内选择地址");
                }
                break;
            default:
                break;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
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

    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            KSApplication.getInstance().showWarnToast("抱歉，未能找到结果");
        } else {
            // The map moves to the raw result while the converted copy goes to the fields;
            // converting before requestWashAreaJudge matters because the request reads those
            // fields.
            baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(result.getLocation()));
            convertCoordinate(result.getLocation().latitude, result.getLocation().longitude);
            requestWashAreaJudge();//请求是否在阴影区域
        }
    }

    /***
     * 改变地点
     */
    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            KSApplication.getInstance().showWarnToast("抱歉，未能找到结果");
        } else {
            ReverseGeoCodeResult.AddressComponent component = result.getAddressDetail();
            if (component != null) {
                // city and currentDetail are saved before the suggestion request because
                // onGetSuggestionResult reads currentDetail and later geocodes use city. The
                // suggestion keyword is the street name near the result's location.
                city = component.city;
                currentDetail = result.getAddress();
                suggestionSearch.requestSuggestion(new SuggestionSearchOption()
                        .location(result.getLocation())
                        .city(city).keyword(component.street));
            } else {
                KSApplication.getInstance().showWarnToast("定位中，请稍等");
            }
        }
    }

    @Override
    public void onGetSuggestionResult(SuggestionResult result) {
        if (result == null || result.getAllSuggestions() == null) {
            return;
        }
        // A null result keeps the old list; otherwise the list is rebuilt with a preselected
        // "当前位置" row whose district is currentDetail, then every suggestion that has a key. For
        // three suggestions, one without a key, the list ends with three rows.
        addressList.clear();
        AddressModel addressModel = new AddressModel();
        addressModel.district = currentDetail;
        addressModel.key = "当前位置";
        addressModel.isChoose = true;
        addressList.add(addressModel);

        for (SuggestionResult.SuggestionInfo info : result.getAllSuggestions()) {
            if (info.key != null) {
                addressModel = new AddressModel();
                addressModel.city = info.city;
                addressModel.district = info.district;
                addressModel.key = info.key;
                addressList.add(addressModel);
            }
        }
        addressAdapter.setData(addressList);
    }

}
