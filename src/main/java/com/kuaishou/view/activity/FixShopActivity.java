/*
 * Lists nearby repair shops for the chosen car, ordered by distance or rating, with
 * pull-to-refresh and a drop-down sort menu. loadShops sends a list request tagged 10000 carrying
 * the current location, user credentials, car id, business type and sort key. On success,
 * handleResult builds a fresh ShopMapAdapter and updates the count and sort labels; on failure,
 * handleFailure shows an error toast. initListeners sends the first request with business type
 * "16" and the distance order, and busType keeps that type so later sort choices reuse it.
 * onResume reads the car again, so a car changed elsewhere is used in the next request.
 */
package com.kuaishou.view.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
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
import com.kuaishou.util.PrefsUtil;
import com.kuaishou.view.adapter.ShopMapAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 上门维修-》维修商列表
 */
public class FixShopActivity extends BaseActivity implements View.OnClickListener {
    private TextView recommendShopText;
    private TextView recommendSortText;
    private PullToRefreshListView shopList;
    private RelativeLayout titleBar;

    // 距离远近，好评优先，价格最低
    private String sortLabel;

    // 排序弹出窗口相关
    private TextView distanceText;
    private TextView priceSortText;
    private TextView evaluateText;
    private View popupDivider;
    private PopupWindow sortPopup;
    private MapLatLong currentLocation;
    private String userId;
    private String token;
    /**
     * Business type of the last request, set by loadShops and passed again when the sort changes.
     */
    String busType;
    private View rightTitleView;
    private View leftTitleView;
    private TextView carText;
    /**
     * Sort key sent as orderStr: "distance" at start, and "rank" after the rating option is
     * chosen.
     */
    String sortOrder = "distance";

    @Override
    public int getLayoutId() {
        return R.layout.activity_fixshop;
    }

    @Override
    protected void handleResult(int type, Object result) {
        super.handleResult(type, result);

        switch (type) {
            case 10000:
                // A new adapter is created for every response, so each reload replaces the whole
                // list rather than appending to it.
                shops = (List<ShopMapModel>) result;
                if (shops != null && shops.size() > 0) {
                    ShopMapAdapter adapter = new ShopMapAdapter(FixShopActivity.this, shops);
                    shopList.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    shopList.onRefreshComplete();
                    // The count comes from this response; for example, 7 shops formats the
                    // recommend_shops string with 7.
                    recommendShopText.setText(String.format(getString(R.string.recommend_shops),
                            shops.size()));
                    recommendSortText.setText(sortLabel);
                } else {
                    // The refresh indicator is stopped on both branches, so pull-to-refresh never
                    // stays active after a response.
                    shopList.onRefreshComplete();
                    KSApplication.getInstance().showToast(getString(R.string.contact_customer_service));
                }
                break;
        }
    }

    @Override
    public void initViews() {
        sortLabel = getString(R.string.from_near_and_far);
        // Read only once here, yet loadShops dereferences it for lon and lat on every request.
        currentLocation = AppNavigator.getLastLocation(this);
        carText = (TextView) findViewById(R.id.obpro_tv_car);
        titleBar = (RelativeLayout) findViewById(R.id.obpro_rl_title);
        recommendSortText = (TextView) findViewById(R.id.obpro_tv_recommend_sort);
        recommendShopText = (TextView) findViewById(R.id.obpro_tv_recommend_shop);
        titleBar = (RelativeLayout) findViewById(R.id.obpro_rl_title);
        shopList = (PullToRefreshListView) findViewById(R.id.obpro_prl_shop);

        // 修车排序弹出框
        View view = View.inflate(this, R.layout.popupwindow_shop_sort, null);
        distanceText = (TextView) view.findViewById(R.id.obpro_tv_distance);
        evaluateText = (TextView) view.findViewById(R.id.obpro_tv_evaluate);
        popupDivider = view.findViewById(R.id.obpro_v_view);
        priceSortText = (TextView) view.findViewById(R.id.obpro_tv_price);
        // Created not focusable and kept for the whole activity. Tapping the sort label opens and
        // closes it.
        sortPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);

