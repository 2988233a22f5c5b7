/*
 * Shows one wash order fetched from the server and offers actions on it: opening the shop,
 * cancelling, and rating. initTitleViews reads orderId from the Intent, and initViews then uses it
 * in loadOrderDetail, so the title setup must run first. The reply arrives in handleResult under
 * code 1000, which stores orderDetail and fills the views; the click handlers depend on that
 * stored model. A successful cancel (code 10001) or a returning rating screen (code 10002) calls
 * onCreate(null) to rebuild the page.
 */
package com.kuaishou.view.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.kuaishou.application.KSApplication;
import com.kuaishou.client.R;
import com.kuaishou.model.OrderDetailModel;
import com.kuaishou.net.HttpManager;
import com.kuaishou.parser.WashOrderDetailParser;
import com.kuaishou.util.PrefsUtil;

import java.util.HashMap;

/**
 * 订单详情
 */
public class WashOrderDetailsActivity extends BaseActivity implements View.OnClickListener {

	private String userId;
	private String token;
	
	private View backButton;
	private TextView titleLeftView;
	
	private TextView statusView;
	private TextView shopView;
	private TextView serviceView;
	private TextView priceView;
	private TextView payView;
	private TextView dateView;
	private TextView noView;
	
	private TextView cancelView;
	private TextView payMoneyView;
	private TextView deleteView;
	private TextView buyView;
	private TextView evaluateView;
	
	/**
	 * Set only by the code 1000 reply and null until then, so shop and cancel clicks do nothing
	 * useful before it loads.
	 */
	private OrderDetailModel orderDetail;
	/**
	 * Kept so that either reply to the cancel request can dismiss the dialog.
	 */
	private AlertDialog cancelDialog;

	private String orderId;
	
	@Override
	public int getLayoutId() {
		return R.layout.activity_wash_order_details;
	}

	@Override
	public void initViews() {
		userId = PrefsUtil.getUserString(WashOrderDetailsActivity.this, "user_id");		
		token = PrefsUtil.getUserString(WashOrderDetailsActivity.this, "token");
		
		statusView = (TextView) findViewById(R.id.order_tv_status);
		shopView = (TextView) findViewById(R.id.order_tv_shop);
		serviceView = (TextView) findViewById(R.id.order_tv_service);
		priceView = (TextView) findViewById(R.id.order_tv_price);
		payView = (TextView) findViewById(R.id.order_tv_pay);
		dateView = (TextView) findViewById(R.id.order_tv_date);
		noView = (TextView) findViewById(R.id.order_tv_no);
		cancelView = (TextView) findViewById(R.id.order_tv_cancel);
		payMoneyView = (TextView) findViewById(R.id.order_tv_paymoney);
		deleteView = (TextView) findViewById(R.id.order_tv_delete);
		buyView = (TextView) findViewById(R.id.order_tv_buy);
		evaluateView = (TextView) findViewById(R.id.order_tv_evaluate);
		
		loadOrderDetail();
	}

	@Override
	public void initListeners() {
		backButton.setOnClickListener(this);
		shopView.setOnClickListener(this);	//商家详情
		cancelView.setOnClickListener(this);	//取消订单
		payMoneyView.setOnClickListener(this);	//去付款
		deleteView.setOnClickListener(this);	//删除订单
		buyView.setOnClickListener(this);	//去购买
		evaluateView.setOnClickListener(this);	//去评价
	}

	@Override
	protected void initTitleViews() {
		orderId = getIntent().getStringExtra("orderId");
		((TextView) findViewById(R.id.title_tv_name)).setText(R.string.title_activity_order_details_);
		// 左按钮
		titleLeftView = (TextView) findViewById(R.id.title_tv_left);
		titleLeftView.setBackgroundResource(R.drawable.title_back);
		backButton = findViewById(R.id.title_rl_left);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a returned Intent counts. WashEvaluateActivity supplies one after a successful
		// rating, while leaving it without a result gives null and keeps the page as it is.
		if (null == data) {
			return;
		}
		
		switch (requestCode) {
		case 10002:	//订单评价后，刷新订单列表和订单详情
			onCreate(null);
			break;
		default:
			break;
		}
	}
	
	/**
	 * User and token are read again from prefs into locals instead of using the fields. With an
	 * empty orderId no request is made, so no reply arrives and the views keep their layout
	 * defaults.
	 */
	private void loadOrderDetail() {
		WashOrderDetailParser parser = new WashOrderDetailParser();
		HashMap<String, String> params = new HashMap<String, String>();
		String userId = PrefsUtil.getUserString(this, "user_id");		
		String token = PrefsUtil.getUserString(this, "token");
		if (!TextUtils.isEmpty(orderId)) {
			params.put("token", token);
			params.put("userId", userId);
			params.put("orderId", String.valueOf(orderId));
			HttpManager.getInstance().requestJson("https://api.carwash.example:8088/order/getOrderDetail.htm",
					params, 1000, this.serviceHandler, parser, this);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.title_rl_left:
			goBack();
			break;
		case R.id.order_tv_shop:	//商家店铺
			// A busId of 0 is treated as no shop, so the click is ignored. The shop screen gets
			// orderType "41".
			if (orderDetail != null && orderDetail.busId != 0) {
				Bundle bundle = new Bundle();
				bundle.putString("busId", String.valueOf(orderDetail.busId));
				bundle.putString("orderType", "41");
				KSApplication.getInstance().openActivity(this, ShopInfoActivity.class, bundle);
			}
			break;
		case R.id.order_tv_cancel:	//取消订单
			// Only states 31 and 32 may be cancelled; any other state, or no loaded detail, just
			// shows a toast.
			if (orderDetail != null && (orderDetail.orderState == 31 || orderDetail.orderState == 32)) {
				showCancelDialog(null);
			} else {
				KSApplication.getInstance().showToast("不可以取消!");
			}
			break;
		case R.id.order_tv_evaluate:	//评价
			Intent intent = new Intent(this, WashEvaluateActivity.class);
			// These extras match what WashEvaluateActivity reads: "41" selects the business
			// rating, and "from" makes it return a result Intent for code 10002.
			intent.putExtra("busId", String.valueOf(orderDetail.busId));
			intent.putExtra("orderId", String.valueOf(orderDetail.oid));
			intent.putExtra("orderType", "41");
			intent.putExtra("from", WashOrderDetailsActivity.class.getSimpleName());
			startActivityForResult(intent, 10002);
			break;
		default:
			break;
		}
	}
	
