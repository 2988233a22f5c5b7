/*
 * Lists car-wash shops near the user's last known location and lets the user re-sort them or
 * locate again. loadShops posts one request, and handleResult and handleFailure receive it under
 * code 10000 to fill or finish the PullToRefreshListView. The chosen sort is kept in sortType and
 * its label in sortLabel, which reaches the header only once a result arrives. vipFlag remembers
 * the vip value of the last request so that re-sorting reuses it. initViews must run before
 * initListeners, which fires the first load.
 */
package com.kuaishou.view.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kuaishou.application.KSApplication;
import com.kuaishou.client.R;
import com.kuaishou.net.HttpManager;
import com.kuaishou.model.MapLatLong;
import com.kuaishou.model.ShopMapModel;
import com.kuaishou.parser.ShopMapListParser;
import com.kuaishou.pulltorefresh.library.PullToRefreshListView;
import com.kuaishou.util.AppNavigator;
import com.kuaishou.util.PrefsUtil;
import com.kuaishou.view.adapter.ShopListAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description 洗车店列表
 */
public class WashShopActivity extends BaseActivity implements View.OnClickListener {

    private TextView sortView;
    private RelativeLayout titleLayout;
    private PopupWindow sortPopup;
    private TextView distanceView;
    private TextView evaluateView;
    private TextView priceView;
    private View dismissView;
    private TextView recommendShopView;
    private PullToRefreshListView listView;
    private String sortLabel;
    TextView locationView;
    private ImageView refreshView;
    RotateAnimation refreshAnimation;
    /**
     * This is the server sort key sent as orderStr; the popup switches it among "distance", "rank"
     * and "washPrice".
     */
    String sortType = "distance";
    MapLatLong userLocation;
    /**
     * Set on every loadShops call, so a re-sort reuses the vip value of the last request, which is
     * "1" after the first load.
     */
    String vipFlag;
    private String userId;
    private String token;
    private List<ShopMapModel> shops;
    /**
     * When this is empty at initViews a location lookup is started; otherwise the text is shown
     * directly.
     */
    protected String location;
    private View leftView;
    private View rightView;
    ShopListAdapter adapter;

    /**
     * Sends one shop-list request; the parsed list comes back through serviceHandler to
     * handleResult, which matches on 10000, the same number passed to requestJson here.
     * userLocation must already be set by initViews, or the first map.put throws.
     */
    void loadShops(String vip, String orderStr) {
        // The user id and token are read from preferences only while still empty, so later calls
        // reuse the first values read.
        if (TextUtils.isEmpty(userId)) {
            userId = PrefsUtil.getUserString(this, "user_id");
        }
        if (TextUtils.isEmpty(token)) {
            token = PrefsUtil.getUserString(this, "token");
        }
        vipFlag = vip;
        Map<String, String> map = new HashMap<String, String>();
        map.put("lon", String.valueOf(userLocation.longitude));
        // isRoomService and carId are sent as empty strings rather than left out.
        map.put("isRoomService", "");
        map.put("lat", String.valueOf(userLocation.latitude));
        map.put("isVip", vip);
        map.put("token", token);
        map.put("carId", "");
        map.put("userId", userId);
        map.put("orderStr", orderStr);
        map.put("busType", "17");

        HttpManager.getInstance().requestJson("https://api.service.example:8088/customer/homeMaintenance/getNearbyBusinessInfoList.htm", map,
            10000, serviceHandler, new ShopMapListParser(), this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_washshop;
    }

    @Override
    public void initViews() {
        sortLabel = getString(R.string.from_near_and_far);
        refreshAnimation = new RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        refreshAnimation.setDuration(1000);
        // setRepeatCount(3) adds three runs after the first, so the icon turns four times, about
        // four seconds in all; fillAfter keeps it at its last angle.
        refreshAnimation.setRepeatCount(3);
        refreshAnimation.setFillAfter(true);
        // Read once here and used by every later loadShops call.
        userLocation = AppNavigator.getLastLocation(this);

        // 初始化按钮对象
        titleLayout = (RelativeLayout) findViewById(R.id.obpro_rl_title);
        sortView = (TextView) findViewById(R.id.obpro_tv_recommend_sort);
        recommendShopView = (TextView) findViewById(R.id.obpro_tv_recommend_shop);
        titleLayout = (RelativeLayout) findViewById(R.id.obpro_rl_title);
        locationView = (TextView) findViewById(R.id.wash_tv_location);
        refreshView = (ImageView) findViewById(R.id.wash_iv_refresh);
        listView = (PullToRefreshListView) findViewById(R.id.obpro_prl_shop);

        // 排序的PopupWindow
        View contentView = View.inflate(this, R.layout.popupwindow_shop_sort, null);
        distanceView = (TextView) contentView.findViewById(R.id.obpro_tv_distance);
        evaluateView = (TextView) contentView.findViewById(R.id.obpro_tv_evaluate);
        dismissView = contentView.findViewById(R.id.obpro_v_view);
        priceView = (TextView) contentView.findViewById(R.id.obpro_tv_price);
        priceView.setVisibility(View.VISIBLE);
        // The last argument makes the popup not focusable. It is shown and hidden only through the
        // sort label and the dismiss area, and each sort option dismisses it.
        sortPopup = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, false);

        if (TextUtils.isEmpty(location)) {
            AppNavigator.locateCurrent(this, new WashShopLocationListener(this));
        } else {
            locationView.setText(location);
        }
    }

