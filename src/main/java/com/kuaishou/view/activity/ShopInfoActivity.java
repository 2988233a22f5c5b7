/*
 * Shows a shop's detail page and starts a wash payment from it. initData reads the shop id, order
 * type, map entry and location from the launching intent, binds the views and posts request 1000
 * for the shop details. handleResult fills the header and builds the map entry if none was passed.
 * For order type "41" it also fills the two wash price rows and posts request 1001 for the
 * first-order discount. The wash rows and the pay row appear only when the VIP flag is "1" and a
 * wash price is known, with the small wash preselected; the clicks use the loaded businessInfo,
 * the selected wash and any discount.
 */
package com.kuaishou.view.activity;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.kuaishou.application.KSApplication;
import com.kuaishou.client.AppConstants;
import com.kuaishou.client.R;
import com.kuaishou.model.BusinessinformationListModel;
import com.kuaishou.model.FirstServiceSubModel;
import com.kuaishou.model.MapLatLong;
import com.kuaishou.model.ShopInfoModel;
import com.kuaishou.model.ShopMapModel;
import com.kuaishou.model.WashTypeModel;
import com.kuaishou.net.HttpManager;
import com.kuaishou.parser.FirstOrderParser;
import com.kuaishou.parser.ShopInfoParser;
import com.kuaishou.util.AppNavigator;
import com.kuaishou.util.DialUtils;
import com.kuaishou.util.Logger;
import com.kuaishou.util.PrefsUtil;
import com.kuaishou.view.adapter.MapController;
import com.kuaishou.view.common.customimageview.CustomImageView;
import com.kuaishou.view.custom.image.ImageLoader;

import java.util.HashMap;
import java.util.List;

/**
 * 商家详情页
 *
 */
public class ShopInfoActivity extends BaseActivity implements View.OnClickListener {

    private TextView shopNameText; // 商家店名文本
    private RatingBar ratingBar; // 评分RatingBar
    private TextView viewCountText; // 查看文本
    private ImageView phoneActionIcon; // 拨打电话图标
    private TextView addressText; // 地址文本

    private TextView businessHoursText; // 营业时间文本

    private CustomImageView shopImage; // 商家图片

    /**
     * Parsed reply of request 1000; it is kept only so businessInfo can be taken from its
     * information list.
     */
    private ShopInfoModel shopDetailModel;
    /**
     * First entry of the shop's information list, or null until request 1000 returns a non-empty
     * list; the phone, comment and navigation clicks check it for null first.
     */
    private BusinessinformationListModel businessInfo;

    /**
     * Map entry handed to the map screen; it comes from the intent extra "shop" and is built from
     * businessInfo only when that extra was absent.
     */
    private ShopMapModel shopMapModel;

    private String busId; // 商家id
    private String userId;
    private String token;

    private String orderType; // 订单类型，41 为洗车订单

    private RelativeLayout washRow; // 保养的布局
    private RelativeLayout washSmallRow; // 小保养的布局
    private ImageView paymentSmallIcon; // 小保养支付方式图标
    private TextView washSmallName; // 小保养名称
    private TextView washSmallOriginalPrice; // 小保养原价
    private TextView washSmallVipPrice; // 小保养VIP价格

    private RelativeLayout washBigRow; // 大保养的布局
    private ImageView paymentBigIcon; // 大保养支付方式图标
    private TextView washBigName; // 大保养名称
    private TextView washBigOriginalPrice; // 大保养原价
    private TextView washBigVipPrice; // 大保养VIP价格

    /**
     * Decides which washTypes entry the pay click uses: index 0 when true, index 1 when false.
     */
    private boolean smallWashSelected; // 是否选中了小保养进行支付，是为true，否为false
    private ImageLoader imageLoader;

    private TextView guideText;
    /**
     * The intent value is replaced by AppNavigator's last location for wash orders and whenever
     * the map entry has to be built here.
     */
    private MapLatLong currentLocation; // 当前所处的位置
    private TextView payReduceText; // 支付优惠信息
    /**
     * Discount subtracted from the VIP price at payment; it is reset to 0 in initData and set only
     * when request 1001 reports state 1.
     */
    private double payReduceAmount; // 优惠金额
    /**
     * Read from the intent; updateWashVisibility shows the wash and pay rows only when this is
     * non-empty, even if the VIP flag is "1".
     */
    private String washPrice; // 洗车的价格
    /**
     * Price list from businessInfo; index 0 fills the small row and index 1, if present, the big
     * row, and the pay click picks by the same indexes.
     */
    private List<WashTypeModel> washTypes; // 洗车的类型及价格

