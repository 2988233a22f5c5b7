/*
 * Lets the user type a parking address and shows Baidu suggestions for it. Start-up
 * reverse-geocodes the last stored location only to learn the current city, and each suggestion
 * result replaces the shared list that the adapter displays. Text changes and item taps are
 * handled by SearchTextWatcher and SearchItemClickListener, both given this activity.
 * initListeners uses views that initTitleViews assigns, so that call order must hold.
 */
package com.kuaishou.view.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.kuaishou.application.KSApplication;
import com.kuaishou.client.R;
import com.kuaishou.model.AddressModel;
import com.kuaishou.model.MapLatLong;
import com.kuaishou.util.AppNavigator;
import com.kuaishou.util.PrefsUtil;
import com.kuaishou.view.adapter.AddressSuggestionAdapter;

import java.util.ArrayList;
import java.util.List;

/**地图停放地址 输入查询*/
public class MyMapCarAddressSearchActivity extends BaseActivity implements View.OnClickListener,OnGetGeoCoderResultListener,OnGetPoiSearchResultListener, OnGetSuggestionResultListener{
    TextView titleText ;
	private View leftBackView;
	private View leftRootView;
    private ListView addressListView;
    private AddressSuggestionAdapter addressAdapter;
    private EditText addressNameEdit;
	private String userId,token;
    private PoiSearch poiSearch = null;
    SuggestionSearch suggestionSearch = null;
    /** 地址检索 */
    private GeoCoder geoCoder=null;
    //当前定位的城市信息
    String city;

    /**
     * Shared with the adapter; onGetSuggestionResult refills this same instance in place.
     */
    List<AddressModel> addressList;
    AddressModel selectedAddress;

	@Override
	public int getLayoutId() {
		return R.layout.activity_mymapaddress_search;
	}

    //初始化地址信息
    private void initGeoCoder() {
        // The last stored location is converted to Baidu coordinates before the reverse-geocode
        // request, whose answer arrives in onGetReverseGeoCodeResult.
        MapLatLong mapLatLong = AppNavigator.getLastLocation(this);
        // 初始化查询
        geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(this);
        LatLng latLng = mapLatLong.coordinateToBaidu();
        geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(latLng));
    }

	@Override
	public void initViews() {
		//创建一个地图poi搜索的类
		poiSearch = PoiSearch.newInstance();
		poiSearch.setOnGetPoiSearchResultListener(this);
		// Suggestion results come back to this activity, which replaces the list with them.
		suggestionSearch = SuggestionSearch.newInstance();
		suggestionSearch.setOnGetSuggestionResultListener(this);
		addressNameEdit = (EditText) findViewById(R.id.add_et_addname);
		addressListView = (ListView) findViewById(R.id.address_lv_all);

        addressList=new ArrayList<AddressModel>();
        addressAdapter = new AddressSuggestionAdapter(getApplicationContext(),addressList);
        addressListView.setAdapter(addressAdapter);
        initGeoCoder();//定位信息
    }

	@Override
	public void initListeners() {
		// leftBackView and leftRootView stay null until initTitleViews runs, so this must be
		// called after it.
		leftBackView.setOnClickListener(this);
		leftRootView.setOnClickListener(this);
		// 这里指的是输入的地址名字是变化的，根据这个变化来给出地址列表检索
		addressNameEdit.addTextChangedListener(new SearchTextWatcher(this));

		addressListView.setOnItemClickListener(new SearchItemClickListener(this));
	}

	@Override
	protected void initTitleViews() {
		leftBackView = findViewById(R.id.title_tv_left);
		leftBackView.setBackgroundResource(R.drawable.title_back);
		leftRootView = findViewById(R.id.title_rl_left);
        titleText=((TextView) this.findViewById(R.id.title_tv_name));
        titleText.setText("停放地址");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_rl_left:
			goBack();
			break;
		case R.id.title_tv_left:
			goBack();
			break;
		case R.id.address_tv_add:
			// The add action loads userId and token from preferences only when they are still
			// empty, then stops with a warning if no address has been selected.
			if (TextUtils.isEmpty(userId)) {
				userId = PrefsUtil.getUserString(this, "user_id");
			}
			if (TextUtils.isEmpty(token)) {
				token = PrefsUtil.getUserString(this, "token");
			}
			if (selectedAddress == null) {
				KSApplication.getInstance().showWarnToast(getString(R.string.please_input_address));
				return;
			}
			break;
		}
	}

    @Override
    protected void onDestroy() {
        // Both search objects are released before super.onDestroy runs.
        if (poiSearch != null) {
            poiSearch.destroy();
        }
        if (suggestionSearch != null) {
            suggestionSearch.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onGetPoiResult(PoiResult result) {

    }

    @Override
    public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {

    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        // Any address component yields its city; a missing one clears city to null.
        ReverseGeoCodeResult.AddressComponent component=result.getAddressDetail();
        if(component!=null) {
            city = component.city;
        }else {
            city=null;
        }

    }

    @Override
    public void onGetSuggestionResult(SuggestionResult result) {
        if (result == null || result.getAllSuggestions() == null) {
            return;
        }
        // A null result keeps the previous list; otherwise every suggestion with a non-null key
        // becomes a row with its city, district and key, and rows without a key are dropped.
        addressList.clear();
        for (SuggestionResult.SuggestionInfo info : result.getAllSuggestions()) {
            if (info.key != null) {
                AddressModel addressModel = new AddressModel();
                addressModel.city = info.city;
                addressModel.district = info.district;
                addressModel.key = info.key;
                addressList.add(addressModel);
            }
        }
        addressAdapter.setData(addressList);
    }

}
