/*
 * Shows one at-home maintenance order and lets the user cancel it, rate it, call the shop and
 * claim a share coupon. initViews reads the session token and user id from preferences and the
 * order and business ids from the intent, then loadOrderDetails requests the order. Every network
 * call passes a request code and serviceHandler, and its answer comes back through handleResult or
 * handleFailure, which switch on that code. The model from request 10055 is kept in orderModel; it
 * decides which sections are visible and what onClick allows. Evaluation (10056) and coupon
 * (10058) requests start from a dialog or the title bar and report back through the same two
 * handlers.
 */
package com.kuaishou.view.activity;

import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kuaishou.application.KSApplication;
import com.kuaishou.client.R;
import com.kuaishou.model.FixHomeOrderModel;
import com.kuaishou.model.OrderModel;
import com.kuaishou.model.WashCouponModel;
import com.kuaishou.net.HttpManager;
import com.kuaishou.parser.CodeParser;
import com.kuaishou.parser.FixHomeOrderDetailParser;
import com.kuaishou.parser.WashCouponParser;
import com.kuaishou.pulltorefresh.library.PullToRefreshScrollView;
import com.kuaishou.util.DialUtils;
import com.kuaishou.util.Logger;
import com.kuaishou.util.PrefsUtil;
import com.kuaishou.view.adapter.FixHomeGoodsAdapter;
import com.kuaishou.view.common.NoScrollListView;
import com.kuaishou.view.common.dialog.CancelReasonListener;
import com.kuaishou.view.common.dialog.FixHomeEvaluationDialog;
import com.kuaishou.view.common.dialog.ShareCouponDialog;

import java.util.HashMap;
import java.util.Map;

