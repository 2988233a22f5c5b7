/*
 * Shows the shops that offer the chosen combination of items for an at-home repair, and lets the
 * user filter by shop kind and pick a sort order. One popup with three rows serves both filters.
 * sortMode decides whether the rows stand for shop kinds (shopType "0", "1", "2") or for sort
 * orders (sortName with sortType). updateSortSelection relabels the rows and marks the current
 * choice. Every row tap updates those fields and calls loadShops, which sends the offer request
 * tagged 10051 with the order's commodityIds, car, city and location. handleResult fills or
 * refills a single ShopAdapter, and an empty or failed result clears the list and shows a toast.
 */
package com.kuaishou.view.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.kuaishou.application.KSApplication;
import com.kuaishou.client.R;
import com.kuaishou.model.FixHomeOrderIntentModel;
import com.kuaishou.model.MapLatLong;
import com.kuaishou.model.MyCarModel;
import com.kuaishou.net.HttpManager;
import com.kuaishou.parser.ShopOfferListParser;
import com.kuaishou.pulltorefresh.library.PullToRefreshListView;
import com.kuaishou.util.AppNavigator;
import com.kuaishou.util.Logger;
import com.kuaishou.util.PrefsUtil;
import com.kuaishou.util.UserPrefs;
import com.kuaishou.view.adapter.ShopAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 上门维修-》选择维修商页面
 * 
 */
