/*
 * Confirms an address picked on a map, lets the user add a remark, and saves it to the server
 * after checking that the point lies in a service area. The calling screen, passed as a simple
 * class name in the "from" extra, picks the area-check endpoint, the address type, and whether the
 * address is added or updated. Requests form a chain: the area check (10003) leads to saveAddress,
 * which adds (10001) or updates (10002). A successful add stores the new id and calls saveAddress
 * again, which then updates. The update result closes the screen with an updateAddress flag.
 */
package com.kuaishou.view.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.kuaishou.application.KSApplication;
import com.kuaishou.client.R;
import com.kuaishou.model.AddressModel;
import com.kuaishou.model.AreaJudgeModel;
import com.kuaishou.net.HttpManager;
import com.kuaishou.parser.AddressParser;
import com.kuaishou.parser.AreaJudgeParser;
import com.kuaishou.parser.AvatarParser;
import com.kuaishou.util.PrefsUtil;
import com.kuaishou.util.UserPrefs;
import com.kuaishou.view.common.ClearEditText;

import java.util.HashMap;
import java.util.Map;

public class AddressDetailActivity extends BaseActivity implements View.OnClickListener {
    
    private View leftLayout;
    
    private TextView detailText;
    
    private ClearEditText remarkEdit;
    
    /**
     * Read once from preferences in initViews and reused by every request.
     */
    private String userId, token;
    
    private String addressDetail, remark, longitude, latitude;

    private TextView okButton;
    
    /**
     * Compared against the simple class names of other activities; a value matching none of them
     * changes which branches run in saveAddress and handleResult.
     */
    private String from;
    
    /**
     * Null when the caller passes no id extra; set after a successful add, which switches
     * saveAddress from adding to updating.
     */
    private String addressId;

    
    private String areaId;
    
    @Override
    public void initViews() {
        
        userId = PrefsUtil.getUserString(this, "user_id");
        token = PrefsUtil.getUserString(this, "token");
        
        from = getIntent().getStringExtra("from");
        addressDetail = getIntent().getStringExtra("detail");
        longitude = getIntent().getStringExtra("lon");
        latitude = getIntent().getStringExtra("lat");
        addressId = getIntent().getStringExtra("id");
        remark = getIntent().getStringExtra("remark");
        areaId = getIntent().getStringExtra("areaId");
        
        detailText = (TextView) findViewById(R.id.address_tv_detail);
        remarkEdit = (ClearEditText) findViewById(R.id.address_tv_remark);
        okButton = (TextView) findViewById(R.id.address_tv_ok);
        if (remark != null) {
            remarkEdit.setText(remark);
        }
        
        // Without the detail extra there is nothing to show or save, so the screen closes right
        // after a toast.
        if (addressDetail != null) {
            detailText.setText(addressDetail);
        } else {
            KSApplication.getInstance().showToast("地址采集错误");
            goBack();
        }
    }
    
    @Override
    public int getLayoutId() {
        return R.layout.activity_addressdetail;
    }
    
    @Override
    public void initListeners() {
        okButton.setOnClickListener(this);
        leftLayout.setOnClickListener(this);
    }
    
    @Override
    protected void initTitleViews() {
        leftLayout = findViewById(R.id.title_rl_left);
        // This title view is only styled here; clicks are bound to leftLayout, found above, in
        // initListeners, which runs after this method.
        TextView leftTextView = (TextView) findViewById(R.id.title_tv_left);
        leftTextView.setBackgroundResource(R.drawable.title_back);
        TextView centerTextView = (TextView) findViewById(R.id.title_tv_name);
        centerTextView.setText("");
    }
    
