/*
 * Shows the amount due for an at-home repair order, lets the user pick one of two payment ways,
 * and on the pay button first creates the order on the server, then hands the new order id to a
 * payment screen. The order details arrive as the parcelable extra "fixhome_order_intent";
 * initViews reads it, and createOrder and payOrder reuse it. createOrder sends a request tagged
 * 10053, and handleResult receives the parsed OrderStatusModel under that tag. handleResult then
 * calls payOrder, which opens AlipayPayActivity or WeiXinPayActivity according to payWay. The view
 * fields are assigned in initViews and initTitleViews and must be set before initListeners
 * registers clicks on them.
 */
package com.kuaishou.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.kuaishou.application.KSApplication;
import com.kuaishou.client.R;
import com.kuaishou.model.FixHomeOrderIntentModel;
import com.kuaishou.model.MapLatLong;
import com.kuaishou.model.MyCarModel;
import com.kuaishou.model.OrderStatusModel;
import com.kuaishou.net.HttpManager;
import com.kuaishou.parser.OrderStatusParser;
import com.kuaishou.util.AppNavigator;
import com.kuaishou.util.AppUtils;
import com.kuaishou.util.CarCache;
import com.kuaishou.util.Logger;
import com.kuaishou.util.PrefsUtil;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

public class FixPayActivity extends BaseActivity implements View.OnClickListener {
    private View titleLeftRow;
    private ImageView washCarIcon;
    private View weixinRow;
    private ImageView weixinIcon;
    private View alipayRow;
    private ImageView alipayIcon;
    private View payButton;
    /**
     * Holds the selected payment code, and initViews sets 10001 as the default. Both
     * updatePayWaySelection and payOrder switch on it. Any other value leaves both icons unchanged
     * and makes payOrder only show the select_pay_way toast.
     */
    private int payWay;// 支付方式 10001 支付宝 10002微信
    private TextView priceText;
    private FixHomeOrderIntentModel orderIntent;
    private View scanView;
    private View leftBackIcon;

    @Override
    public int getLayoutId() {
        return R.layout.activity_pay;

    }

    @Override
    protected void handleResult(int type, Object result) {
        super.handleResult(type, result);
        switch (type) {

            // 10053 is the tag that createOrder passes to requestJson, so this branch receives the
            // OrderStatusParser output for the order-creation request.
            case 10053:
                OrderStatusModel orderStatus = (OrderStatusModel) result;
                // A missing model or an orderId of 0 is treated as no order created, so nothing
                // further happens and the user stays on this screen.
                if ((orderStatus != null)
                        && (orderStatus.getOrderId() != 0)) {
                    payOrder(orderStatus.getOrderId());

                }
                break;
        }
    }

    @Override
    public void initViews() {
        // The extra must be present, because orderIntent is dereferenced right below and again in
        // createOrder and payOrder.
        orderIntent = getIntent().getParcelableExtra(
                "fixhome_order_intent");

        Logger.log(orderIntent.toString());
        washCarIcon = (ImageView) findViewById(R.id.pay_iv_washcar);
        weixinRow = findViewById(R.id.pay_rl_weixin);
        weixinIcon = (ImageView) findViewById(R.id.pay_iv_weixinpay);
        alipayRow = findViewById(R.id.pay_rl_alipay);
        alipayIcon = (ImageView) findViewById(R.id.pay_iv_alipay);
        payButton = findViewById(R.id.pay_tv_pay);
        priceText = (TextView) findViewById(R.id.pay_tv_price);
        Double payMoney = new Double(orderIntent.payMoney);
        // The pattern prints at most two decimals and drops trailing zeros: 80.0 shows as "80",
        // 120.5 as "120.5", and 99.999 rounds to "100".
        DecimalFormat moneyFormat = new DecimalFormat("#.##");
        priceText.setText(String.format(getString(R.string.pay_price),
                moneyFormat.format(payMoney)));

        scanView = findViewById(R.id.pay_tv_scan);

        // Defaults to 10001 so that a payment way is selected even if the user never taps a row.
        payWay = 10001;
        updatePayWaySelection();

    }

    @Override
    protected void handleFailure(int type, Object result) {
        super.handleFailure(type, result);
        switch (type) {
            default:
                break;

        }
    }

    @Override
    public void initListeners() {
        // leftBackIcon and titleLeftRow are only assigned in initTitleViews, so that method must
        // have run before this one.
        leftBackIcon.setOnClickListener(this);
        titleLeftRow.setOnClickListener(this);
        weixinRow.setOnClickListener(this);
        alipayRow.setOnClickListener(this);
        payButton.setOnClickListener(this);
        scanView.setOnClickListener(this);
    }

    @Override
    protected void initTitleViews() {
        TextView titleView = (TextView) findViewById(R.id.title_tv_name);
        titleView.setText(R.string.title_activity_pay);
        leftBackIcon = findViewById(R.id.title_iv_left);
        leftBackIcon.setBackgroundResource(R.drawable.title_back);
        titleLeftRow = findViewById(R.id.title_rl_left);
    }