        car = AppNavigator.getMyCar(this);

    }

    @Override
    protected void handleFailure(int type, Object result) {
        // The refresh indicator is stopped on failure too, before the base class handles the
        // failure.
        switch (type) {
            case 10000:
                KSApplication.getInstance().showToast(getString(R.string.get_shop_info_failed));
                shopList.onRefreshComplete();
                break;
        }
        super.handleFailure(type, result);
    }

    @Override
    public void initListeners() {
        leftTitleView.setOnClickListener(this);
        rightTitleView.setOnClickListener(this);
        recommendSortText.setOnClickListener(this);
        shopList.setOnRefreshListener(new ShopRefreshListener(this));
        shopList.setOnItemClickListener(new ShopItemClickListener(this));
        shopList.setOnLastItemVisibleListener(new ShopBottomListener(this));
        distanceText.setOnClickListener(this);
        evaluateText.setOnClickListener(this);
        priceSortText.setOnClickListener(this);
        popupDivider.setOnClickListener(this);

        // Sends the first request once the listeners are set; "16" becomes busType for the reloads
        // that follow.
        loadShops("16", sortOrder);
    }

    @Override
    protected void initTitleViews() {
        TextView nameTextView = (TextView) findViewById(R.id.title_tv_name);
        nameTextView.setText(getResources().getString(R.string.home_fix_shop));
        leftTitleView = findViewById(R.id.title_rl_left);
        TextView titleLeft = (TextView) findViewById(R.id.title_tv_left);
        titleLeft.setBackgroundResource(R.drawable.title_back);

        rightTitleView = findViewById(R.id.title_rl_right);
        TextView titleRight = (TextView) findViewById(R.id.title_tv_right);
        titleRight.setText(R.string.title_map);

    }

    /**
     * 点击事件处理
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_rl_left:
                goBack();
                break;
            case R.id.title_rl_right:
                Bundle bundle = new Bundle();
                bundle.putInt("map_type", 1);
                KSApplication.getInstance().openActivity(this, MapShopActivity.class, bundle);
                break;
            case R.id.obpro_tv_recommend_sort:
                // The same label toggles the popup, which drops down directly beneath the title
                // bar.
                if (sortPopup.isShowing()) {
                    sortPopup.dismiss();
                } else {
                    sortPopup.setAnimationStyle(R.style.popwin_anim_style);
                    sortPopup.showAsDropDown(titleBar, 0, 0);
                }
                break;
            case R.id.obpro_tv_distance:
                // The label and sortOrder are updated before reloading, so the fields match the
                // request just sent.
                sortLabel = getString(R.string.from_near_and_far);
                dismissSortPopup();
                sortOrder = "distance";
                loadShops(busType, sortOrder);
                break;
            case R.id.obpro_tv_evaluate:
                dismissSortPopup();
                sortLabel = getString(R.string.good_priority);
                sortOrder = "rank";
                loadShops(busType, "rank");
                break;
            // The price option and the outer area only close the popup; no request is sent for
            // them.
            case R.id.obpro_tv_price:
                dismissSortPopup();
                break;
            case R.id.obpro_v_view:
                dismissSortPopup();
                break;

        }
    }

    /**
     * Calls dismiss only while the popup is showing.
     */
    private void dismissSortPopup() {
        if (sortPopup.isShowing()) {
            sortPopup.dismiss();
        }
    }

    void loadShops(String busType, String orderStr) {
        // userId and token are read from preferences on the first call and cached in fields
        // afterwards. An empty value is read again on the next call.
        if (TextUtils.isEmpty(userId)) {
            userId = PrefsUtil.getUserString(this, "user_id");
        }
        if (TextUtils.isEmpty(token)) {
            token = PrefsUtil.getUserString(this, "token");
        }
        this.busType = busType;
        Map<String, String> params = new HashMap<String, String>();
        params.put("lon", currentLocation.longitude + "");
        // isRoomService and isVip are always sent as empty strings.
        params.put("isRoomService", "");
        params.put("lat", currentLocation.latitude + "");
        params.put("isVip", "");
        params.put("token", token);
        params.put("userId", userId);
        params.put("orderStr", orderStr);
        // carId is added only when a car is chosen. car is first read in initViews and refreshed
        // in onResume.
        if (car != null) {
            params.put("carId", car.getCarId() + "");
        }
        params.put("busType", busType);
        HttpManager.getInstance().requestJson("https://api.carservice.example:8088/customer/homeMaintenance/getNearbyBusinessInfoList.htm", params,
                10000, serviceHandler,
                new ShopMapListParser(), this);
    }

    MyCarModel car;

    @Override
    public void onResume() {
        // Re-reads the car each time the screen comes to the foreground, so the car text and the
        // next request use the current car.
        super.onResume();
        refreshCar();

    }

    private void refreshCar() {

        car = AppNavigator.getMyCar(this);
        if (car != null) {
            // The car name is shown only when a car exists; otherwise carText keeps its previous
            // content.
            AppNavigator.showMyCarName(this, carText, false);

        }
    }

    /**
     * Latest list handed to handleResult for tag 10000, stored even when it is null or empty.
     */
    List<ShopMapModel> shops;
}