    /*
     * (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_rl_left:
                goBack();
                break;
            case R.id.address_tv_ok:
                // The shown text and the typed remark are trimmed before the emptiness check, so a
                // detail made only of spaces counts as empty.
                addressDetail = detailText.getText().toString().trim();
                remark = remarkEdit.getText().toString().trim();
                if (!TextUtils.isEmpty(addressDetail)) {
                    // An empty remark is set to an empty string so the request never carries a
                    // null remark.
                    if (TextUtils.isEmpty(remark)) {
                        remark = "";
                    }
                    // Saving does not happen here; it waits for the area check result in
                    // handleResult case 10003.
                    checkServiceArea();
                } else {
                    KSApplication.getInstance().showToast("地址信息有误");
                }
                break;
            default:
                break;
        }
    }
    
    /**
     * Adds a new address or updates the existing one, depending on the calling screen.
     */
    private void saveAddress(String token, String userId, String addressDetail, String type, String longitude,
            String latitude, String remark) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("token", token);
        map.put("userId", userId);
        map.put("address", addressDetail);
        map.put("addressType", type);
        map.put("lon", longitude);
        map.put("lat", latitude);
        map.put("remark", remark);
        // cityId comes from the last city stored in UserPrefs, not from the picked point.
        map.put("cityId", UserPrefs.getLastCity(this).id);
        // From HomeWashActivity or FixHomeActivity the address is only ever updated, and only when
        // an id was passed; with no id nothing is sent.
        if (HomeWashActivity.class.getSimpleName().equals(from) || FixHomeActivity.class.getSimpleName().equals(from)) {
            if (addressId != null) {
                map.put("addressId", addressId);
                map.put("isDefault", String.valueOf(1));
                HttpManager.getInstance().requestJson("https://api.carcare.example:8088/customer/myAdd/updateMyAddress.htm", map,
                        10002, serviceHandler, new AvatarParser(),
                        getApplicationContext());
            }
        }
        // From MyMapCarAddressActivity, no id means add with the areaId extra under code 10001; an
        // id means update under 10002 and mark the address as default.
        if (MyMapCarAddressActivity.class.getSimpleName().equals(from)) {
            if (addressId == null) {
                map.put("areaId", areaId);
                HttpManager.getInstance().requestJson("https://api.carcare.example:8088/customer/myAdd/addMyAddress.htm", map,
                        10001, serviceHandler, new AddressParser(),
                        getApplicationContext());
            } else {
                map.put("addressId", addressId);
                map.put("isDefault", String.valueOf(1));
                HttpManager.getInstance().requestJson("https://api.carcare.example:8088/customer/myAdd/updateMyAddress.htm", map,
                        10002, serviceHandler, new AvatarParser(),
                        getApplicationContext());
            }
            
        }
        // The same add-or-update choice as above, for FixHomeMapAddressActivity.
        if (FixHomeMapAddressActivity.class.getSimpleName().equals(from)) {
            if (addressId == null) {
                map.put("areaId", areaId);
                HttpManager.getInstance().requestJson("https://api.carcare.example:8088/customer/myAdd/addMyAddress.htm", map,
                        10001, serviceHandler, new AddressParser(),
                        getApplicationContext());
            } else {
                map.put("addressId", addressId);
                map.put("isDefault", String.valueOf(1));
                HttpManager.getInstance().requestJson("https://api.carcare.example:8088/customer/myAdd/updateMyAddress.htm", map,
                        10002, serviceHandler, new AvatarParser(),
                        getApplicationContext());
            }
            
        }
    }
    
    private void checkServiceArea() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("token", token);
        map.put("userId", userId);
        // String.valueOf on a null String gives the text "null", so a missing lat or lon extra is
        // sent as that word and is not left out.
        map.put("lat", String.valueOf(latitude));
        map.put("lon", String.valueOf(longitude));
        // The wash screens check against the wash area endpoint; any other caller, including an
        // unmatched from, uses the home-maintain endpoint.
        if (MyMapCarAddressActivity.class.getSimpleName().equals(from)
                || HomeWashActivity.class.getSimpleName().equals(from)) {
            HttpManager.getInstance().requestJson("https://api.carcare.example:8088/wash/washAreaJudge.htm", map,
                    10003, serviceHandler, new AreaJudgeParser(),
                    this.getApplicationContext());
        } else {
            HttpManager.getInstance().requestJson("https://api.carcare.example/smby/customer/toHomeMaintain/toHomeMaintainAreaJudge.htm", map,
                    10003, serviceHandler, new AreaJudgeParser(),
                    this.getApplicationContext());
        }
        
    }
    
    /*
     * (non-Javadoc)
     * @see com.kuaishou.view.activity.BaseActivity#handleResult(int,
     * java.lang.Object)
     */
    @Override
    protected void handleResult(int what, Object data) {
        switch (what) {
            // 获取地址id
            case 10001: {
                AddressModel addressModel = (AddressModel) data;
                if (addressModel != null) {
                    // Storing the new id makes the next saveAddress call take its update branch.
                    // For example, from MyMapCarAddressActivity an add returning id 57 sets
                    // addressId to "57", and the next call posts updateMyAddress with addressId 57
                    // and isDefault 1.
                    addressId = String.valueOf(addressModel.id);
                    if (MyMapCarAddressActivity.class.getSimpleName().equals(from)) {
                        saveAddress(token, userId, addressDetail, "3", longitude, latitude, remark);
                    } else if (FixHomeMapAddressActivity.class.getSimpleName().equals(from)) {
                        saveAddress(token, userId, addressDetail,"4", longitude, latitude, remark);
                    }
                }
                break;
            }
            
            // 更新地址
            case 10002:
                // The target class only labels the intent; a caller matching no branch, such as
                // FixHomeMapAddressActivity, gets the plain Intent. In every case the result
                // carries updateAddress true under RESULT_CANCELED.
                Intent intent = new Intent();
                if (HomeWashActivity.class.getSimpleName().equals(from)) {
                    intent = new Intent(AddressDetailActivity.this, MyAddressActivity.class);
                } else if (MyMapCarAddressActivity.class.getSimpleName().equals(from)) {
                    intent = new Intent(AddressDetailActivity.this, MyMapCarAddressActivity.class);
                } else if (FixHomeActivity.class.getSimpleName().equals(from)) {
                    intent = new Intent(AddressDetailActivity.this, MyAddressActivity.class);
                }
                intent.putExtra("updateAddress", true);
                setResult(RESULT_CANCELED, intent);
                finish();
                break;
            case 10003:
                AreaJudgeModel model = (AreaJudgeModel) data;
                if (model != null) {
                    // Only code "1" allows saving; any other code shows the out-of-area toast, and
                    // a null model does nothing. Type "3" goes with the wash callers and "4" with
                    // the home-maintain ones.
                    if (model.getCode().equals("1")) {
                        if (MyMapCarAddressActivity.class.getSimpleName().equals(from)
                                || HomeWashActivity.class.getSimpleName().equals(from)) {
                            saveAddress(token, userId, addressDetail, "3", longitude, latitude, remark);
                        } else if (FixHomeMapAddressActivity.class.getSimpleName().equals(from)
                                || FixHomeActivity.class.getSimpleName().equals(from)) {
                            saveAddress(token, userId, addressDetail, "4", longitude, latitude, remark);
                        }
                    } else {
                        KSApplication.getInstance().showToast("该地址不在服务范围之内");
                    }
                }
                
                break;
        }
    }
    
    @Override
    protected void handleFailure(int what, Object data) {
        // The base handler is empty, so the toasts below are what the user sees for each request
        // code.
        super.handleFailure(what, data);
        switch (what) {
            case 10001:
                KSApplication.getInstance().showToast(getString(R.string.add_address_fail));
                break;
            case 10002: // 地址变更失败
                KSApplication.getInstance().showToast(getString(R.string.update_address_fail));
                break;
            case 10003:
                KSApplication.getInstance().showToast("请检查网络后重试!");
                break;
        }
    }
    
}
