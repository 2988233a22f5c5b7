/*
 * Shows a paid wash order and lets the user rate it once. initViews loads the order detail for the
 * orderId taken from the intent. That result fills the shop, order number and price fields and
 * enables commenting. A successful comment submission then locks the rating bar, the text field
 * and the confirm button.
 */
package com.kuaishou.view.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.kuaishou.application.KSApplication;
import com.kuaishou.client.R;
import com.kuaishou.model.OrderDetailModel;
import com.kuaishou.net.HttpManager;
import com.kuaishou.parser.CodeParser;
import com.kuaishou.parser.WashOrderDetailParser;
import com.kuaishou.util.AppUtils;
import com.kuaishou.util.PrefsUtil;
import com.kuaishou.view.menu.MainTableMenu;

import java.util.HashMap;

/**
 * 洗车支付成功
 */
public class WashPayOKActivity extends BaseActivity implements View.OnClickListener {

	private View titleLeftLayout;
	private TextView titleLeftText;
	// 店铺名
	private TextView shopText;
	private TextView orderNoText, priceText;
	private RatingBar ratingBar;
	// 评论
	private EditText commentEdit;
	// 提交评分
	private TextView confirmText;

	private TextView orderButton;
	private TextView homeText;

	/**
	 * Read from the intent in initTitleViews. If it is empty, no detail load is sent, so
	 * canComment stays false.
	 */
	private String orderId;
	// 订单支付相关信息
	private OrderDetailModel orderDetail;
	// 店铺ID
	private String busId;

	/**
	 * Read from prefs in initViews and sent with both requests.
	 */
	private String userId, token;
	// 是否可以评论
	private boolean canComment = false;

	@Override
	public int getLayoutId() {
		return R.layout.activity_wash_pay_ok;
	}

	@Override
	public void initViews() {
		userId = PrefsUtil.getUserString(this, "user_id");
		token = PrefsUtil.getUserString(this, "token");
		shopText = (TextView) findViewById(R.id.wash_tv_shop);
		orderNoText = (TextView) findViewById(R.id.wash_tv_no);
		priceText = (TextView) findViewById(R.id.wash_tv_price);
		ratingBar = (RatingBar) findViewById(R.id.wash_rb_evaluate);
		commentEdit = (EditText) findViewById(R.id.wash_et_evaluate);
		confirmText = (TextView) findViewById(R.id.wash_tv_confirm);
		orderButton = (TextView) findViewById(R.id.wash_tv_order);
		homeText = (TextView) findViewById(R.id.wash_tv_home);
		// canComment turns true only when this load succeeds.
		loadOrderDetail();
	}

	@Override
	public void initListeners() {
		confirmText.setOnClickListener(this);
		orderButton.setOnClickListener(this);
		homeText.setOnClickListener(this);
		titleLeftLayout.setOnClickListener(this);
	}

	@Override
	protected void initTitleViews() {
		orderId = getIntent().getStringExtra("orderId");
		((TextView) findViewById(R.id.title_tv_name)).setText(R.string.pay_success);

		titleLeftText = (TextView) findViewById(R.id.title_tv_left);
		titleLeftText.setBackgroundResource(R.drawable.title_back);
		titleLeftLayout = findViewById(R.id.title_rl_left);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_rl_left:
			goBack();
			break;
		case R.id.wash_tv_order:
			// Opens the order details and closes this screen. Without an orderId the tap does
			// nothing.
			if (!TextUtils.isEmpty(orderId)) {
				Bundle bundle = new Bundle();
				bundle.putString("orderId", String.valueOf(orderId));
				KSApplication.getInstance().openActivity(this, WashOrderDetailsActivity.class, bundle);
				goBack();
			}

			break;
		case R.id.wash_tv_confirm:
			if (canComment) {
				String comment = commentEdit.getText().toString().trim();
				float score = ratingBar.getRating();
				double textWidth = AppUtils.getTextWidth(comment);
				// A comment whose width, as measured by AppUtils.getTextWidth, is 0 or above 50 is
				// rejected with the tips toast.
				if (textWidth > 0 && textWidth <= 50) {
					// 提交评论
					submitAssessment(comment, score);
				} else {
					KSApplication.getInstance().showToast(getString(R.string.evaluation_tips));
				}
			} else {
				KSApplication.getInstance().showToast("不能评价！");
			}
			break;
		case R.id.wash_tv_home:
			KSApplication.getInstance().openActivity(this, MainTableMenu.class, null);
			goBack();
			break;
		}
	}

	/**
	 * 提交评论
	 */
	private void submitAssessment(String content, float value) {
		// 解析器
		CodeParser parser = new CodeParser();

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("token", token);
		params.put("userId", userId);
		params.put("customeId", userId);
		params.put("orderId", orderId);
		// The rating is sent as text, so 4.5 stars becomes "4.5".
		params.put("rank", String.valueOf(value));
		// busId is set only by the detail result. Because canComment gates this call, busId is
		// filled by the time it runs.
		params.put("busId", busId);
		params.put("content", content);
		params.put("commentType", "1");
		// The result returns as id 10000.
		HttpManager.getInstance().requestJson("https://api.carwash.example:8088/order/assessBusiness.htm", params, 10000, serviceHandler, parser, getApplicationContext());
	}

	/**
	 * 加载订单详情,判断是否可以评价
	 */
	private void loadOrderDetail() {
		// 解析器
		WashOrderDetailParser parser = new WashOrderDetailParser();
		HashMap<String, String> params = new HashMap<String, String>();
		if (!TextUtils.isEmpty(orderId)) {
			params.put("token", token);
			params.put("userId", userId);
			params.put("orderId", orderId);
			HttpManager.getInstance().requestJson("https://api.carwash.example:8088/order/getOrderDetail.htm", params, 10001, serviceHandler, parser, this);
		}
	}

	@Override
	protected void handleResult(int id, Object backModel) {
		super.handleResult(id, backModel);
		switch (id) {
		// 加载订单详情完成
		case 10001:
			canComment = true;
			orderDetail = (OrderDetailModel) backModel;
			// busId comes from the loaded detail, so the assessment names the shop that served
			// this order.
			busId = String.valueOf(orderDetail.busId);
			orderNoText.setText(orderDetail.orderNum);
			shopText.setText(orderDetail.busname);
			priceText.setText(String.format(getString(R.string.balance_rmb_yuan), orderDetail.payMoney));
			break;
		case 10000:
			// 不能再评论了
			canComment = false;
			KSApplication.getInstance().showToast(getString(R.string.evaluation_success));
			ratingBar.setIsIndicator(true);
			commentEdit.setEnabled(false);
			confirmText.setText(R.string.has_submit);
			confirmText.setClickable(false);
			break;
		}
	}

	@Override
	protected void handleFailure(int id, Object failureMessage) {
		super.handleFailure(id, failureMessage);
		switch (id) {
		// A failed detail load leaves canComment false, so the confirm button only shows the
		// cannot-rate toast.
		case 10001:
			// 获取信息信息失败
			KSApplication.getInstance().showToast("获取账户信息失败！");
			break;
		case 10000:
			KSApplication.getInstance().showToast(getString(R.string.evaluation_failure));
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