    private TextView phoneText;

    private RelativeLayout evaluateRow; // 此项为服务评价
    private RelativeLayout phoneRow; // 电话布局
    private RelativeLayout addressRow; // 商家地址布局

    private TextView titleBackText;

    private View titleBackRow;

    private View payRow;

    @Override
    public int getLayoutId() {
        return R.layout.activity_shop_info;
    }

    @Override
    protected void handleResult(int reqCode, Object model) {
        super.handleResult(reqCode, model);
        switch (reqCode) {
            case 1000:
                shopDetailModel = (ShopInfoModel) model;
                List<BusinessinformationListModel> infoList = shopDetailModel.getBusinessinformationList();
                // Only the first list entry is used; a null or empty list leaves businessInfo
                // null, and the not-found toast below is shown.
                businessInfo = infoList == null || infoList.isEmpty() ? null : infoList.get(0);
                if (shopDetailModel.getBusinessDetails() != null && shopDetailModel.getBusinessDetails().size() > 0) {

                }

                if (businessInfo != null) {
                    Logger.log("businessinformationListModel:================" + businessInfo
                        .toString());
                    shopNameText.setText(businessInfo.getBusName());
                    ratingBar.setRating(businessInfo.getRank());
                    String viewCount = String.format(getString(
                        R.string.shop_info_view_count), businessInfo.getLookNum());
                    viewCountText.setText(viewCount);
                    addressText.setText(businessInfo.getAddress());
                    phoneText.setText(businessInfo.getTel());

                    String businessHours = String.format(getString(
                        R.string.shop_info_business_hours
                        ), businessInfo.getDoBusinessTimeStr());
                    businessHoursText.setText(businessHours);
                    // The placeholder is set first, so a shop without a picture URL still shows an
                    // image; the loader replaces it only when a URL exists.
                    shopImage.setImageResource(R.drawable.default_shop);
                    if (!TextUtils.isEmpty(businessInfo.getBack_pic())) {
                        imageLoader.display(businessInfo.getBack_pic(), shopImage, true);
                    }

                    Logger.log("businessinformationListModel:" + businessInfo.toString());
                    // The map entry is built only when no "shop" extra was passed, and its
                    // distance runs from the last known location to the shop.
                    if (shopMapModel == null) {
                        shopMapModel = new ShopMapModel();
                        shopMapModel.id = businessInfo.getId();
                        shopMapModel.busName = businessInfo.getBusName();
                        shopMapModel.lon = businessInfo.getLon();
                        shopMapModel.lat = businessInfo.getLat();
                        shopMapModel.address = businessInfo.getAddress();
                        shopMapModel.isVip = businessInfo.isVip;
                        shopMapModel.rank = businessInfo.getRank();
                        shopMapModel.lookNum = businessInfo.getLookNum();
                        shopMapModel.fromShopDetail = true;

                        currentLocation = AppNavigator.getLastLocation(this);

                        // Both points are converted to Baidu coordinates so distanceKm measures
                        // between points in the same system.
                        LatLng currentB = currentLocation.coordinateToBaidu();
                        LatLng shopB = new MapLatLong(shopMapModel.lat, shopMapModel.lon, MapLatLong.TYPE_FROM_OTHER_MAP)
                            .coordinateToBaidu();

                        shopMapModel.distance = MapController.distanceKm(currentB, shopB);
                    }
                    // Reset to "40" on every detail reply; the address click may overwrite it from
                    // the order type before opening the map.
                    shopMapModel.shopType = "40";

                    if (isWashOrder()) {
                        washTypes = businessInfo.businessWashPriceVO;
                        if (washTypes != null && washTypes.size() > 0) {
                            WashTypeModel small = washTypes.get(0);
                            washSmallName.setText(small.washTypeName);
                            washSmallOriginalPrice.setText(String.format(
                                getString(R.string.original_price), small.washRowPrice));
                            washSmallVipPrice.setText(String.format(
                                getString(R.string.wash_vip_price), small.washVipPrice));
                            // setFlags replaces the paint's flags as a whole, giving the original
                            // price a strike-through while keeping anti-aliasing.
                            washSmallOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG
                                | Paint.ANTI_ALIAS_FLAG);

                            if (washTypes.size() > 1) {
                                WashTypeModel big = washTypes.get(1);
                                washBigName.setText(big.washTypeName);
                                washBigOriginalPrice.setText(String.format(getString(
                                    R.string.original_price), big.washRowPrice));
                                washBigVipPrice.setText(String.format(getString(
                                    R.string.wash_vip_price), big.washVipPrice));
                                washBigOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG
                                    | Paint.ANTI_ALIAS_FLAG);
                            } else { // 只有一种洗车类型
                                washBigRow.setVisibility(View.GONE);
                            }
                        }

                        // Sent only for wash orders, after the price rows are filled; its reply
                        // arrives under code 1001.
                        checkFirstOrder();
                    }
                    // Reapplies the VIP check with the shop's own flag, overriding the intent flag
                    // used in initData; the text must read "1" for the rows to show.
                    updateWashVisibility(String.valueOf(businessInfo.isVip));
                } else {
                    KSApplication.getInstance().showToast(getString(R.string.not_get_shop_info));
                }
                break;
            case 1001: // 返回首次订单状态
                FirstServiceSubModel firstServiceSubModel = (FirstServiceSubModel) model;
                // The discount applies only when the reply has a body with state 1; any other
                // reply hides the text and leaves payReduceAmount unchanged.
                if (firstServiceSubModel.FirstServiceSub != null && firstServiceSubModel
                    .FirstServiceSub.state == 1) {
                    payReduceText.setVisibility(View.VISIBLE);
                    payReduceText.setText(firstServiceSubModel.FirstServiceSub.content);
                    payReduceAmount = firstServiceSubModel.FirstServiceSub.subMoney;
                } else {
                    Logger.log("未获取到信息");
                    payReduceText.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void initData() {
        userId = PrefsUtil.getUserString(this, "user_id");
        token = PrefsUtil.getUserString(this, "token");
        busId = getIntent().getStringExtra("busId");
        orderType = getIntent().getStringExtra("orderType");
        shopMapModel = (ShopMapModel) getIntent().getSerializableExtra("shop");
        // Cleared so that a discount is used only after a 1001 reply sets it.
        payReduceAmount = 0;

        currentLocation = (MapLatLong) getIntent().getSerializableExtra("CurrentMa");

        shopImage = (CustomImageView) findViewById(R.id.shop_info_civ_icon);
        shopNameText = (TextView) findViewById(R.id.shop_info_tv_shop_name);
        ratingBar = (RatingBar) findViewById(R.id.shop_info_rb_rate);
        viewCountText = (TextView) findViewById(R.id.shop_info_tv_view_count);
        phoneActionIcon = (ImageView) findViewById(R.id.shop_info_iv_action_phone);
        addressText = (TextView) findViewById(R.id.shop_info_tv_addres);
        phoneText = (TextView) findViewById(R.id.shop_info_tv_phone);
        phoneRow = (RelativeLayout) findViewById(R.id.shop_info_rl_phone);
        washRow = (RelativeLayout) findViewById(R.id.shop_info_rl_wash);

        businessHoursText = (TextView) findViewById(R.id.shop_info_tv_time);

        evaluateRow = (RelativeLayout) findViewById(R.id.shop_info_rl_evaluate);
        guideText = (TextView) findViewById(R.id.shop_info_tv_guide);

        payRow = findViewById(R.id.shop_info_rl_pay);

        payReduceText = (TextView) findViewById(R.id.shop_info_tv_pay_reduce);
        addressRow = (RelativeLayout) findViewById(R.id.shop_info_rl_addres);
        // 保养相关
        washSmallRow = (RelativeLayout) findViewById(R.id.shop_info_rl_wash_small);
        paymentSmallIcon = (ImageView) findViewById(R.id.shop_info_iv_selected_small);
        washSmallName = (TextView) findViewById(R.id.shop_info_tv_price_small);
        washSmallOriginalPrice = (TextView) findViewById(R.id.wash_tv_price_small_original);
        washSmallVipPrice = (TextView) findViewById(R.id.wash_tv_price_small_vip);
        washBigRow = (RelativeLayout) findViewById(R.id.shop_info_rl_wash_big);
        paymentBigIcon = (ImageView) findViewById(R.id.shop_info_iv_selected_big);
        washBigName = (TextView) findViewById(R.id.shop_info_tv_price_big);
        washBigOriginalPrice = (TextView) findViewById(R.id.wash_tv_price_big_original);
        washBigVipPrice = (TextView) findViewById(R.id.wash_tv_price_big_vip);

        // 洗车订单时显示导航，并根据是否为vip设置大小保养的布局
        if (isWashOrder()) {
            guideText.setVisibility(View.VISIBLE);
            // Gives the navigation click a start point for wash orders.
            currentLocation = AppNavigator.getLastLocation(this);

            String isVip = getIntent().getStringExtra("isVip");
            washPrice = getIntent().getStringExtra("washPrice");
            updateWashVisibility(isVip);
        }

        // busId, userId and token go to the shop-detail service under request code 1000; if that
        // request fails, handleFailure closes the page.
        ShopInfoParser parser = new ShopInfoParser();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("busId", busId);
        params.put("userId", userId);
        params.put("token", token);
        HttpManager.getInstance().requestJson(
            "https://api.carwash.example:8088/customer/storeMaintenance/getStoreMainBusinessinformation.htm",
            params, 1000, serviceHandler, parser,
            getApplicationContext());
        imageLoader = ImageLoader.from(this);

    }

    // ------------------------------------------------------------------------------设置是否为vip
    private void updateWashVisibility(String isVip) {

        // An empty or non-"1" flag hides both rows. With "1" the rows appear only if washPrice is
        // set, and the small wash is then preselected. With "1" and no price, visibility is left
        // as it was.
        if (TextUtils.isEmpty(isVip) || !isVip.equals("1")) {
            payRow.setVisibility(View.GONE);
            washRow.setVisibility(View.GONE);
        } else {
            // 商家有洗车的价格的时候才显示
            if (!TextUtils.isEmpty(washPrice)) {
                payRow.setVisibility(View.VISIBLE);
                washRow.setVisibility(View.VISIBLE);

                // 默认选中小保养支付
                smallWashSelected = true;
                updatePaymentSelection();
            }
        }
    }

    /**
     * Marks exactly one payment icon as selected, according to smallWashSelected.
     */
    private void updatePaymentSelection() {
        if (smallWashSelected) {
            paymentSmallIcon.setBackgroundResource(R.drawable.icon_payment_selected);
            paymentBigIcon.setBackgroundResource(R.drawable.icon_payment_notselected);
        } else {
            paymentSmallIcon.setBackgroundResource(R.drawable.icon_payment_notselected);
            paymentBigIcon.setBackgroundResource(R.drawable.icon_payment_selected);

        }
    }

    @Override
    protected void handleFailure(int reqCode, Object error) {
        super.handleFailure(reqCode, error);
        switch (reqCode) {
            case 1000:
                KSApplication.getInstance().showToast(getString(R.string.net_error));
                goBack();
                break;
        }
    }

    @Override
    public void initListeners() {

        titleBackRow.setOnClickListener(this);
        titleBackText.setOnClickListener(this);
        evaluateRow.setOnClickListener(this);
        guideText.setOnClickListener(this);
        payRow.setOnClickListener(this);
        phoneActionIcon.setOnClickListener(this);
        phoneRow.setOnClickListener(this);
        washSmallRow.setOnClickListener(this);
        washBigRow.setOnClickListener(this);
        addressRow.setOnClickListener(this);
    }

    @Override
    protected void initTitleViews() {
        TextView titleNameText = (TextView) findViewById(R.id.title_tv_name);
        titleNameText.setText(R.string.title_activity_shop_info);
        titleBackText = (TextView) findViewById(R.id.title_tv_left);
        titleBackText.setBackgroundResource(R.drawable.title_back);
        titleBackRow = findViewById(R.id.title_rl_left);
    }

    /**
     * Order type "41" marks a wash order; a null order type counts as not a wash order.
     */
    public boolean isWashOrder() {
        return "41".equals(orderType);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_rl_left:
            case R.id.title_tv_left:
                goBack();
                break;
            case R.id.shop_info_iv_action_phone:
            case R.id.shop_info_rl_phone:
                // Dials only after the shop details have loaded and a phone number is present.
                if (businessInfo != null) {
                    if (!TextUtils.isEmpty(businessInfo.getTel())) {
                        DialUtils.dial(this, businessInfo.getTel());

                    }
                }
                break;
            case R.id.shop_info_rl_wash_small:
                // The icons are redrawn only when the choice actually changes.
                if (!smallWashSelected) {
                    smallWashSelected = true;
                    updatePaymentSelection();
                }
                break;
            case R.id.shop_info_rl_wash_big:
                if (smallWashSelected) {
                    smallWashSelected = false;
                    updatePaymentSelection();
                }
                break;
            case R.id.shop_info_rl_addres:
                if (shopMapModel != null) {
                    Bundle bundle = new Bundle();
                    // The ending of the order type picks the map's shop type; any other ending
                    // keeps the shopType already set.
                    if (orderType != null && orderType.endsWith("41")) {
                        shopMapModel.shopType = "41";
                    } else if (orderType != null && orderType.endsWith("40")) {
                        shopMapModel.shopType = "40";
                    }
                    bundle.putSerializable("shop", shopMapModel);
                    KSApplication.getInstance().openActivity(this, MapShopActivity.class, bundle);
                }
                break;
            case R.id.shop_info_rl_evaluate:
                if (businessInfo != null) {
                    Bundle bundle = new Bundle();
                    System.out.println("businessinformationListModel.getId()" + businessInfo
                        .getId() +
                        "busId");
                    bundle.putString("busId", busId);
                    // Passes 10054 under AppConstants.SHOP_COMMON for the comment screen to read,
                    // with busId identifying the shop.
                    bundle.putInt(AppConstants.SHOP_COMMON, 10054);
                    KSApplication.getInstance().openActivity(this, ClientCommonActivity.class,
                        bundle);
                }
                break;
            case R.id.shop_info_tv_guide:
                // Navigation needs both the shop's coordinates and a start location.
                if (businessInfo != null && currentLocation != null) {
                    AppNavigator
                        .openMapChooser(this, new MapLatLong(businessInfo.getLat(),
                                businessInfo.getLon(), MapLatLong.TYPE_FROM_OTHER_MAP),
                            currentLocation);

                }
                break;
            case R.id.shop_info_rl_pay:
            case R.id.shop_info_tv_pay:
                // Index 0 is chosen for the small wash and index 1 otherwise; a choice is made
                // only for wash orders with a loaded price list, so selectedWash stays null until
                // then.
                WashTypeModel selectedWash = null;
                // 价格列表尚未返回时不选择
                if (isWashOrder() && washTypes != null && washTypes.size() > 0) {
                    if (smallWashSelected) {
                        selectedWash = washTypes.get(0);
                    } else {
                        selectedWash = washTypes.get(1);
                    }

                }
                if (TextUtils.isEmpty(busId)) {
                    KSApplication.getInstance().showToast("没有获取到商家信息，请重新获取");
                    return;
                }

                if (selectedWash == null) {
                    KSApplication.getInstance().showToast("未获取到支付信息，请重新获取");
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("busId", busId);
                // The amount is the VIP price minus the first-order discount, and a result of zero
                // or less becomes 1. For example, VIP 30 with discount 5 sends "25.0", while
                // discount 35 sends "1".
                if (selectedWash.washVipPrice - payReduceAmount > 0) {
                    bundle.putString("payMoney", String.valueOf(selectedWash.washVipPrice -
                        payReduceAmount));

                } else {
                    bundle.putString("payMoney", String.valueOf(1));
                }

                bundle.putString("orderType", "41");
                bundle.putString("washType", String.valueOf(selectedWash.washType));
                bundle.putString("washTypeName", String.valueOf(selectedWash.washTypeName));

                // Sets the shared static pay code to 10033 before opening the pay screen.
                AppConstants.PAY_CODE_A = 10033;
                KSApplication.getInstance().openActivity(this, WashPayActivity.class, bundle);
                break;
            default:
                break;
        }
    }

    /**
     * Posts request 1001 with the user credentials, order type "41" and an empty combo id;
     * handleResult shows or hides the discount text from the reply.
     */
    private void checkFirstOrder() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userId", userId);
        params.put("token", token);
        // 查询是否为首次订单
        params.put("orderType", "41"); // 洗车
        params.put("comboId", ""); // 套餐ID为空
        HttpManager.getInstance().requestJson(
            "https://api.carwash.example:8088/wash/juageFirstOrder.htm", params,
            1001, serviceHandler, new FirstOrderParser(),
            getApplicationContext());
    }

}