public class FixShopHomeActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Created on the first non-empty result and reused afterwards through setItems.
     */
    ShopAdapter shopAdapter;
    private View shopTypeText;
    private ImageView shopTypeIcon;
    private View sortTypeText;
    private ImageView sortTypeIcon;
    FixHomeOrderIntentModel orderIntent;
    private View titleLeftView;
    /**
     * false while the popup lists shop kinds, true while it lists sort orders. It is set each time
     * a header opens the popup.
     */
    private boolean sortMode = false;
    private PullToRefreshListView shopList;


    private PopupWindow sortPopup;
    private View popupView;
    private TextView sortOneText;
    private TextView sortTwoText;
    private TextView sortThreeText;
    private ImageView sortOneIcon;
    private ImageView sortTwoIcon;
    private ImageView sortThreeIcon;
    private View popupDivider;
    // 当前选中的选项
    private View selectedTypeView;
    private ImageView selectedTypeIcon;
    /**
     * Popup row text and icon currently marked; updateSortSelection clears them before marking the
     * new choice.
     */
    private View selectedSortView;
    private View selectedIconView;
    private View shopTypeRow;
    private View sortTypeRow;
    private View sortOneRow;
    private View sortTwoRow;
    private View sortThreeRow;

    /**
     * Filter sent as busNature: "0" for row one, "1" for row two and "2" for row three in
     * shop-kind mode.
     */
    private String shopType;
    /**
     * Sort sent as sortName together with sortType. Rows one to three map to total_price ASC, rank
     * DESC and service_number DESC.
     */
    private String sortName;
    private String sortType;


    @Override
    public int getLayoutId() {
        return R.layout.activity_fixshophome;

    }

    @Override
    protected void handleResult(int type, Object result) {
        super.handleResult(type, result);
        switch (type) {
            case 10051:
                // The refresh indicator is stopped before the result is checked, so it ends on
                // both branches.
                shopList.onRefreshComplete();
                List shops = (List) result;
                if (shops != null && shops.size() > 0) {
                    Logger.log("" + shops.size());
                    // Later results replace the items of the existing adapter instead of creating
                    // a new one.
                    if (shopAdapter == null) {
                        shopAdapter = new ShopAdapter(this, shops);
                        shopList.setAdapter(shopAdapter);
                    } else {
                        shopAdapter.setItems(shops);
                    }
                } else {
                    KSApplication.getInstance().showToast("没有这些商品组合的商家,请重新选择商品");
                    // Clearing the items removes shops left from an earlier request. Before the
                    // first non-empty result there is no adapter, so there is nothing to clear.
                    if (shopAdapter != null) {
                        shopAdapter.setItems(new ArrayList());
                    }
                }
                break;

        }
    }

    @Override
    public void initViews() {
        // The order extra must be present; every loadShops call sends commodityIds from it.
        orderIntent = getIntent().getParcelableExtra(
                "fixhome_order_intent");
        Logger.log("" + orderIntent.toString());
        shopList = (PullToRefreshListView) findViewById(R.id.fixhome_prl_select_shop);
        shopTypeRow = findViewById(R.id.fixhome_rl_shop_type);
        shopTypeText = findViewById(R.id.fixhome_tv_shop_type);
        shopTypeIcon = (ImageView) findViewById(R.id.fixhome_iv_shop_type);
        sortTypeRow = findViewById(R.id.fixhome_rl_sort_type);
        sortTypeText = findViewById(R.id.fixhome_tv_sort_type);
        sortTypeIcon = (ImageView) findViewById(R.id.fixhome_iv_sort_type);
        LayoutInflater inflater = LayoutInflater.from(this);
        popupView = inflater.inflate(R.layout.popupwindow_fixhome_sort, null);
        popupDivider = popupView.findViewById(R.id.fixhome_v_view);
        sortOneRow = popupView.findViewById(R.id.popufix_rl_one);
        sortTwoRow = popupView.findViewById(R.id.popufix_rl_two);
        sortThreeRow = popupView.findViewById(R.id.popufix_rl_three);
        sortOneText = (TextView) popupView.findViewById(R.id.popufix_tv_one);
        sortTwoText = (TextView) popupView.findViewById(R.id.popufix_tv_two);
        sortThreeText = (TextView) popupView.findViewById(R.id.popufix_tv_three);

        sortOneIcon = (ImageView) popupView.findViewById(R.id.popufix_iv_one);
        sortTwoIcon = (ImageView) popupView.findViewById(R.id.popufix_iv_two);
        sortThreeIcon = (ImageView) popupView.findViewById(R.id.popufix_iv_three);

        // Defaults are all shop kinds, lowest total price first, which matches row one in both
        // popup modes.
        shopType = "0";
        sortName = "total_price";
        sortType = "ASC";

        sortPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        // Sends the first request here, before initListeners, using the default filter and sort.
        loadShops();
    }

    @Override
    protected void handleFailure(int type, Object result) {
        super.handleFailure(type, result);
        switch (type) {
            case 10051:
                shopList.onRefreshComplete();
                KSApplication.getInstance().showToast("没有这些商品组合的商家,请重新选择商品");
                if (shopAdapter != null) {
                    shopAdapter.setItems(new ArrayList());
                }
                break;
        }
    }

    @Override
    public void initListeners() {
        titleLeftView.setOnClickListener(this);
        shopTypeRow.setOnClickListener(this);
        sortTypeRow.setOnClickListener(this);
        sortOneRow.setOnClickListener(this);
        sortTwoRow.setOnClickListener(this);
        sortThreeRow.setOnClickListener(this);
        popupDivider.setOnClickListener(this);
        shopList.setOnItemClickListener(new FixShopItemClickListener(this));
        // Set through a static ShopAdapter method, so it does not depend on shopAdapter, which
        // only exists after the first non-empty result.
        ShopAdapter.setItemListener(new FixHomeOrderListener(this));
        shopList.setOnRefreshListener(new FixShopHomeRefreshListener(this));
    }

    @Override
    protected void initTitleViews() {
        super.initTitleViews();
        TextView nameTextView = (TextView) findViewById(R.id.title_tv_name);
        nameTextView.setText(getResources().getString(R.string.title_selected_shop));
        titleLeftView = findViewById(R.id.title_rl_left);
        TextView titleLeft = (TextView) findViewById(R.id.title_tv_left);
        titleLeft.setBackgroundResource(R.drawable.title_back);
    }

    @Override
    public void onBackPressed() {
        // Back closes an open popup first and leaves the screen only when no popup is showing.
        if (sortPopup.isShowing()) {
            dismissPopup();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_rl_left:
                dismissPopup();
                goBack();
                break;
            case R.id.fixhome_rl_shop_type:
                // The shop-kind header closes the popup only when it is already open in shop-kind
                // mode. If the popup is open in sort mode, the same popup switches to shop kinds
                // instead.
                if (sortPopup.isShowing() && (!sortMode)) {
                    dismissPopup();

                } else {
                    // The previous header's arrow and highlight are reset before this header takes
                    // them over.
                    if (selectedTypeIcon != null) {
                        selectedTypeIcon.setImageResource(R.drawable.iconfont_jiantou_xia);
                    }
                    if (selectedTypeView != null) {
                        selectedTypeView.setSelected(false);
                    }
                    // sortMode is set before updateSortSelection, so the rows are relabelled and
                    // marked for shop kinds.
                    sortMode = false;
                    sortPopup.setAnimationStyle(R.style.popwin_anim_style);
                    sortPopup.showAsDropDown(shopTypeRow, 0, 0);
                    updateSortSelection();
                    shopTypeText.setSelected(true);
                    selectedTypeView = shopTypeText;
                    shopTypeIcon.setImageResource(R.drawable.iconfont_jiantou_shang);
                    selectedTypeIcon = shopTypeIcon;
                }
                break;
            case R.id.fixhome_rl_sort_type:
                // The same toggle as the shop-kind header, mirrored for sort mode.
                if (sortPopup.isShowing() && sortMode) {
                    dismissPopup();
                } else {
                    if (selectedTypeIcon != null) {
                        selectedTypeIcon.setImageResource(R.drawable.iconfont_jiantou_xia);
                    }
                    if (selectedTypeView != null) {
                        selectedTypeView.setSelected(false);
                    }
                    sortMode = true;
                    sortPopup.setAnimationStyle(R.style.popwin_anim_style);
                    sortPopup.showAsDropDown(sortTypeRow, 0, 0);
                    updateSortSelection();
                    sortTypeText.setSelected(true);
                    selectedTypeView = sortTypeText;
                    sortTypeIcon.setImageResource(R.drawable.iconfont_jiantou_shang);
                    selectedTypeIcon = sortTypeIcon;
                }
                break;
            case R.id.popufix_rl_one:
                // In shop-kind mode, row one sets shopType "0" and keeps the current sort. In sort
                // mode, it sets total_price ASC and keeps the shop kind. Either way, a new request
                // follows.
                if (sortMode) {
                    sortName = "total_price";
                    sortType = "ASC";
                } else {
                    shopType = "0";
                }
                loadShops();
                // The popup closes right after the request is sent, and the response arrives later
                // in handleResult.
                dismissPopup();
                break;
            case R.id.popufix_rl_two:
                if (sortMode) {
                    sortName = "rank";
                    sortType = "DESC";
                } else {
                    shopType = "1";
                }
                loadShops();
                dismissPopup();
                break;
            case R.id.popufix_rl_three:
                if (sortMode) {
                    sortName = "service_number";
                    sortType = "DESC";
                } else {
                    shopType = "2";
                }
                loadShops();
                dismissPopup();
                break;
            case R.id.fixhome_v_view:
                dismissPopup();
                break;
        }

    }

    private void dismissPopup() {
        if (sortPopup.isShowing()) {
            // Resets the highlighted header and its arrow. This runs only when the popup is
            // showing, because those fields are set whenever a header opens it.
            selectedTypeIcon.setImageResource(R.drawable.iconfont_jiantou_xia);
            selectedTypeView.setSelected(false);
            sortPopup.dismiss();
        }
    }

    private void updateSortSelection() {
        // Clears the previous row marks, then relabels the three rows for the current mode and
        // marks the row that matches sortName or shopType. A value that matches no row leaves all
        // rows unmarked.
        if (selectedIconView != null) {
            selectedIconView.setSelected(false);
        }
        if (selectedSortView != null) {
            selectedSortView.setSelected(false);
        }
        if (sortMode) {
            sortOneText.setText("价格最低");
            sortTwoText.setText("好评优先");
            sortThreeText.setText("服务次数最多");
            if (sortName.equals("total_price")) {
                sortOneText.setSelected(true);
                selectedSortView = sortOneText;
                sortOneIcon.setSelected(true);
                selectedIconView = sortOneIcon;

            } else if (sortName.equals("rank")) {
                sortTwoText.setSelected(true);
                selectedSortView = sortTwoText;
                sortTwoIcon.setSelected(true);
                selectedIconView = sortTwoIcon;
            } else if (sortName.equals("service_number")) {
                sortThreeText.setSelected(true);
                selectedSortView = sortThreeText;
                sortThreeIcon.setSelected(true);
                selectedIconView = sortThreeIcon;
            }

        } else {
            sortOneText.setText("全部");
            sortTwoText.setText("实体店");
            sortThreeText.setText("非实体店");
            if (shopType.equals("0")) {
                sortOneText.setSelected(true);
                selectedSortView = sortOneText;
                sortOneIcon.setSelected(true);
                selectedIconView = sortOneIcon;
            } else if (shopType.equals("1")) {
                sortTwoText.setSelected(true);
                selectedSortView = sortTwoText;
                sortTwoIcon.setSelected(true);
                selectedIconView = sortTwoIcon;
            } else if (shopType.equals("2")) {
                sortThreeText.setSelected(true);
                selectedSortView = sortThreeText;
                sortThreeIcon.setSelected(true);
                selectedIconView = sortThreeIcon;
            }
        }
    }

     final void loadShops() {

        // Reads credentials, car, city and location on every call, so each request pairs current
        // values with the current filter and sort fields.
        String token = PrefsUtil.getUserString(this, "token");
        String userId = PrefsUtil.getUserString(this, "user_id");
        Map<String, String> params = new HashMap<String, String>();
        MyCarModel car = AppNavigator.getMyCar(this);

        params.put("token", token);
        params.put("userId", userId);
        params.put("commodityIds", orderIntent.commodityIds);
        // Expects a chosen car, because car is dereferenced here to get carId.
        params.put("carId", car.getCarId() + "");

        params.put("sortName", sortName);// 排序名称
        params.put("busNature", shopType);// 商家性质
        params.put("sortType", sortType);// 排序方式
        // Also expects a saved last city and a last location, since both are dereferenced.
        params.put("cityId", UserPrefs.getLastCity(this).id);
        MapLatLong lastLocation = AppNavigator.getLastLocation(this);
        params.put("lon", lastLocation.longitude + "");
        params.put("lat", lastLocation.latitude + "");

        // Tag 10051 routes the ShopOfferListParser result to handleResult on success or to
        // handleFailure otherwise.
        HttpManager.getInstance().requestJson("https://api.carservice.example/smby/customer/toHomeMaintain/getToHomeMaintainBusOffer.htm", params,
                10051, serviceHandler, new ShopOfferListParser(),
                this);


    }

}