public class FixHomeOrderDetailsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Session values read from preferences in initViews and sent with every request.
     */
    private String token;
    private String userId;
    /**
     * Taken from the launching intent; createCouponShareRecord sends nothing when orderId is
     * empty.
     */
    private String orderId;
    private String busId;
    /**
     * Intent extra "evaluation", defaulting to false; when true, initViews opens the evaluation
     * dialog at once.
     */
    private boolean evaluationFlag;
    /**
     * Set only after a successful evaluation submit, so initViews no longer opens the dialog
     * automatically.
     */
    private boolean evaluated;
    private boolean cancelled;

    private View leftTitleLayout;

    private View rightTitleLayout;
    private TextView rightTitleText;

    private RelativeLayout priceLayout;
    private TextView homePriceText;
    private TextView totalPriceText;
    private TextView cancelText;

    private PullToRefreshScrollView refreshScrollView;

    private RelativeLayout shopLayout;
    private TextView shopNameText;
    private RatingBar shopRatingBar;
    private TextView serviceCountText;
    private ImageView phoneImage;

    private RelativeLayout evaluateLayout;
    private TextView evaluateTimeText;
    private TextView evaluateContentText;
    private RatingBar evaluateRatingBar;

    private RelativeLayout finishLayout;
    private TextView finishTimeText;
    private TextView evaluationText;

    private TextView appointmentTimeText;
    private TextView appointmentStatusText;
    private TextView appointmentDetailsText;

    private TextView timeText;
    private TextView addressText;
    private TextView carText;
    private TextView shopText;
    private TextView orderNumText;
    private TextView projectText;
    private NoScrollListView goodsListView;

    private AlertDialog cancelAlertDialog;

    /**
     * Last order returned by request 10055; stays null until the first successful load, which
     * onClick checks before cancelling or dialing.
     */
    private FixHomeOrderModel orderModel;

    private CancelReasonListener cancelDialog;

    /**
     * Set by tapping the coupon title button so the next coupon answer shows its dialog even when
     * the coupon's remark is not empty.
     */
    private boolean shareRequested = false;
    /**
     * Holds the latest dialog built by showEvaluateDialog so both 10056 handlers can dismiss it.
     */
    FixHomeEvaluationDialog evaluateDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_fixhome_order_details;
    }

    @Override
    protected void handleResult(int requestCode, Object result) {
        super.handleResult(requestCode, result);
        // Each case matches the request code passed to HttpManager.requestJson, so result must be
        // of the type that request's parser produces.
        switch (requestCode) {
            case 10055:
                // Ends the pull-to-refresh animation before the null check, so it also stops when
                // no model came back.
                refreshScrollView.onRefreshComplete();
                orderModel = (FixHomeOrderModel) result;
                if (orderModel != null) {
                    Logger.log(orderModel.toString());

                    homePriceText.setText("上门费：¥" + orderModel.gohomeMoney);
                    totalPriceText.setText("总价：¥" + orderModel.payMoney);

                    timeText.setText(formatDate(orderModel.markTime));
                    addressText.setText(orderModel.address);
                    carText.setText(orderModel.topCarName + orderModel.towCarName);
                    shopText.setText(orderModel.busName);
                    orderNumText.setText(orderModel.orderNum);
                    projectText.setText(orderModel.serviceProjId);
                    // A null or empty goods list leaves the list view's adapter as it was.
                    if (orderModel.commoList != null && orderModel.commoList.size() > 0) {
                        goodsListView.setAdapter(new FixHomeGoodsAdapter(this, orderModel.commoList));
                    }

                    // Cancelled orders skip every later section: this break leaves the whole
                    // switch, not just the if, so the state 1 to 8 blocks below never run for
                    // state 7.
                    if (orderModel.orderState == 7) {//已取消页面
                        appointmentTimeText.setText(formatMonthDayTime(orderModel.cencalTime));
                        appointmentStatusText.setText("订单已取消");
                        appointmentDetailsText.setTextColor(getResources().getColor(R.color.text_black_less));
                        appointmentDetailsText.setText("您的订单已成功取消，请注意查收退款");
                        shopLayout.setVisibility(View.GONE);
                        break;
                    }
                    // The checks below build on each other: state 1 shows the cancel text, 4 also
                    // the shop block, 6 also the finish block and coupon button, 8 also the stored
                    // evaluation. State 6, for example, passes the checks at 1, 4 and 6 but not 8.
                    if (orderModel.orderState >= 1) {
                        appointmentTimeText.setText(formatMonthDayTime(orderModel.receiveTime));
                        cancelText.setVisibility(View.VISIBLE);
                    }
                    if (orderModel.orderState >= 4) {
                        shopLayout.setVisibility(View.VISIBLE);
                        shopNameText.setText(orderModel.busName);
                        shopRatingBar.setRating(Float.valueOf(orderModel.busRank));
                        serviceCountText.setText("服务" + orderModel.busServiceCount + "次");
                    }

                    if (orderModel.orderState >= 6) {
                        finishLayout.setVisibility(View.VISIBLE);
                        evaluationText.setVisibility(View.VISIBLE);

                        finishTimeText.setText(formatMonthDayTime(orderModel.affirmPayTime));
                        rightTitleText.setText("领取优惠券");
                        // The coupon button only gets a listener once the order reaches state 6,
                        // so tapping it earlier does nothing.
                        rightTitleLayout.setOnClickListener(this);

                        // Claiming the coupon automatically on load; the catch keeps a failing
                        // request from stopping the state 8 block below.
                        try {
                            createCouponShareRecord();
                        } catch (Exception e1) {
                            Logger.log(e1.getMessage());
                        }
                    }
                    if (orderModel.orderState == 8) {
                        // A rated order hides the "evaluate" link and shows the saved comment,
                        // time and rank instead.
                        evaluationText.setVisibility(View.GONE);
                        evaluateLayout.setVisibility(View.VISIBLE);
                        evaluateTimeText.setText(formatMonthDayTime(orderModel.commentTime));
                        evaluateContentText.setText(orderModel.content);
                        evaluateRatingBar.setRating(Float.valueOf(orderModel.rank));
                    }
                }
                break;
            case 10056:
                evaluated = true;
                KSApplication.getInstance().showToast("订单已评价成功!");
                evaluateDialog.dismiss();
                // rebuild the screen so the new evaluation is shown
                onCreate(null);
                break;
            case 10057:
                // The cancelled flag is set only here on a successful cancel.
                cancelled = true;
                if (cancelDialog != null) {
                    cancelDialog.dismiss();
                }
                KSApplication.getInstance().showToast("取消成功!");
                break;
            case 10058:
                WashCouponModel couponModel = (WashCouponModel) result;
                // On the automatic claim after loading, the dialog appears only when remark is
                // empty; after a title-bar tap shareRequested forces it. The flag is then reset,
                // so each tap shows at most one dialog.
                if (couponModel != null && (TextUtils.isEmpty(couponModel.remark) || shareRequested)) {
                    Logger.log("界面是否关闭:" + isFinishing());
                    showCouponDialog(couponModel);
                    shareRequested = false;
                }
                break;
        }
    }

    public void showCouponDialog(WashCouponModel couponModel) {
        // The coupon answer arrives asynchronously, so the activity may already be closing; no
        // dialog is built then.
        if (!isFinishing()) {
            new ShareCouponDialog(FixHomeOrderDetailsActivity.this, "保养已完成，赶快领取优惠券！", "分享给朋友一起领取优惠券吧！",
                    new WashCouponShareListener(FixHomeOrderDetailsActivity.this, couponModel));
        }
    }

    @Override
    protected void handleFailure(int requestCode, Object result) {
        super.handleFailure(requestCode, result);
        switch (requestCode) {
            case 10055:
                // Failure paths also stop the refresh animation so the list is not left spinning.
                refreshScrollView.onRefreshComplete();
                KSApplication.getInstance().showToast("获取订单详情失败!");
                break;
            case 10056:
                refreshScrollView.onRefreshComplete();
                // evaluateDialog is non-null here because request 10056 is only sent from a dialog
                // built by showEvaluateDialog.
                evaluateDialog.dismiss();
                KSApplication.getInstance().showToast("评价失败!");
                break;
            case 10057:
                if (cancelDialog != null) {
                    cancelDialog.dismiss();
                }
                KSApplication.getInstance().showToast("取消失败!");
                break;
        }
    }

    @Override
    public void initViews() {
        new OrderModel();

        token = PrefsUtil.getUserString(this, "token");
        userId = PrefsUtil.getUserString(this, "user_id");
        orderId = getIntent().getStringExtra("orderId");
        busId = getIntent().getStringExtra("busId");
        // The flag comes from the caller; with no extra it is false and the dialog stays closed.
        evaluationFlag = getIntent().getBooleanExtra("evaluation", false);

        rightTitleLayout = findViewById(R.id.title_rl_right);
        rightTitleText = (TextView) findViewById(R.id.title_tv_right);
        priceLayout = (RelativeLayout) findViewById(R.id.order_rl_price);
        homePriceText = (TextView) findViewById(R.id.order_tv_home_price);
        totalPriceText = (TextView) findViewById(R.id.order_tv_total_price);
        cancelText = (TextView) findViewById(R.id.order_tv_cancel);
        refreshScrollView = (PullToRefreshScrollView) findViewById(R.id.order_plr_details);
        shopLayout = (RelativeLayout) findViewById(R.id.wash_rl_shop);
        shopNameText = (TextView) findViewById(R.id.order_tv_service_shop);
        shopRatingBar = (RatingBar) findViewById(R.id.shop_rb_evaluate);
        serviceCountText = (TextView) findViewById(R.id.order_tv_service_count);
        phoneImage = (ImageView) findViewById(R.id.order_iv_phone);
        evaluateLayout = (RelativeLayout) findViewById(R.id.order_rl_evaluate);
        evaluateTimeText = (TextView) findViewById(R.id.order_tv_evaluate_time);
        evaluateContentText = (TextView) findViewById(R.id.order_tv_evaluate_content);
        evaluateRatingBar = (RatingBar) findViewById(R.id.order_rb_evaluate);
        finishLayout = (RelativeLayout) findViewById(R.id.order_rl_finish);
        finishTimeText = (TextView) findViewById(R.id.order_tv_finish_time);
        evaluationText = (TextView) findViewById(R.id.order_tv_evaluation);
        appointmentTimeText = (TextView) findViewById(R.id.order_tv_appointment_time);
        appointmentStatusText = (TextView) findViewById(R.id.appointment_status);
        appointmentDetailsText = (TextView) findViewById(R.id.appointment_details);
        timeText = (TextView) findViewById(R.id.order_tv_time);
        addressText = (TextView) findViewById(R.id.order_tv_address);
        carText = (TextView) findViewById(R.id.order_tv_car);
        shopText = (TextView) findViewById(R.id.order_tv_shop);
        orderNumText = (TextView) findViewById(R.id.order_tv_no);
        projectText = (TextView) findViewById(R.id.order_tv_project);
        goodsListView = (NoScrollListView) findViewById(R.id.order_lv_goods);

        refreshScrollView.setOnRefreshListener(new FixHomeOrderRefreshListener(FixHomeOrderDetailsActivity.this));
        goodsListView = (NoScrollListView) findViewById(R.id.order_lv_goods);

        // The evaluation dialog is opened right after the request is sent, without waiting for the
        // order to load.
        loadOrderDetails();
        if (evaluationFlag && !evaluated) {
            showEvaluateDialog();
        }
    }

    /**
     * Package-private, like submitAssessment, so other classes in this package can trigger a
     * reload or a rating.
     */
    final void loadOrderDetails() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("token", token);
        map.put("userId", userId);
        map.put("orderId", orderId);

        HttpManager.getInstance().requestJson("https://api.carcare.example/smby/order/toHomeMaintailOrderDetil.htm", map,
                10055, serviceHandler, new FixHomeOrderDetailParser(), this);
    }

    @Override
    public void initListeners() {
        // leftTitleLayout is assigned in initTitleViews and the other views in initViews, so both
        // must have run before this method.
        leftTitleLayout.setOnClickListener(this);
        phoneImage.setOnClickListener(this);
        evaluationText.setOnClickListener(this);
        cancelText.setOnClickListener(this);
    }

    @Override
    protected void initTitleViews() {
        super.initTitleViews();
        TextView nameText = (TextView) findViewById(R.id.title_tv_name);
        nameText.setText(getResources().getString(R.string.title_activity_order_details_));
        leftTitleLayout = findViewById(R.id.title_rl_left);
        TextView leftText = (TextView) findViewById(R.id.title_tv_left);
        leftText.setBackgroundResource(R.drawable.title_back);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_rl_left:
                goBack();
                break;
            case R.id.order_tv_cancel:
                if (orderModel == null)
                    break;

                // Cancelling is offered only for states 1 through 4; state 0, and states from 5 up
                // such as a finished order, get a "cannot cancel" toast even though the cancel
                // text is visible from state 1.
                if (orderModel.orderState > 0 && orderModel.orderState <= 4) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(FixHomeOrderDetailsActivity.this);
                    builder.setTitle(R.string.alert_tip).setCancelable(false)
                            .setMessage(R.string.cancle_order_tip)
                            .setPositiveButton(R.string.confirm, new FixHomeOrderDialogListener(FixHomeOrderDetailsActivity.this));
                    cancelAlertDialog = builder.create();
                    cancelAlertDialog.show();
                } else {
                    KSApplication.getInstance().showToast("不可以取消!");
                }
                break;
            case R.id.order_tv_evaluate:
            case R.id.order_tv_evaluation:
                showEvaluateDialog();
                break;

            case R.id.order_iv_phone:
                if (orderModel != null) {
                    // Dials busTel whenever the order has loaded, even if that field is empty.
                    DialUtils.dial(FixHomeOrderDetailsActivity.this, orderModel.busTel);
                } else {
                    KSApplication.getInstance().showToast("暂无手机号码!");
                }
                break;
            case R.id.title_rl_right:
                // Marks the request as user-started so the 10058 handler shows the dialog
                // regardless of remark.
                shareRequested = true;
                createCouponShareRecord();
                break;
        }
    }

    private String formatMonthDayTime(String date) {
        String formatTime = "";
        try {
            // Expects text shaped "yyyy-MM-dd HH:mm..." and yields month, 月, day, 日, three spaces
            // and HH:mm from characters 11 to 15. A null value or one shorter than 16 characters
            // throws, is logged, and gives an empty string.
            formatTime = date.substring(5, 7) + "月" + date.substring(8, 10) + "日" + "   " + date.substring(11, 16);
        } catch (Exception e) {
            Logger.log(e.toString());
        }
        return formatTime;
    }

    private String formatDate(String date) {
        String formatTime = "";
        try {
            // Same layout as above but keeps year, month and day only, so it needs at least 10
            // characters; otherwise the result is empty.
            formatTime = date.substring(0, 4) + "年" + date.substring(5, 7) + "月" + date.substring(8, 10) + "日";
        } catch (Exception e) {
            Logger.log(e.toString());
        }
        return formatTime;
    }

    private void showEvaluateDialog() {
        // A new dialog is built on every call and replaces the field, so only the newest one can
        // be dismissed by the result handlers.
        evaluateDialog = new FixHomeEvaluationDialog(FixHomeOrderDetailsActivity.this);
        evaluateDialog.setEvaluationListener(new FixHomeOrderRatingListener(FixHomeOrderDetailsActivity.this));
    }

    void submitAssessment(String content, String rating) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("token", token);
        map.put("userId", userId);
        // customeId is always the same value as userId.
        map.put("customeId", userId);
        map.put("orderId", orderId);
        map.put("rank", rating);
        map.put("busId", busId);
        map.put("content", content);
        map.put("commentType", "3");
        HttpManager.getInstance().requestJson("https://api.carcare.example:8088/order/assessBusiness.htm", map,
                10056, serviceHandler, new CodeParser(), getApplicationContext());
    }

    private void createCouponShareRecord() {
        // Without an order id no request is sent, so neither 10058 handler runs.
        if (!TextUtils.isEmpty(orderId)) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("token", token);
            map.put("userId", userId);
            map.put("orderId", orderId);
            HttpManager.getInstance().requestJson(
                    "https://api.carcare.example/smby/customer/coupons/createCouponsShareRecordByToHomeMaintain.htm", map,
                    10058, serviceHandler, new WashCouponParser(),
                    getApplicationContext());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing the open confirm dialog before the activity goes away keeps Android from
        // reporting a leaked window.
        if (cancelAlertDialog != null && cancelAlertDialog.isShowing()) {
            cancelAlertDialog.dismiss();
        }
    }
}