	private void showCancelDialog(String message) {
		// A null or empty message falls back to the default question; the only caller passes null.
		if (TextUtils.isEmpty(message)) {
			message = getString(R.string.whether_cancel_order);
		}
		// The request parameters are built now and handed to the confirm button's listener; the
		// negative button's listener gets only the activity.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("token", token);
		params.put("userId", userId);
		params.put("orderId", String.valueOf(orderId));
		params.put("cancelReason", String.valueOf(orderId));
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.alert_tip)
			.setCancelable(false)
			.setMessage(message)
			.setPositiveButton(R.string.confirm, new WashOrderCancelListener(this, params))
			.setNegativeButton(R.string.cancel, new WashOrderDetailsDialogListener(this));
		cancelDialog = builder.create();
		cancelDialog.show();
	}

	@Override
	protected void handleResult(int requestCode, Object data) {
		super.handleResult(requestCode, data);
		switch (requestCode) {
			case 1000:	//订单明细返回
				orderDetail = (OrderDetailModel) data;
				
				// The cancel button is shown for every loaded order, and the click handler checks
				// the state again before allowing a cancel.
				cancelView.setVisibility(View.VISIBLE);
				
				// States 30–31 show pay, 32–36 show rate and reveal the rating button, 75 shows
				// complete and 37 cancelled; any other state leaves the status view as laid out.
				// State 32 is therefore both rateable and cancellable.
				if (orderDetail.orderState == 31 || orderDetail.orderState == 30) {		//待付款
					setStatusButton("等待付款", R.color.text_white, R.drawable.icon_order_payment, R.color.orange);
				} else if (orderDetail.orderState >= 32 && orderDetail.orderState <= 36) {		//待评价
					setStatusButton("等待评价", R.color.text_white, R.drawable.icon_order_evaluation, R.color.orange);
					evaluateView.setVisibility(View.VISIBLE);
				} else if (orderDetail.orderState == 75) {		//已完成
					setStatusButton("订单已完成", R.color.text_grey, R.drawable.icon_order_complete, R.color.white);
				} else if (orderDetail.orderState == 37) {				//已取消
					setStatusButton("订单已取消", R.color.text_black_less, R.drawable.icon_order_cancel, R.color.white);
				}
				shopView.setText(getString(R.string.order_details_shop) + orderDetail.busname);
				
				// Only the first item's name is shown; a null or empty list hides the service
				// line.
				if (orderDetail.commoList!=null && orderDetail.commoList.size()>0) {
					serviceView.setText(getString(R.string.order_service_project) + orderDetail.commoList.get(0).getName());
				} else {
					serviceView.setVisibility(View.GONE);
				}
				
				// The rmb_s string formats each money value, and "元" is appended after it.
				priceView.setText(getString(R.string.order_details_price) + getString(R.string.rmb_s, orderDetail.orderMoney) + "元");
				payView.setText(getString(R.string.order_details_pay) + getString(R.string.rmb_s, orderDetail.payMoney) + "元");
				// Only the first 16 characters are shown; a null or shorter value leaves the date
				// view unchanged.
				if(orderDetail.markTime!=null && orderDetail.markTime.length()>=16){
					dateView.setText(getString(R.string.order_details_date) + orderDetail.markTime.substring(0, 16));
				}
				noView.setText(getString(R.string.order_details_no) + orderDetail.orderNum);
				break;
			case 10001:	//取消订单
				// Either reply to the cancel request closes the dialog if it is still open.
				if (cancelDialog != null && cancelDialog.isShowing()) {
					cancelDialog.dismiss();
				}
				KSApplication.getInstance().showToast(getString(R.string.order_cancel_success));
				onCreate(null);
				break;
			default:
				break;
		}
	}
	
	private void setStatusButton(String name, int textColor, int drawableId, int backgroundId) {
		statusView.setBackgroundColor(getResources().getColor(backgroundId));
		statusView.setTextColor(getResources().getColor(textColor));
		Drawable icon = getResources().getDrawable(drawableId);
		// setCompoundDrawables draws a drawable within its own bounds, so they are set to its
		// minimum size here; with empty bounds the icon would not show.
		icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
		statusView.setCompoundDrawables(icon, null, null, null);
		statusView.setText(name);
	}
	
	@Override
	protected void handleFailure(int requestCode, Object data) {
		super.handleFailure(requestCode, data);
		switch (requestCode) {
			// A failed detail load only shows a toast, leaving the views as laid out and
			// orderDetail unchanged.
			case 1000:
				KSApplication.getInstance().showToast(getString(R.string.get_data_failed));
				break;
			case 10001:	//取消订单
				if (cancelDialog != null && cancelDialog.isShowing()) {
					cancelDialog.dismiss();
				}
				KSApplication.getInstance().showToast(getString(R.string.order_cancel_failed));
				break;
			default:
				break;
		}
	}
}
