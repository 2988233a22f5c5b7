/*
 * Lets the user search for an address by text and save a chosen suggestion to the account. On
 * start it creates Baidu POI and suggestion search clients and reverse-geocodes the last known
 * location to fill city. Typing is handed to AddressSearchTextWatcher, suggestion results rebuild
 * addressList for the adapter, and list taps go to AddressItemSelectListener. The add button posts
 * selectedAddress under request code 10001, and the outcome returns through BaseActivity's
 * ServiceHandler to handleResult or handleFailure.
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
import com.kuaishou.net.HttpManager;
import com.kuaishou.parser.AddressParser;
import com.kuaishou.util.AppNavigator;
import com.kuaishou.util.PrefsUtil;
import com.kuaishou.view.adapter.AddressSuggestionAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 类名称：AddressActivity 类描述：地址搜索
 */
public class AddressActivity extends BaseActivity implements View.OnClickListener, OnGetGeoCoderResultListener,
        OnGetPoiSearchResultListener, OnGetSuggestionResultListener {

    /**
     * Both title views are found in initTitleViews, which BaseActivity.onCreate runs before
     * initListeners binds them.
     */
    private View leftTextView;

    private View leftLayout;

    EditText nameEdit;

    private ListView addressListView;

    AddressSuggestionAdapter adapter;

    private TextView addButton;

    /**
     * The adapter holds this same list instance, which onGetSuggestionResult refills in place.
     */
    List<AddressModel> addressList;

    private PoiSearch poiSearch = null;

    SuggestionSearch suggestionSearch = null;

    private GeoCoder geoCoder = null;

    /**
     * This class only reads it; while it is null the add button shows a prompt instead of sending
     * a request.
     */
    AddressModel selectedAddress;

    /**
     * Set by the reverse geocode callback, and null when the result has no address detail.
     */
    String city;

    private String userId;

    private String token;

    @Override
    public void initViews() {
        poiSearch = PoiSearch.newInstance();
        poiSearch.setOnGetPoiSearchResultListener(this);

        suggestionSearch = SuggestionSearch.newInstance();
        suggestionSearch.setOnGetSuggestionResultListener(this);

        nameEdit = (EditText) findViewById(R.id.add_et_addname);
        addButton = (TextView) findViewById(R.id.address_tv_add);
        addressListView = (ListView) findViewById(R.id.address_lv_all);
        addressList = new ArrayList<AddressModel>();
        adapter = new AddressSuggestionAdapter(getApplicationContext(), addressList);
        addressListView.setAdapter(adapter);
        // The geocode request is asynchronous, so city is filled later in
        // onGetReverseGeoCodeResult and not by the time initViews returns.
        reverseGeoCodeLocation();
    }

    private void reverseGeoCodeLocation() {
        MapLatLong lastLocation = AppNavigator.getLastLocation(this);
        geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(this);
        // The stored location is converted with coordinateToBaidu before it is passed to the Baidu
        // geocoder.
        LatLng latLng = lastLocation.coordinateToBaidu();
        geoCoder.reverseGeoCode((new ReverseGeoCodeOption()).location(latLng));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_address;
    }

    @Override
    public void initListeners() {
        leftTextView.setOnClickListener(this);
        leftLayout.setOnClickListener(this);
        addButton.setOnClickListener(this);
        nameEdit.addTextChangedListener(new AddressSearchTextWatcher(this));
        addressListView.setOnItemClickListener(new AddressItemSelectListener(this));
    }

    @Override
    protected void initTitleViews() {
        leftTextView = findViewById(R.id.title_tv_left);
        leftLayout = findViewById(R.id.title_rl_left);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_tv_left:
            case R.id.title_rl_left:
                goBack();
                break;
            case R.id.address_tv_add:
                // User id and token are read from preferences only on a tap that finds them empty,
                // and are reused after that.
                if (TextUtils.isEmpty(userId)) {
                    userId = PrefsUtil.getUserString(this, "user_id");
                }
                if (TextUtils.isEmpty(token)) {
                    token = PrefsUtil.getUserString(this, "token");
                }
                if (selectedAddress != null) {
                    Map<String, String> map = new HashMap<String, String>();
                    // The address text sent is the suggestion's key, with cityName from the
                    // suggestion and an empty cityId; addressType is always 21 here.
                    map.put("address", selectedAddress.key);
                    map.put("addressType", "21");
                    map.put("cityName", selectedAddress.city);
                    map.put("cityId", "");
                    map.put("token", token);
                    map.put("userId", userId);
                    // Code 10001 is the request code that handleResult and handleFailure below
                    // switch on.
                    HttpManager.getInstance().requestJson("https://api.carcare.example:8088/customer/myAdd/addUserAddress.htm", map, 10001, serviceHandler, new AddressParser(),
                            getApplicationContext());
                } else {
                    KSApplication.getInstance().showToast(getString(R.string.please_input_address));
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void handleResult(int what, Object data) {
        switch (what) {
            case 10001: // 地址添加成功
                KSApplication.getInstance().showToast(getString(R.string.add_address_success));
                // RESULT_OK tells the calling screen that an address was added before this screen
                // closes.
                setResult(RESULT_OK);
                goBack();
                break;
        }
    }

    @Override
    protected void handleFailure(int what, Object data) {
        switch (what) {
            case 10001: // 地址添加失败
                KSApplication.getInstance().showToast(getString(R.string.add_address_fail));
                break;

            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Only the two search clients created in initViews are released here.
        if (poiSearch != null) {
            poiSearch.destroy();
        }
        if (suggestionSearch != null) {
            suggestionSearch.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {
    }

    @Override
    public void onGetPoiDetailResult(PoiDetailResult result) {
    }

    @Override
    public void onGetPoiResult(PoiResult result) {
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        // Only the city part of the reverse geocode result is kept.
        ReverseGeoCodeResult.AddressComponent addressDetail = result.getAddressDetail();
        if (addressDetail != null) {
            city = addressDetail.city;
        } else {
            city = null;
        }
    }

    @Override
    public void onGetSuggestionResult(SuggestionResult result) {
        // A null result or a null suggestion list leaves the previous list and adapter unchanged.
        if (result == null || result.getAllSuggestions() == null) {
            return;
        }
        addressList.clear();
        List<SuggestionResult.SuggestionInfo> suggestions = result.getAllSuggestions();
        for (SuggestionResult.SuggestionInfo suggestionInfo : suggestions) {
            // Suggestions without a key are dropped, so every model in the list has the key the
            // add request sends as the address. For example, three suggestions with one null key
            // give two rows.
            if (suggestionInfo.key != null) {
                AddressModel model = new AddressModel();
                model.city = suggestionInfo.city;
                model.district = suggestionInfo.district;
                model.key = suggestionInfo.key;
                addressList.add(model);
            }
        }
        adapter.setData(addressList);
    }
}