    /**
     * 点击事件处理
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The title row and its icon are both registered and lead to the same back action.
            case R.id.title_rl_left:
            case R.id.title_iv_left:
                goBack();
                break;
            case R.id.pay_rl_alipay:
            case R.id.pay_iv_alipay:
                payWay = 10001;
                updatePayWaySelection();
                break;
            case R.id.pay_rl_weixin:
            case R.id.pay_iv_weixinpay:
                payWay = 10002;
                updatePayWaySelection();
                break;
            // Paying does not start payment directly: it creates the order first, and payment
            // begins only when the 10053 result reaches handleResult.
            case R.id.pay_tv_pay:
                createOrder();
                break;
            default:
                break;
        }
    }

    /**
     * Keeps the selected state of the two icons in step with payWay, so exactly one of them is
     * selected for either known code.
     */
    private void updatePayWaySelection() {
        switch (payWay) {
            case 10001:
                alipayIcon.setSelected(true);
                weixinIcon.setSelected(false);
                break;
            case 10002:
                alipayIcon.setSelected(false);
                weixinIcon.setSelected(true);
                break;

        }
    }

    private void createOrder() {
        // Builds the form for the order-creation request from stored user data, the order extra,
        // the current car, the cached location and the device id. Optional fields are added only
        // when their source is present.
        Map<String, String> params = new HashMap<String, String>();
        String token = PrefsUtil.getUserString(this, "token");
        String userId = PrefsUtil.getUserString(this, "user_id");
        params.put("token", token);
        params.put("userId", userId);
        params.put("payMoney",
                String.valueOf(orderIntent.payMoney));
        params.put("orderMoney",
                String.valueOf(orderIntent.orderMoney));
        params.put("markName", PrefsUtil.getUserString(this,
                "nickname"));
        params.put("markTel", orderIntent.markTel);
        params.put("busId", orderIntent.businessId);
        params.put("markTime", orderIntent.markTime);
        params.put("markAddress",
                String.valueOf(orderIntent.addressModel.userAddress.id));
        // An underscore is appended to commodityIds, so a value "5" is sent as "5_".
        params.put("commentIds", orderIntent.commodityIds + "_");
        params.put("commentMoney",
                orderIntent.commentMoney);
        params.put("orderType",
                "39");
        params.put("serviceProjId",
                orderIntent.fixTypeStr);
        MyCarModel myCar = AppNavigator.getMyCar(this);
        // carId and userCarId are both left out when no car is chosen.
        if (myCar != null) {
            params.put("carId",
                    myCar.getCarId() + "");
            params.put("userCarId",
                    myCar.getId() + "");
        }
        params.put("gohomeMoney",
                orderIntent.siteCharge + "");
        // The location comes from the CarCache entry "last_location"; without it, lon and lat are
        // left out.
        MapLatLong lastLocation = (MapLatLong) CarCache.getInstance(this)
                .get("last_location");
        if (lastLocation != null) {
            params.put("lon", lastLocation.longitude + "");
            params.put("lat", lastLocation.latitude + "");

        }
        String devid = AppUtils.getDeviceId(this);
        if (!TextUtils.isEmpty(devid)) {
            params.put("devId", devid);
        }
        // The check is made on couponsId, but the value sent as coupId is couponsUserId.
        if (orderIntent.myCouponModel != null && ! TextUtils.isEmpty(orderIntent.myCouponModel.couponsId)) {
            params.put("coupId", orderIntent.myCouponModel.couponsUserId + "");
        }
        // OrderStatusParser parses the response, and serviceHandler delivers it with tag 10053 to
        // handleResult on success or to handleFailure otherwise. handleFailure takes no action for
        // this tag.
        HttpManager.getInstance().requestJson("https://api.carservice.example/smby/order/toHomeMaintailCarOrder.htm", params,
                10053, serviceHandler, new OrderStatusParser(),
                this);
    }

    // 支付相关代码
    private void payOrder(int orderId) {
        // Both branches build the same bundle, with the order id and payMoney as strings; only the
        // target activity differs.
        switch (payWay) {
            case 10001:
                Bundle bundle = new Bundle();
                bundle.putString("orderId", String.valueOf(orderId));
                bundle.putString("payMoney", String.valueOf(orderIntent.payMoney));
                KSApplication.getInstance().openActivity(this, AlipayPayActivity.class, bundle);
                break;
            case 10002:
                Bundle bundle1 = new Bundle();
                bundle1.putString("orderId", String.valueOf(orderId));
                bundle1.putString("payMoney", String.valueOf(orderIntent.payMoney));
                KSApplication.getInstance().openActivity(this, WeiXinPayActivity.class, bundle1);
                break;

            default:
                KSApplication.getInstance().showToast(getString(R.string.select_pay_way));
                break;
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

}
