/*
 * Shows an order's progress as a timeline of steps (published, accepted, paid, engineer started,
 * service, payment confirmation, evaluation) and lets the user act on the current step. Every
 * onResume calls requestOrderStatus with call type 1000, and handleResult then lights up each step
 * whose state threshold has been reached. Taps on step labels open detail, shop or payment
 * screens, confirm payment through a dialog, or submit an evaluation with call type 1001. Results
 * for 1000, 1001 and 1002 (payment confirmed) come back through handleResult and handleFailure.
 * The click handler and those callbacks share orderModel, orderState and the canEvaluate flag.
 */
package com.kuaishou.view.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.kuaishou.application.KSApplication;
import com.kuaishou.client.AppConstants;
import com.kuaishou.client.R;
import com.kuaishou.model.OrderStatusModel;
import com.kuaishou.net.HttpManager;
import com.kuaishou.parser.CodeParser;
import com.kuaishou.parser.OrderStatusParser;
import com.kuaishou.pulltorefresh.library.PullToRefreshScrollView;
import com.kuaishou.util.AppUtils;
import com.kuaishou.util.Logger;
import com.kuaishou.util.PrefsUtil;
import com.kuaishou.view.menu.MainTableMenu;

import java.util.HashMap;

/**
 * 订单状态Activity
 * @ClassName OrderStatusActivity
 */
public class OrderStatusActivity extends BaseActivity implements View.OnClickListener {

	// 刷新控件 
	private PullToRefreshScrollView statusScrollView;
	// 已发布部分控件
	private TextView titleLeftText, publishText, publishDetailsText, publishStatusText;
	private ImageView publishedImage;
	private View titleLeftLayout;
	// 已接单部分控件
	private TextView holdText, holdStatusText, holdDetailsText;
	private ImageView holdImage;
	// 已支付部分控件
	private TextView payText, payStatusText, payDetailsText;
	private ImageView payImage;
	// 工程师已到达部分控件
	private ImageView startImage;
	private TextView startStatusText;
	// 服务结束部分控件
	private ImageView serviceImage;
	private TextView serviceStatusText;
	// 核实付款部分控件
	private ImageView confirmImage;
	private TextView confirmStatusText, confirmText;
	// 评论部分控件
	private ImageView evaluateImage;
	private RatingBar evaluateRatingBar;
	private EditText evaluateEditText;
	private TextView evaluateConfirmText;

