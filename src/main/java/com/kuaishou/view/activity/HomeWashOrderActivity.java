/*
 * Shows the detail screen for one home car-wash order and carries out the actions on it through
 * numbered requests. initViews reads the order id and the stored user id and token, binds every
 * view, and requests the order details. handleResult and handleFailure receive each reply by its
 * request code: 10041 for details, 10042 for evaluation, 10043 for cancelling and 10044 for the
 * coupon share. The details reply reveals more sections as orderState rises. Click handlers create
 * the cancel and evaluation dialogs with listeners built from this activity, and cancelOrder and
 * evaluateOrder send the requests whose replies update those dialogs. The loaded order, the two
 * photo lists and the dialogs are shared fields that later calls read.
 */
package com.kuaishou.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kuaishou.application.KSApplication;
import com.kuaishou.client.R;
import com.kuaishou.model.CarPhotoModel;
import com.kuaishou.model.HomeWashOrderModel;
import com.kuaishou.model.WashCouponModel;
import com.kuaishou.net.HttpManager;
import com.kuaishou.parser.CodeParser;
import com.kuaishou.parser.OrderDetailParser;
import com.kuaishou.parser.WashCouponParser;
import com.kuaishou.pulltorefresh.library.PullToRefreshScrollView;
import com.kuaishou.util.DialUtils;
import com.kuaishou.util.Logger;
import com.kuaishou.util.PrefsUtil;
import com.kuaishou.view.common.customimageview.CustomImageView;
import com.kuaishou.view.common.dialog.CancelOrderDialog;
import com.kuaishou.view.common.dialog.EvaluationDialog;
import com.kuaishou.view.common.dialog.ShareCouponDialog;
import com.kuaishou.view.custom.image.ImageLoader;
import com.kuaishou.util.ScreenUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 订单详情
 */