    @Override
    protected void handleResult(int code, Object data) {
        super.handleResult(code, data);
        switch (code) {
            case 10000:
                shops = (List<ShopMapModel>) data;
                if (shops != null && shops.size() > 0) {
                    // Each result builds a new adapter, so a reload or re-sort replaces the whole
                    // list rather than adding to it.
                    adapter = new ShopListAdapter(this, shops);
                    listView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    listView.onRefreshComplete();
                    // The count is filled into the recommend_shops format, e.g. 5 shops puts 5
                    // into it. The sortLabel picked before the request becomes visible only at
                    // this point.
                    recommendShopView.setText(String.format(getString(R.string.recommend_shops), shops.size()));
                    sortView.setText(sortLabel);
                } else {
                    // An empty or null list still ends the pull-to-refresh spinner before the
                    // toast is shown.
                    listView.onRefreshComplete();
                    KSApplication.getInstance().showToast(getString(R.string.not_get_shop));
                }
                break;

            default:
                break;
        }

    }

    @Override
    protected void handleFailure(int code, Object data) {
        // Unlike handleResult, this does not call the superclass. Code 10000 also ends the refresh
        // spinner, while 10010 only shows a toast.
        switch (code) {
            case 10000:
                KSApplication.getInstance().showToast(getString(R.string.get_shop_info_failed));
                listView.onRefreshComplete();
                break;
            case 10010:
                KSApplication.getInstance().showToast(getString(R.string.wash_order_fail));
                break;
            default:
                break;
        }
    }

    @Override
    public void initListeners() {
        sortView.setOnClickListener(WashShopActivity.this);
        refreshView.setOnClickListener(this);
        listView.setOnRefreshListener(new WashShopRefreshListener(this));
        listView.setOnItemClickListener(new WashShopItemClickListener(this));
        listView.setOnLastItemVisibleListener(new WashShopBottomListener(this));
        distanceView.setOnClickListener(this);
        evaluateView.setOnClickListener(this);
        priceView.setOnClickListener(this);
        dismissView.setOnClickListener(this);
        // leftView and rightView are set in initTitleViews, so that method must have run before
        // this one.
        leftView.setOnClickListener(this);
        rightView.setOnClickListener(this);
        // The first load always asks with vip "1" and the default distance sort.
        loadShops("1", sortType);
    }

    @Override
    protected void initTitleViews() {
        ((TextView) findViewById(R.id.title_tv_name)).setText(getResources().getString(R.string.home_wash_shop));
        leftView = findViewById(R.id.title_rl_left);
        ((TextView) findViewById(R.id.title_tv_left)).setBackgroundResource(R.drawable.title_back);
        rightView = findViewById(R.id.title_rl_right);
        ((TextView) findViewById(R.id.title_tv_right)).setText(R.string.title_map);
    }

    @Override
    public void onClick(View v) {
        Bundle bundle =  null;
        switch (v.getId()) {
            case R.id.title_rl_left:
                goBack();
                break;
            case R.id.obpro_tv_recommend_sort:
                // The sort label toggles the popup, which drops down below the title bar.
                if (sortPopup.isShowing()) {
                    sortPopup.dismiss();
                } else {
                    sortPopup.setAnimationStyle(R.style.popwin_anim_style);
                    sortPopup.showAsDropDown(titleLayout, 0, 0);
                }
                break;
            case R.id.wash_iv_refresh:
                // Resets the header to the locating text and spins the icon while a new lookup
                // runs with WashShopLocationCallback.
                locationView.setText(R.string.wash_loction);
                refreshView.setAnimation(refreshAnimation);
                
                refreshAnimation.startNow();
                AppNavigator.locateCurrent(this, new WashShopLocationCallback(this));
                break;
            case R.id.obpro_tv_distance:
                // Each sort option stores its label and key, then reloads with the current
                // vipFlag. The label reaches sortView only on success, so a failed reload leaves
                // the old label shown.
                sortLabel = getString(R.string.from_near_and_far);
                sortPopup.dismiss();
                sortType = "distance";
                loadShops(vipFlag, sortType);
                break;
            case R.id.obpro_tv_evaluate:
                sortPopup.dismiss();
                sortLabel = getString(R.string.good_priority);
                sortType = "rank";
                loadShops(vipFlag, sortType);
                break;
            case R.id.obpro_tv_price:
                sortLabel = getString(R.string.good_price);
                sortType = "washPrice";
                loadShops(vipFlag, sortType);
                sortPopup.dismiss();
                break;
            case R.id.obpro_v_view:
                sortPopup.dismiss();
                break;
            case R.id.title_rl_right:
                bundle= new Bundle();
                bundle.putInt("map_type", 2);
                KSApplication.getInstance().openActivity(this, MapShopActivity.class, bundle);
                break;
            default:
                break;
        }

    }
}