	/**
	 * userId and token are read from preferences in initViews, and every request sends them.
	 * orderId starts as the intent extra and is replaced by the server's id after each status
	 * response.
	 */
	String userId, token,orderId;
	private String orderType;
	/**
	 * orangeColor is cached once in initViews and used for the paid text. orderState is the last
	 * state received from the server and starts at 0, so every threshold check in onClick fails
	 * until the first response arrives.
	 */
	private int orangeColor, orderState;
	/**
	 * Opens the evaluate button beyond state 36. It is set on state 36 and on a 1002 result,
	 * cleared while a submission is in flight and after success, and restored on failure or
	 * rejected input.
	 */
	private boolean canEvaluate = false;
	/**
	 * Stays null until the first 1000 result, which is why onClick checks it before use.
	 */
	OrderStatusModel orderModel;
	@Override
	public int getLayoutId() {
		return R.layout.activity_order_status;
	}
	/**
	 * Passes OrderStatusParser, so the 1000 result reaches handleResult as an OrderStatusModel. An
	 * empty or null orderId skips the request, shows an error and leaves through goBack.
	 */
	final void requestOrderStatus() {
		if (!TextUtils.isEmpty(orderId)) {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("token", token);
			params.put("userId", userId);
			params.put("orderId", orderId);
			OrderStatusParser jsonParser = new OrderStatusParser();
			HttpManager.getInstance().requestJson("https://api.carservice.example:8088/order/getOrderType.htm", params, 1000, serviceHandler, jsonParser, OrderStatusActivity.this);
		} else {
			KSApplication.getInstance().showMessage(getString(R.string.order_id_error));
			goBack();
		}
	}
	/**
	 * Fills the order_status_done format with the step's description string and a server time.
	 * Callers pass the result through Html.fromHtml, so the format may carry markup.
	 */
	String formatStatusText(int descId, String time) {
		return String.format(getString(R.string.order_status_done), getString(descId), time);
	}
	@Override
	protected void handleResult(int callType, Object result) {
		switch (callType) {
		case 1000:
			// Stops the refresh spinner before any state branching, so it ends whatever state
			// comes back.
			statusScrollView.onRefreshComplete();
			orderModel = (OrderStatusModel) result;
			// Overwrites orderId with the server's value, which the evaluation request later
			// sends.
			orderId = String.valueOf(orderModel.getOrderId());
			orderState = orderModel.getOrderState();
			// State 37 only changes the publish text and deselects the pay details; none of the
			// threshold blocks below run for it.
			if (orderState == 37) {
				publishStatusText.setText(R.string.has_cancel);
				payDetailsText.setSelected(false);
			} else {
				// These blocks are independent and cumulative. For example, state 34 runs the 30,
				// 31, 32, 33 and 34 blocks in that order, so published, accepted, paid, started
				// and service all show and the confirm label becomes selected.
				if (orderState >= 30) {
					publishedImage.setBackgroundResource(R.drawable.order_status_publised);
					publishStatusText.setText(Html.fromHtml(this.formatStatusText(R.string.order_status_published, orderModel.getStartTime())));
					publishDetailsText.setText(R.string.title_activity_order_details_);
				}
				if (orderState >= 31) {
					holdImage.setBackgroundResource(R.drawable.order_status_hold);
					payImage.setBackgroundResource(R.drawable.order_status_pay);
					holdStatusText.setText(Html.fromHtml(this.formatStatusText(R.string.order_status_hold_order, orderModel.getReceiveTime())));
					holdDetailsText.setText(orderModel.getBusinessName());
					payDetailsText.setSelected(true);
				}
				// Runs after the 31 block and turns off the pay details selection that block just
				// turned on, so the order of these blocks matters.
				if (orderState >= 32) {
					payStatusText.setText(R.string.order_status_previous_pay);
					payStatusText.setTextColor(orangeColor);
					payDetailsText.setText(R.string.has_pay);
					payDetailsText.setSelected(false);
				}
				if (orderState >= 33) {
					startImage.setBackgroundResource(R.drawable.order_status_start);
					startStatusText.setText(Html.fromHtml(this.formatStatusText(R.string.order_status_engineer_start, orderModel.getEngStartTime())));
				}
				if (orderState >= 34) {
					serviceImage.setBackgroundResource(R.drawable.order_status_service);
					serviceStatusText.setText(Html.fromHtml(this.formatStatusText(R.string.order_status_service_start, orderModel.getServiceStartTime())));
					confirmStatusText.setText(R.string.confirm_and_pay);
					confirmText.setText(R.string.affirm);
					confirmText.setSelected(true);
				}
				// Exact match. State 36 also passed every block above, and here it marks
				// confirmation done and unlocks the rating bar and text box. State 35 gets only
				// the 34 block.
				if (orderState == 36) {
					confirmImage.setBackgroundResource(R.drawable.order_status_finished);
					confirmStatusText.setText(Html.fromHtml(this.formatStatusText(R.string.order_status_verify_order, orderModel.getAffirmPayTime())));
					confirmText.setText(R.string.has_affirm);
					confirmText.setSelected(false);
					evaluateConfirmText.setText(R.string.confirm);
					evaluateImage.setBackgroundResource(R.drawable.order_status_rate);
					canEvaluate=true;
					evaluateConfirmText.setSelected(true);
					evaluateRatingBar.setIsIndicator(false);
					evaluateEditText.setEnabled(true);
				}
				//完成评价
				if (orderState == 75) {
					canEvaluate=false;
					confirmImage.setBackgroundResource(R.drawable.order_status_finished);
					confirmStatusText.setText(Html.fromHtml(this.formatStatusText(R.string.order_status_verify_order, orderModel.getAffirmPayTime())));
					confirmText.setText(R.string.has_affirm);
					confirmText.setSelected(false);
					evaluateConfirmText.setText(R.string.confirm);
					evaluateImage.setBackgroundResource(R.drawable.order_status_rate);
					evaluateConfirmText.setText(R.string.has_confirm);
					evaluateConfirmText.setSelected(false);
					evaluateConfirmText.setClickable(false);
					evaluateEditText.setText(orderModel.getContent());
					evaluateRatingBar.setRating(orderModel.getRank());
					evaluateRatingBar.setIsIndicator(true);
					evaluateEditText.setEnabled(false);
					canEvaluate=false;
				}
			}
			break;
		// The evaluation was accepted, so the inputs are locked and canEvaluate stays false, which
		// makes further taps do nothing.
		case 1001:
			KSApplication.getInstance().showMessage(getString(R.string.evaluation_success));
			evaluateConfirmText.setText(R.string.has_confirm);
			evaluateConfirmText.setSelected(false);
			evaluateRatingBar.setIsIndicator(true);
			evaluateEditText.setEnabled(false);
			evaluateConfirmText.setClickable(false);
			canEvaluate=false;
			break;
		// Gives the same on-screen result as receiving state 36, without fetching the order again.
		case 1002:
			confirmText.setText(R.string.has_affirm);
			confirmText.setSelected(false);
			confirmImage.setBackgroundResource(R.drawable.order_status_finished);
			KSApplication.getInstance().showMessage(getString(R.string.confirm_pay_success));
			evaluateConfirmText.setText(R.string.confirm);
			canEvaluate=true;
			evaluateConfirmText.setSelected(true);
			evaluateImage.setBackgroundResource(R.drawable.order_status_rate);
			evaluateRatingBar.setIsIndicator(false);
			evaluateEditText.setEnabled(true);
			break;
		default:
			break;
		}
	}
	@Override
	public void initViews() {
		// Identity and intent extras are read before the views are looked up. initListeners
		// dereferences fields set both here and in initTitleViews, so both must run before it.
		orangeColor = this.getResources().getColor(R.color.orange);
		userId = PrefsUtil.getUserString(OrderStatusActivity.this, "user_id");
		token = PrefsUtil.getUserString(OrderStatusActivity.this, "token");
		orderId = getIntent().getStringExtra("orderId");
		orderType=getIntent().getStringExtra("orderType");//订单类型
		// Only hides the engineer-start row. handleResult still updates that row's views at state
		// 33 and above.
		if ("40".equals(orderType)) {
			findViewById(R.id.order_rl_start).setVisibility(View.GONE);
		}
		Logger.debug("orderId:" + orderId);
		statusScrollView = (PullToRefreshScrollView) findViewById(R.id.order_prs_status);
		publishedImage = (ImageView) findViewById(R.id.order_iv_published);
		publishStatusText=(TextView) findViewById(R.id.order_tv_publised_satus);
		publishDetailsText=(TextView) findViewById(R.id.order_tv_published_details);
		publishText = (TextView) findViewById(R.id.order_tv_published);
		holdImage = (ImageView) findViewById(R.id.order_iv_hold);
		holdStatusText=(TextView) findViewById(R.id.order_tv_hold_satus);
		holdDetailsText=(TextView) findViewById(R.id.order_tv_hold_details);
		holdText = (TextView) findViewById(R.id.order_tv_hold);
		payImage = (ImageView) findViewById(R.id.order_iv_pay);
		payText = (TextView) findViewById(R.id.order_tv_pay);
		payStatusText=(TextView) findViewById(R.id.order_tv_pay_satus);
		payDetailsText=(TextView) findViewById(R.id.order_tv_pay_details);
		startImage = (ImageView) findViewById(R.id.order_iv_start);
		startStatusText = (TextView) findViewById(R.id.order_tv_start_satus);
		serviceImage = (ImageView) findViewById(R.id.order_iv_service);
		serviceStatusText = (TextView) findViewById(R.id.order_tv_service_satus);
		confirmImage = (ImageView) findViewById(R.id.order_iv_confirm);
		confirmStatusText = (TextView) findViewById(R.id.order_tv_confirm_satus);
		confirmText = (TextView) findViewById(R.id.order_tv_confirm);
		evaluateImage = (ImageView) findViewById(R.id.order_iv_evaluate);
		evaluateRatingBar = (RatingBar) findViewById(R.id.order_rb_evaluate);
		evaluateEditText = (EditText) findViewById(R.id.order_et_evaluate);
		evaluateConfirmText = (TextView) findViewById(R.id.order_tv_evaluate_onfirm);
	}
	@Override
	protected void handleFailure(int callType, Object result) {
		// Calls the base handling first. Case 1000 must still stop the spinner. Case 1001 sets
		// canEvaluate again so the user can resubmit.
		super.handleFailure(callType, result);
		switch (callType) {
		case 1000:
			statusScrollView.onRefreshComplete();
			KSApplication.getInstance().showMessage(getString(R.string.get_data_failed));
			break;
		case 1001:
			KSApplication.getInstance().showMessage(getString(R.string.evaluation_failure));
			canEvaluate=true;
			break;
		case 1002:
			KSApplication.getInstance().showMessage(getString(R.string.confirm_pay_failed));
			break;
		default:
			break;
		}
	}
	@Override
	public void initListeners() {
		// Binds the pull-to-refresh listener and routes every clickable label, including both
		// title-bar views, to onClick.
		statusScrollView.setOnRefreshListener(new OrderStatusRefreshListener(OrderStatusActivity.this));
		titleLeftText.setOnClickListener(OrderStatusActivity.this);
		titleLeftLayout.setOnClickListener(OrderStatusActivity.this);
		publishText.setOnClickListener(OrderStatusActivity.this);
		holdText.setOnClickListener(OrderStatusActivity.this);
		payText.setOnClickListener(OrderStatusActivity.this);
		confirmText.setOnClickListener(OrderStatusActivity.this);
		evaluateConfirmText.setOnClickListener(OrderStatusActivity.this);
	}
	@Override
	protected void initTitleViews() {
		titleLeftText = (TextView) findViewById(R.id.title_tv_left);
		titleLeftText.setBackgroundResource(R.drawable.title_back);
		((TextView) findViewById(R.id.title_tv_name)).setText(R.string.title_activity_order_status);
		titleLeftLayout = findViewById(R.id.title_rl_left);
	}
	@Override
	protected void goBack() {
		// With activity_type 100019 this opens MainTableMenu instead of the base back behaviour;
		// any other value, including the default 0, goes back normally.
		int type=getIntent().getIntExtra("activity_type", 0);
		if (type==100019) {
			//跳转主页 
			KSApplication.getInstance().openActivity(this, MainTableMenu.class, null);
		}else{
			super.goBack();
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 300 comes from the published-step tap that opens the details screen. Only a
		// RESULT_OK from it triggers onCreate(null) here.
		if (RESULT_OK==resultCode) {
			switch (requestCode) {
			case 300:
				this.onCreate(null);
				break;
			default:
				break;
			}
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_rl_left:
		case R.id.title_tv_left:
			this.goBack();
			break;
		case R.id.order_tv_published:
			// Requires a response with state 30 or higher. It forwards orderId and state from the
			// model, but orderType from the intent, all as strings. It starts with code 300 so
			// onActivityResult can react.
			if (this.orderModel != null && orderState >= 30) {
				Bundle bundle=new Bundle();
				bundle.putString("orderId", String.valueOf(this.orderModel.getOrderId()));
				bundle.putString("orderType", orderType);
				bundle.putString("orderState",  String.valueOf(this.orderModel.getOrderState()));
				Intent intent = new Intent(OrderStatusActivity.this, OrderDetailsActivity.class);
				intent.putExtras(bundle);
				startActivityForResult(intent, 300);
			}
			break;
		case R.id.order_tv_hold:
			//商家id，orderType 有值表示进入商家详情
			if (this.orderModel != null && orderState >= 31 && orderState != 37&& this.orderModel.getBusinessId() != 0) {
				Bundle bundle=new Bundle();
				bundle.putString("busId", String.valueOf(this.orderModel.getBusinessId()));
				bundle.putString("orderType", String.valueOf(this.orderModel.getOrderType()));
				KSApplication.getInstance().openActivity(this, ShopInfoActivity.class, bundle);
			}
			break;
		case R.id.order_tv_pay:
			//待付款，不是  之前已支付
			if (this.orderModel != null && this.orderModel.getOrderState() == 31 && this.orderModel.getPayState() != 1 && orderState != 37) {
				Bundle bundle=new Bundle();
				AppConstants.PAY_CODE_A=10035;
				bundle.putString("orderId", String.valueOf(this.orderModel.getOrderId()));
				bundle.putString("payMoney", String.valueOf(this.orderModel.getPayMoney()));
				KSApplication.getInstance().openActivity(this, PayActivity.class, bundle);
			}
			break;
		case R.id.order_tv_confirm:
			// 34（服务）<= status < 36（核实）
			if (this.orderModel != null && this.orderModel.getOrderState() >= 34 && this.orderModel.getOrderState() < 36) {
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(OrderStatusActivity.this);
				alertDialogBuilder.setTitle(R.string.alert_tip).setCancelable(false).setMessage("是否确认支付？").setPositiveButton(R.string.confirm, new PayConfirmListener(OrderStatusActivity.this))
						.setNegativeButton(R.string.cancel, new OrderStatusCancelListener(OrderStatusActivity.this));
				AlertDialog alert = alertDialogBuilder.create();
				alert.show();
			}
			break;
		case R.id.order_tv_evaluate_onfirm:
			//当前已确认（36）时    评论确认时（canEvaluate=true）
			if ((this.orderModel != null && this.orderModel.getOrderState() == 36)||canEvaluate) {
				canEvaluate=false;
				String evaluateContent = evaluateEditText.getText().toString().trim();
				double score = evaluateRatingBar.getRating();
				double length = AppUtils.getTextWidth(evaluateContent);
				if  (length > 0 && length <= 50) {
					HashMap<String, String> params = new HashMap<String, String>();
					params.put("token", token);
					params.put("userId", userId);
					params.put("customeId", userId);
					params.put("orderId", orderId);
					params.put("rank", String.valueOf(score));
					params.put("busId", String.valueOf(this.orderModel.getBusinessId()));
					params.put("engId", String.valueOf(this.orderModel.getEngId()));
					params.put("content", evaluateContent);
					params.put("commentType", "2");
					HttpManager.getInstance().requestJson("https://api.carservice.example:8088/order/assessBusiness.htm", params, 1001, serviceHandler, new CodeParser(), getApplicationContext());
				}else {
					KSApplication.getInstance().showMessage(getString(R.string.evaluation_tips));
					canEvaluate=true;
				}
			}
			break;
		default:
			break;
		}
	}
	@Override
	protected void onResume() {
		// Refetches each time the screen returns to the front, so coming back from the pay or shop
		// screens refreshes the timeline.
		super.onResume();
		this.requestOrderStatus();
	}
}