public class HomeWashOrderActivity extends BaseActivity implements
	View.OnClickListener {

    /** 订单编号 */
    private String orderId;
    /** 用户id */
    private String userId;
    /** 用户token */
    private String token;

    /** 标题左侧按钮 */
    private View titleLeftView;
    /** 标题左侧按钮 */
    private TextView titleLeftText;
    /**
     * Title-bar right container; it gets a click listener only once a loaded order reaches state
     * 6, which turns it into the coupon button.
     */
    private View titleRightView;
    /** 标题右侧按钮 */
    private TextView titleRightText;
    /**
     * Tapping this opens the evaluation dialog; it sits inside evaluateLayout, which is hidden
     * once the order shows a comment.
     */
    private ImageView evaluateButton;
    /** 图片加载 */
    private ImageLoader imageLoader;
    /** 订单对象 */
    private HomeWashOrderModel order;
    /** 评价对話框 */
    EvaluationDialog evaluateDialog;

    /** 是否由用户点击领取优惠券 */
    private boolean couponClicked = false;
    /** 是否需要评价 */
    private boolean evaluationRequested;

    /** 下拉刷新 */
    private PullToRefreshScrollView refreshScrollView;

    /**
     * Section revealed for any order with orderState of 1 or more, and also for the cancelled
     * state 7.
     */
    private LinearLayout appointmentLayout;
    /** 订单状态 */
    private TextView appointmentStatus;
    /** 预约时间 */
    private TextView appointmentTime;
    /** 预约说明 */
    private TextView appointmentDetails;
    /** 服务项目 */
    private TextView serviceProject;
    /** 服务内容 */
    private TextView serviceContent;
    /** 服务时段 */
    private TextView serviceTime;
    /** 服务地址 */
    private TextView addressText;
    /** 订单编号 */
    private TextView orderNumber;
    /** 车牌号 */
    private TextView carNumber;
    /** 车系列别 */
    private TextView carName;
    /**
     * Shown with trimDivider only when comboId is 1; otherwise both are hidden.
     */
    private TextView trim;
    private View trimDivider;
    /** 实付金额 */
    private TextView payText;
    /** 取消订单 */
    private TextView cancelText;

    /**
     * Section revealed from orderState 4, together with the engineer card.
     */
    private LinearLayout allocationLayout;
    /** 派单状态 */
    private TextView allocationStatus;
    /** 派单信息 */
    private TextView allocationDetails;
    /** 派单时间 */
    private TextView allocationTime;
    /**
     * Section revealed from orderState 5, holding up to four before-wash photos.
     */
    private LinearLayout startLayout;
    /** 服务开始信息 */
    private TextView startStatus;
    /** 服务开始时间 */
    private TextView startTime;
    /** 服务开始说明 */
    private TextView startDetails;
    /** 服务开始图片 */
    private CustomImageView startCar0;
    /**
     * startCar0 to startCar3 show beforePhotos at index 0 to 3; onClick passes the same index to
     * the gallery.
     */
    private CustomImageView startCar1;
    private CustomImageView startCar2;
    private CustomImageView startCar3;
    /**
     * Section revealed from orderState 6, holding up to four after-wash photos.
     */
    private LinearLayout finishLayout;
    /** 服务完结状态 */
    private TextView finishStatus;
    /** 服务完结说明 */
    private TextView finishDetails;
    /** 服务完结时间 */
    private TextView finishTime;
    /** 服务完结图片 */
    private CustomImageView finishCar0;
    /**
     * finishCar0 to finishCar3 show afterPhotos at index 0 to 3 and open the gallery at that
     * index.
     */
    private CustomImageView finishCar1;
    private CustomImageView finishCar2;
    private CustomImageView finishCar3;
    /**
     * Container for the rating input; hidden once the order has a comment or an evaluation
     * succeeds.
     */
    private View evaluateLayout;
    /** 服务评价星级 */
    private RatingBar evaluateRating;
    /**
     * Section revealed only when the order's commentFalg is 1.
     */
    private LinearLayout evaluationLayout;
    /** 评价状态 */
    private TextView evaluationStatus;
    /** 评价时间 */
    private TextView evaluationTime;
    /**
     * Read-only rating filled from order.rank once a comment exists.
     */
    private RatingBar evaluatedRating;
    /** 评价说明 */
    private TextView evaluationDetails;
    /**
     * Engineer card revealed from orderState 4.
     */
    private RelativeLayout engineerLayout;
    /** 工程师姓名 */
    private TextView engineerName;
    /** 工程师评级 */
    private RatingBar engineerRating;
    /** 工程师服务数 */
    private TextView engineerCount;
    /** 工程师电话 */
    private ImageView engineerPhoneButton;

    /**
     * Taken from the latest details reply and sent whole to the gallery on a photo tap; it stays
     * null until the order reaches state 5.
     */
    private ArrayList<CarPhotoModel> beforePhotos;
    /**
     * Same role as beforePhotos for after-wash photos; it stays null until the order reaches state
     * 6.
     */
    private ArrayList<CarPhotoModel> afterPhotos;
    /**
     * Created only by the cancel tap for states 1 to 4; cancelOrder and the 10043 replies set its
     * confirm state.
     */
    private CancelOrderDialog cancelDialog;

    /**
     * 获取格式化的时间
     * @param dateTime yyyy-MM-dd HH:mm:ss
     * @return 时间
     */
    private String formatDateTime(String dateTime) {
	// Starts empty so that a null or short input yields "" rather than an exception.
	String time = "";
	try {
	    // Slices fixed positions of yyyy-MM-dd HH:mm:ss: characters 5–7 are the month, 8–10 the
	    // day and 11–16 HH:mm, giving "MM月dd日   HH:mm". An input shorter than 16 characters, or
	    // null, throws, and the exception is only logged.
	    time = dateTime.substring(5, 7) + "月"
		    + dateTime.substring(8, 10) + "日"
		    + "   " + dateTime.substring(11, 16);
	} catch (Exception e) {
	    Logger.log(e.toString());
	}
	return time;
    }

    /**
     * 获取格式化的时间
     * @param dateTime yyyy-MM-dd HH:mm:ss
     * @return 时间
     */
    private String formatDate(String dateTime) {
	// Like formatDateTime but stops after the day, keeping three trailing spaces so a time can
	// follow directly.
	String time = "";
	try {
	    time = dateTime.substring(5, 7) + "月"
		    + dateTime.substring(8, 10) + "日"
		    + "   ";
	} catch (Exception e) {
	    Logger.log(e.toString());
	}
	return time;
    }

    /**
     * 获取格式化的时间
     * @param start yyyy-MM-dd HH:mm:ss
     * @param end yyyy-MM-dd HH:mm:ss
     * @return 时间
     */
    private String formatTimeRange(String start, String end) {
	// Each helper catches its own exceptions, so a bad start or end only empties that piece; for
	// example, a valid start with a null end gives "MM月dd日   HH:mm-".
	String time = "";
	try {
	    time = formatDate(start) + formatTime(start) + "-" + formatTime(end);
	} catch (Exception e) {
	    Logger.log(e.toString());
	}
	return time;
    }

    /**
     * 获取格式化的时间
     * @param dateTime yyyy-MM-dd HH:mm:ss
     * @return 时间
     */
    private String formatTime(String dateTime) {
	String time = "";
	try {
	    // Characters 11–16 of yyyy-MM-dd HH:mm:ss are HH:mm; shorter input leaves "".
	    time = dateTime.substring(11, 16);
	} catch (Exception e) {
	    Logger.log(e.toString());
	}
	return time;
    }

    @Override
    protected void initTitleViews() {
	((TextView) findViewById(R.id.title_tv_name))
		.setText(R.string.title_order);
	// The left text only gets a back drawable here; the click listener goes on titleLeftView in
	// initListeners.
	titleLeftText = (TextView) findViewById(R.id.title_tv_left);
	titleLeftText.setBackgroundResource(R.drawable.title_back);
	titleLeftView = findViewById(R.id.title_rl_left);
	// The right view gets no listener here, so the coupon tap is inactive until handleResult wires
	// it at state 6.
	titleRightView = findViewById(R.id.title_rl_right);
	titleRightText = (TextView) findViewById(R.id.title_tv_right);
    }

    @Override
    public int getLayoutId() {
	return R.layout.activity_home_wash_order;
    }

    @Override
    public void initViews() {
	// Without an orderId extra, loadOrderDetail sends nothing and requestCouponShare does nothing.
	orderId = getIntent().getStringExtra("orderId");
	// When true, the evaluation dialog is opened right after the details request is sent, before
	// any reply, so an early submit meets the order == null guard in evaluateOrder.
	evaluationRequested = getIntent().getBooleanExtra("evaluation", false);
	// The user id and token are read once here and reused as auth parameters by every request in
	// this class.
	userId = PrefsUtil.getUserString(this, "user_id");
	token = PrefsUtil.getUserString(this, "token");
	imageLoader = ImageLoader.getInstance(this);
	refreshScrollView = (PullToRefreshScrollView) findViewById(R.id.wash_prs_order);
	evaluationLayout = (LinearLayout) findViewById(R.id.wash_ll_evaluation);
	evaluationStatus = (TextView) findViewById(R.id.wash_tv_evaluation_status);
	evaluationTime = (TextView) findViewById(R.id.wash_tv_evaluation_time);
	evaluatedRating = (RatingBar) findViewById(R.id.wash_rb_evaluated);
	evaluationDetails = (TextView) findViewById(R.id.wash_tv_evaluation_details);
	finishLayout = (LinearLayout) findViewById(R.id.wash_ll_finish);
	finishStatus = (TextView) findViewById(R.id.wash_tv_finish_status);
	finishTime = (TextView) findViewById(R.id.wash_tv_finish_time);
	finishDetails = (TextView) findViewById(R.id.wash_tv_finish_details);
	finishCar0 = (CustomImageView) findViewById(R.id.wash_iv_finish_car0);
	finishCar1 = (CustomImageView) findViewById(R.id.wash_iv_finish_car1);
	finishCar2 = (CustomImageView) findViewById(R.id.wash_iv_finish_car2);
	finishCar3 = (CustomImageView) findViewById(R.id.wash_iv_finish_car3);
	evaluateLayout = findViewById(R.id.wash_fl_evaluate);
	evaluateRating = (RatingBar) findViewById(R.id.wash_rb_evaluate);
	evaluateButton = (ImageView) findViewById(R.id.wash_iv_evaluate);
	startLayout = (LinearLayout) findViewById(R.id.wash_ll_start);
	startStatus = (TextView) findViewById(R.id.wash_tv_start_status);
	startTime = (TextView) findViewById(R.id.wash_tv_start_time);
	startDetails = (TextView) findViewById(R.id.wash_tv_start_details);
	startCar0 = (CustomImageView) findViewById(R.id.wash_civ_start_car0);
	startCar1 = (CustomImageView) findViewById(R.id.wash_civ_start_car1);
	startCar2 = (CustomImageView) findViewById(R.id.wash_civ_start_car2);
	startCar3 = (CustomImageView) findViewById(R.id.wash_civ_start_car3);
	allocationLayout = (LinearLayout) findViewById(R.id.wash_ll_allocation);
	allocationStatus = (TextView) findViewById(R.id.wash_tv_allocation_status);
	allocationTime = (TextView) findViewById(R.id.wash_tv_allocation_time);
	allocationDetails = (TextView) findViewById(R.id.wash_tv_allocation_details);
	engineerLayout = (RelativeLayout) findViewById(R.id.wash_rl_engineer);
	engineerName = (TextView) findViewById(R.id.engineer_tv_name);
	engineerRating = (RatingBar) findViewById(R.id.engineer_rb_evaluate);
	engineerCount = (TextView) findViewById(R.id.engineer_tv_count);
	engineerPhoneButton = (ImageView) findViewById(R.id.engineer_iv_phone);
	appointmentLayout = (LinearLayout) findViewById(R.id.wash_ll_appointment);
	appointmentStatus = (TextView) findViewById(R.id.wash_tv_appointment_status);
	appointmentTime = (TextView) findViewById(R.id.wash_tv_appointment_time);
	appointmentDetails = (TextView) findViewById(R.id.wash_tv_appointment_details);

	serviceProject = (TextView) findViewById(R.id.wash_tv_service);
	serviceContent = (TextView) findViewById(R.id.wash_tv_service_content);
	serviceTime = (TextView) findViewById(R.id.wash_tv_service_time);
	addressText = (TextView) findViewById(R.id.wash_tv_address);
	orderNumber = (TextView) findViewById(R.id.wash_tv_order_number);
	carNumber = (TextView) findViewById(R.id.wash_tv_car_number);
	carName = (TextView) findViewById(R.id.wash_tv_car_name);
	trim = (TextView) findViewById(R.id.wash_tv_trim);
	trimDivider = findViewById(R.id.wash_v_trim);
	trim = (TextView) findViewById(R.id.wash_tv_trim);
	payText = (TextView) findViewById(R.id.wash_tv_pay);
	cancelText = (TextView) findViewById(R.id.wash_tv_cancel);

	// 加载订单数据
	loadOrderDetail();
	if (evaluationRequested) {
	    showEvaluateDialog();
	}
    }

    private void showEvaluateDialog() {
	// A new dialog replaces any earlier one, so the 10042 replies always act on the latest dialog.
	evaluateDialog = new EvaluationDialog(this);
	evaluateDialog.setEvaluationListener(new HomeWashOrderRatingListener(this));
    }

    /**
     * 获取订单信息
     */
    final void loadOrderDetail() {
	// The parser turns the reply into the HomeWashOrderModel that handleResult casts for code
	// 10041.
	OrderDetailParser orderDetailParser = new OrderDetailParser();
	HashMap<String, String> params = new HashMap<String, String>();
	// A null or empty orderId skips the request entirely, so no reply under 10041 follows.
	if (!TextUtils.isEmpty(orderId)) {
	    params.put("token", token);
	    params.put("userId", userId);
	    params.put("orderId", orderId);
	    // Code 10041 routes the parsed reply back to handleResult or handleFailure on
	    // serviceHandler.
	    HttpManager.getInstance().requestJson(
		    "https://api.carwash.example:8088/wash/getWashOrderDetil.htm", params,
		    10041,
		    serviceHandler, orderDetailParser, this);
	}
    }

    /**
     * 取消订单
     * @param cancelOptionId 取消订单选项id
     * @param cancelOption 取消订单选项
     * @param cancelReason 取消订单详情
     */
    final void cancelOrder(final int cancelOptionId, final String cancelOption,
	    final String cancelReason) {
	// Puts the dialog in its pending state (0); the reply later sets 1 on success or −1 on
	// failure. This line dereferences cancelDialog, so the method must only run after the cancel
	// tap has created it.
	cancelDialog.setConfirmState(0);
	HashMap<String, String> params = new HashMap<String, String>();
	params.put("token", token);
	params.put("userId", userId);
	params.put("orderId", orderId);
	params.put("cancelReason", cancelReason);
	params.put("cancelOptionId", String.valueOf(cancelOptionId));
	params.put("cancelOption", cancelOption);
	// CodeParser is used because only the success or failure of the reply matters here; the screen
	// is rebuilt under code 10043.
	HttpManager.getInstance().requestJson(
		"https://api.carwash.example:8088/wash/cancelOrder.htm", params,
		10043, serviceHandler,
		new CodeParser(), getApplicationContext());
    }


    /**
     * 提交评价
     * @param content 评价内容
     * @param rank 评价星级
     */
    final void evaluateOrder(String content, String rank) {
	// Reuses the failure path, so the user sees the evaluation-failed toast and the dialog gets
	// submit state −1.
	if (order == null) { // 订单详情尚未返回，没有工程师id
	    handleFailure(10042, null);
	    return;
	}
	HashMap<String, String> params = new HashMap<String, String>();
	params.put("token", token);
	params.put("userId", userId);
	params.put("orderId", orderId);
	params.put("rank", rank);
	// The engineer id comes from the loaded order, which is why the null check above is needed.
	params.put("engId", String.valueOf(order.engId));
	params.put("content", content);
	params.put("commentType", "4");
	// userId is sent twice, under userId and under customeId.
	params.put("customeId", userId);
	HttpManager.getInstance().requestJson(
		"https://api.carwash.example:8088/wash/assessEngineer.htm", params,
		10042, serviceHandler,
		new CodeParser(), getApplicationContext());
    }

    /**
     * 请求领取优惠券分享
     */
    private void requestCouponShare() {
	// Called automatically once the order reaches state 6 and again on each title-right tap;
	// whether a dialog appears is decided under code 10044 using couponClicked.
	if (!TextUtils.isEmpty(orderId)) {
	    HashMap<String, String> params = new HashMap<String, String>();
	    params.put("token", token);
	    params.put("userId", userId);
	    params.put("orderId", orderId);
	    HttpManager
		    .getInstance()
		    .requestJson(
			    "https://api.carwash.example:8088/customer/coupons/createCouponsShareRecordByToHomeWashCar.htm",
			    params,
			    10044,
			    serviceHandler, new WashCouponParser(),
			    getApplicationContext());
	}
    }


    @Override
    protected void onResume() {
	super.onResume();
    }

    @Override
    protected void handleResult(int code, Object data) {
	switch (code) {
	case 10041:
	    // Ends the pull-to-refresh spinner whether the load came from initViews, a refresh or a
	    // reload after evaluating.
	    refreshScrollView.onRefreshComplete();
	    order = (HomeWashOrderModel) data;
	    // State 7 is shown as cancelled: the refund message and cancel time appear, the allocation
	    // and start sections are hidden, and the threshold chain below is skipped.
	    if (order.orderState == 7) {
		appointmentStatus.setText("订单已取消");
		appointmentDetails.setText("您的订单已成功取消，请注意查收退款");
		appointmentTime.setText(formatDateTime(order.cencalTime));
		cancelText.setVisibility(View.GONE);
		appointmentLayout.setVisibility(View.VISIBLE);
		allocationLayout.setVisibility(View.GONE);
		startLayout.setVisibility(View.GONE);
		serviceProject.setText(getString(R.string.order_service_project)
			+ order.serviceName);
		serviceContent.setText(getString(R.string.order_service_content)
			+ order.serviceDescribe);
		serviceTime.setText(getString(R.string.order_service_time)
			+ formatTimeRange(order.markTime, order.markTimeEnd));
		orderNumber.setText(getString(R.string.order_details_no)
			+ order.orderNum);
		addressText.setText(getString(R.string.order_service_address)
			+ order.address);
		carNumber.setText(getString(R.string.order_car_number)
			+ order.carNum);
		carName.setText(getString(R.string.order_car_series)
			+ order.topCarName + order.towCarName);
		// In this branch the trim line is filled without the comboId check or the empty-value
		// fallback used below.
		trim.setText(getString(R.string.order_car_trim)
			+ order.serviceProjId);
		Spanned htmlText = Html
			.fromHtml(getString(R.string.order_actual_pays,
				order.payMoney));
		payText.setText(htmlText);
	    } else {
		// The thresholds below build on each other; for example, orderState 5 reveals the
		// appointment, allocation, engineer and start sections, and stops before the finish
		// section and coupon button.
		if (order.orderState >= 1) {
		    appointmentLayout.setVisibility(View.VISIBLE);
		    appointmentTime
			    .setText(formatDateTime(order.orderTime));
		    serviceProject
			    .setText(getString(R.string.order_service_project)
				    + order.serviceName);
		    serviceContent
			    .setText(getString(R.string.order_service_content)
				    + order.serviceDescribe);
		    serviceTime.setText(getString(R.string.order_service_time)
			    + formatTimeRange(order.markTime, order.markTimeEnd));
		    orderNumber.setText(getString(R.string.order_details_no)
			    + order.orderNum);
		    addressText.setText(getString(R.string.order_service_address)
			    + order.address);
		    carNumber.setText(getString(R.string.order_car_number)
			    + order.carNum);
		    carName.setText(getString(R.string.order_car_series)
			    + order.topCarName + order.towCarName);
		    // When comboId is 1, an empty serviceProjId shows as "不清洗" rather than an empty label.
		    if (order.comboId == 1) {
			trimDivider.setVisibility(View.VISIBLE);
			trim.setVisibility(View.VISIBLE);
			if (TextUtils.isEmpty(order.serviceProjId)) {
			    trim.setText(getString(R.string.order_car_trim)
				    + "不清洗");
			} else {
			    trim.setText(getString(R.string.order_car_trim)
				    + order.serviceProjId);
			}
		    } else {
			trimDivider.setVisibility(View.GONE);
			trim.setVisibility(View.GONE);
		    }
		    // order_actual_pays is a format string whose argument is payMoney; Html.fromHtml keeps
		    // any markup it contains.
		    Spanned htmlText = Html
			    .fromHtml(getString(R.string.order_actual_pays,
				    order.payMoney));
		    payText.setText(htmlText);
		}
		if (order.orderState >= 4) {
		    allocationLayout.setVisibility(View.VISIBLE);
		    allocationTime.setText(formatDateTime(order.receiveTime));
		    engineerLayout.setVisibility(View.VISIBLE);
		    engineerName.setText(order.engName);
		    engineerRating.setRating(order.engRank);
		    engineerCount.setText("已服务了" + order.serviceCount + "次");
		}

		if (order.orderState >= 5) {
		    startLayout.setVisibility(View.VISIBLE);
		    // From state 5 the order can no longer be cancelled, which matches the 0 < orderState
		    // < 5 check in onClick.
		    cancelText.setVisibility(View.GONE);
		    startTime.setText(formatDateTime(order.serviceStartTime));
		    // 洗车前图片
		    beforePhotos = order.beforeComWashFile;
		    if (beforePhotos != null) {
			// Slots are filled from index 3 down, each only if the list is long enough; a list of
			// two photos reveals startCar1 and startCar0 only, and at most four are shown.
			if (beforePhotos.size() > 3) {
			    startCar3.setVisibility(View.VISIBLE);
			    Logger.log("原图链接:" + beforePhotos.get(3).url);
			    // addOneToExtension from ScreenUtil rewrites each URL before display; the raw and
			    // rewritten index-3 URLs are logged.
			    imageLoader.displayImage(ScreenUtil
				    .addOneToExtension(beforePhotos.get(3).url),
				    startCar3, true);
			    Logger.log("大图:" + ScreenUtil
				    .addOneToExtension(beforePhotos.get(3).url));
			}
			if (beforePhotos.size() > 2) {
			    startCar2.setVisibility(View.VISIBLE);
			    imageLoader.displayImage(ScreenUtil.addOneToExtension(beforePhotos
				    .get(2).url), startCar2, true);
			}
			if (beforePhotos.size() > 1) {
			    startCar1.setVisibility(View.VISIBLE);
			    imageLoader.displayImage(ScreenUtil.addOneToExtension(beforePhotos
				    .get(1).url), startCar1, true);
			}
			if (beforePhotos.size() > 0) {
			    startCar0.setVisibility(View.VISIBLE);
			    imageLoader.displayImage(ScreenUtil.addOneToExtension(beforePhotos
				    .get(0).url), startCar0, true);
			}
		    }
		}

		if (order.orderState >= 6) {
		    finishLayout.setVisibility(View.VISIBLE);
		    finishTime.setText(formatDateTime(order.affirmPayTime));
		    // Kept in a field so photo taps can pass the whole list to the gallery.
		    afterPhotos = order.afterComWashFile;
		    if (afterPhotos != null) {
			if (afterPhotos.size() > 3) {
			    finishCar3.setVisibility(View.VISIBLE);
			    imageLoader.displayImage(ScreenUtil
				    .addOneToExtension(afterPhotos.get(3).url),
				    finishCar3, true);
			}
			if (afterPhotos.size() > 2) {
			    finishCar2.setVisibility(View.VISIBLE);
			    imageLoader.displayImage(ScreenUtil
				    .addOneToExtension(afterPhotos.get(2).url),
				    finishCar2, true);
			}
			if (afterPhotos.size() > 1) {
			    finishCar1.setVisibility(View.VISIBLE);
			    imageLoader.displayImage(ScreenUtil
				    .addOneToExtension(afterPhotos.get(1).url),
				    finishCar1, true);
			}
			if (afterPhotos.size() > 0) {
			    finishCar0.setVisibility(View.VISIBLE);
			    imageLoader.displayImage(ScreenUtil
				    .addOneToExtension(afterPhotos.get(0).url),
				    finishCar0, true);
			}
		    }
		    // Reached on every details load at state 6 or above, so the automatic coupon request
		    // repeats after each refresh.
		    titleRightText.setText("领取优惠券");
		    titleRightView.setOnClickListener(this);
		    // Failures thrown while building the request are only logged; failed replies arrive
		    // under code 10044 in handleFailure.
		    try {
			requestCouponShare();
		    } catch (Exception e) {
			Logger.log(e.getMessage());
		    }
		}

		// The comment section is checked independently of orderState, and it also relabels the
		// finish status and hides the rating input.
		if (order.commentFalg == 1) {
		    evaluationLayout.setVisibility(View.VISIBLE);
		    finishStatus.setText("洗车完成");
		    evaluationTime.setText(formatDateTime(order.commentTime));
		    evaluateLayout.setVisibility(View.GONE);
		    evaluatedRating.setRating(order.rank);
		    evaluationDetails.setText(order.content);
		}
	    }

	    break;
	case 10042:
	    // The dialog is marked submitted (1) before dismissal, and the details are reloaded so the
	    // new comment section appears.
	    KSApplication.getInstance().showToast("评价成功!");
	    if (evaluateDialog != null) {
		evaluateDialog.setSubmitState(1);
		evaluateDialog.dismiss();
	    }
	    evaluateLayout.setVisibility(View.GONE);
	    loadOrderDetail();
	    break;
	case 10043:
	    KSApplication.getInstance().showToast("取消订单成功!");
	    // Records a cancel event with the Umeng analytics agent before the dialog is closed.
	    com.umeng.analytics.MobclickAgent.onEvent(
		    this,
		    getResources().getString(
			    R.string.cancelOrder));
	    if (cancelDialog != null) {
		cancelDialog.setConfirmState(1);
		cancelDialog.dismiss();
	    }
	    // Calls onCreate again with no saved state rather than only reloading the details.
	    onCreate(null);
	    break;
	case 10044:
	    WashCouponModel couponModel = (WashCouponModel) data;
	    // couponClicked marks a tap on the title coupon button. An automatic request, with the
	    // flag false, shows the dialog only when remark is empty, while a tap shows it whatever
	    // remark holds. The flag is cleared only when the dialog is shown.
	    if ((couponModel != null)
		    && ((TextUtils.isEmpty(couponModel.remark)) || (couponClicked))) {
		Logger.log("界面是否关闭:" + isFinishing());
		showCouponDialog(couponModel);
		couponClicked = false;
	    }
	    break;
	default:
	    break;
	}
    }

    /**
     * 弹出领取优惠券对话框
     * @param couponModel 洗车优惠券model
     */
    public void showCouponDialog(final WashCouponModel couponModel) {
	// Skips the dialog if the activity is already finishing, since the reply may arrive after the
	// screen has closed.
	if (!isFinishing()) {
	    // The listener receives this activity and the coupon model.
	    new ShareCouponDialog(this, "洗车已完成，赶快领取优惠券！", "分享给朋友一起领取洗车券吧！",
		    new HomeWashCouponShareListener(this, couponModel));
	}
    }

    @Override
    protected void handleFailure(int code, Object error) {
	switch (code) {
	case 10041:
	    // Ends the refresh spinner here as well, so a failed load does not leave it running.
	    refreshScrollView.onRefreshComplete();
	    KSApplication.getInstance().showToast(getString(R.string.get_data_failed));
	    break;
	case 10042:
	    KSApplication.getInstance().showToast("评价失败!");
	    // −1 marks the submit as failed on the dialog; evaluateOrder's null-order guard also ends
	    // up here.
	    evaluateDialog.setSubmitState(-1);
	    break;
	case 10043:
	    KSApplication.getInstance().showToast("取消订单失败!");
	    if (cancelDialog != null) {
		// Unlike evaluation, the cancel dialog is null-checked before its state is set.
		cancelDialog.setConfirmState(-1);
	    }
	    break;
	case 10044:
	    KSApplication.getInstance().showToast("获取优惠券失败!");
	    break;
	default:
	    break;
	}
    }

    /**
     * Relies on initTitleViews and initViews having already assigned every view used here.
     */
    @Override
    public void initListeners() {
	// 设置点击事件监听器
	titleLeftView.setOnClickListener(this);
	// A listener is set on the read-only evaluated rating, but onClick has no case for its id, so
	// taps on it do nothing.
	evaluatedRating.setOnClickListener(this);
	evaluateButton.setOnClickListener(this);
	cancelText.setOnClickListener(this);
	engineerPhoneButton.setOnClickListener(this);
	// The refresh listener is built from this activity.
	refreshScrollView.setOnRefreshListener(new HomeWashOrderRefreshListener(this));
	startCar0.setOnClickListener(this);
	startCar1.setOnClickListener(this);
	startCar2.setOnClickListener(this);
	startCar3.setOnClickListener(this);
	finishCar0.setOnClickListener(this);
	finishCar1.setOnClickListener(this);
	finishCar2.setOnClickListener(this);
	finishCar3.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
	Intent intent = new Intent();
	switch (v.getId()) {
	case R.id.title_rl_left:
	    // 点击左上角的返回按钮
	    goBack();
	    break;
	case R.id.engineer_iv_phone:
	    // Dials only once details have loaded; before that a toast reports no phone number.
	    if (order != null) {
		DialUtils.dial(this, order.engTel);
	    } else {
		KSApplication.getInstance().showToast("暂无手机号码!");
	    }
	    break;
	case R.id.wash_iv_evaluate:
	    showEvaluateDialog();
	    break;
	case R.id.wash_iv_finish_car0:
	    // Each photo case passes the full list plus the tapped slot's index, which matches the
	    // list position loaded into that slot in handleResult.
	    Bundle finishCar0Bundle = new Bundle();
	    finishCar0Bundle.putSerializable("pic", afterPhotos);
	    finishCar0Bundle.putInt("index", 0);
	    KSApplication.getInstance().openActivity(this, GalleryActivity.class, finishCar0Bundle);
	    break;
	case R.id.wash_iv_finish_car1:
	    Bundle finishCar1Bundle = new Bundle();
	    finishCar1Bundle.putSerializable("pic", afterPhotos);
	    finishCar1Bundle.putInt("index", 1);
	    KSApplication.getInstance().openActivity(this, GalleryActivity.class, finishCar1Bundle);
	    break;
	case R.id.wash_iv_finish_car2:
	    Bundle finishCar2Bundle = new Bundle();
	    finishCar2Bundle.putSerializable("pic", afterPhotos);
	    finishCar2Bundle.putInt("index", 2);
	    KSApplication.getInstance().openActivity(this, GalleryActivity.class, finishCar2Bundle);
	    break;
	case R.id.wash_iv_finish_car3:
	    Bundle finishCar3Bundle = new Bundle();
	    finishCar3Bundle.putSerializable("pic", afterPhotos);
	    finishCar3Bundle.putInt("index", 3);
	    KSApplication.getInstance().openActivity(this, GalleryActivity.class, finishCar3Bundle);
	    break;
	case R.id.wash_civ_start_car0:
	    Bundle startCar0Bundle = new Bundle();
	    startCar0Bundle.putSerializable("pic", beforePhotos);
	    startCar0Bundle.putInt("index", 0);
	    KSApplication.getInstance().openActivity(this, GalleryActivity.class, startCar0Bundle);
	    break;
	case R.id.wash_civ_start_car1:
	    Bundle startCar1Bundle = new Bundle();
	    startCar1Bundle.putSerializable("pic", beforePhotos);
	    startCar1Bundle.putInt("index", 1);
	    KSApplication.getInstance().openActivity(this, GalleryActivity.class, startCar1Bundle);
	    break;
	case R.id.wash_civ_start_car2:
	    Bundle startCar2Bundle = new Bundle();
	    startCar2Bundle.putSerializable("pic", beforePhotos);
	    startCar2Bundle.putInt("index", 2);
	    KSApplication.getInstance().openActivity(this, GalleryActivity.class, startCar2Bundle);
	    break;
	case R.id.wash_civ_start_car3:
	    Bundle startCar3Bundle = new Bundle();
	    startCar3Bundle.putSerializable("pic", beforePhotos);
	    startCar3Bundle.putInt("index", 3);
	    KSApplication.getInstance().openActivity(this, GalleryActivity.class, startCar3Bundle);
	    break;
	case R.id.wash_tv_cancel:
	    if (order != null) {
		// Cancelling is offered only for states 1 to 4; a null order, meaning details not yet
		// loaded, makes the tap do nothing.
		if (order.orderState > 0
			&& order.orderState < 5) {
		    cancelDialog = new CancelOrderDialog(this);
		    cancelDialog.setCancelListener(new HomeWashOrderCallback(this));
		} else {
		    KSApplication.getInstance().showToast("不可以退款!");
		}
	    }
	    break;
	case R.id.title_rl_right:
	    // Set before the request so the 10044 reply shows the dialog even when the coupon's remark
	    // is not empty.
	    couponClicked = true;
	    requestCouponShare();
	    break;
	default:
	    break;
	}
    }
}
