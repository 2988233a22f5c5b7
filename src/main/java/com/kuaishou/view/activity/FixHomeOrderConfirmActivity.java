/*
 * Shows the final home-maintenance order before payment and builds the payment data on the
 * FixHomeOrderIntentModel passed in. On start it fills the address, project and site charge from
 * that model and requests the order's goods; the reply sets the goods list, the price string and
 * the base total. Choosing a coupon asks the server for its discount, and updateTotal then shows
 * the reduced total and stores the discount on the model. Submitting checks the phone and time,
 * works out payMoney and opens the payment page with the changed model.
 */
package com.kuaishou.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.kuaishou.application.KSApplication;
import com.kuaishou.client.AppConstants;
import com.kuaishou.client.R;
import com.kuaishou.model.FixHomeGoodsModel;
import com.kuaishou.model.FixHomeOrderIntentModel;
import com.kuaishou.model.MyCouponModel;
import com.kuaishou.model.OrderStatusModel;
import com.kuaishou.model.WashCouponModel;
import com.kuaishou.net.HttpManager;
import com.kuaishou.parser.FixHomeGoodsParser;
import com.kuaishou.parser.WashCouponParser;
import com.kuaishou.util.DateTimePickerDialog;
import com.kuaishou.util.DateUtil;
import com.kuaishou.util.Logger;
import com.kuaishou.util.PrefsUtil;
import com.kuaishou.view.adapter.FixHomeGoodsAdapter;
import com.kuaishou.view.common.NoScrollListView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 上门保养订单确认页面
 */
public class FixHomeOrderConfirmActivity extends BaseActivity implements
		View.OnClickListener {

	private View backView;
	/**
	 * 保养时间
	 */
	private TextView timeView;
	/**
	 * 电话
	 */
	private EditText phoneEdit;
	/**
	 * 地址
	 */
	private TextView addressView;
	/**
	 * 服务项目
	 */
	private TextView projectView;
	/**
	 * 价格
	 */
	private TextView priceView;
	/**
	 * 总计
	 */
	private TextView totalView;
	/**
	 * 提交订单
	 */
	private TextView submitView;
	private String token;
	private String userId;
	private NoScrollListView goodsListView;
	/**
	 * 订单传递信息
	 */
	private FixHomeOrderIntentModel orderIntent;
	/**
	 * Copied from the intent when the goods reply arrives; it is the amount sent with a coupon
	 * request and the base of the discounted total.
	 */
	private double orderMoney;
	private double discountedTotal;
	/**
	 * The discount the server returns for the selected coupon.
	 */
	private double couponMoney;
	private String couponUserId;
	private View couponLayout;
	private MyCouponModel selectedCoupon;
	private TextView couponView;

	@Override
	public int getLayoutId() {
		return R.layout.activity_fixhome_order_confirm;
	}

	@Override
	public void initViews() {
		token = PrefsUtil.getUserString(this, "token");
		userId = PrefsUtil.getUserString(this, "user_id");
		// The parcelable from the previous page carries ids, money and address; this page changes
		// it and hands it on to payment.
		orderIntent = getIntent().getParcelableExtra("fixhome_order_intent");
		Logger.log(orderIntent.toString());
		timeView = (TextView) findViewById(R.id.order_tv_time);
		phoneEdit = (EditText) findViewById(R.id.order_ev_phone);
		addressView = (TextView) findViewById(R.id.order_tv_address);
		projectView = (TextView) findViewById(R.id.order_tv_project);
		totalView = (TextView) findViewById(R.id.confirm_tv_total);
		submitView = (TextView) findViewById(R.id.confirm_tv_order);
		priceView = (TextView) findViewById(R.id.confirm_tv_fixhomeprice);
		couponView = (TextView) findViewById(R.id.order_tv_coupon);
		goodsListView = (NoScrollListView) findViewById(R.id.confirm_lv_goods);
		couponLayout = findViewById(R.id.confirm_ll_coupon);
		String phone = PrefsUtil.getUserString(this, "phone");
		phoneEdit.setText(phone);
		if (orderIntent != null) {
			addressView.setText(orderIntent.addressModel.userAddress.address);
			projectView.setText(orderIntent.fixTypeStr);
			priceView.setText(String.format(
					getString(R.string.fixhome_fix_homeprice,
							orderIntent.siteCharge)));
		}
		// The reply comes back with code 10054 in handleResult.
		requestOrderInfo();
	}

	@Override
	public void initListeners() {
		// backView is assigned only in initTitleViews, so that must have run before this.
		backView.setOnClickListener(this);
		submitView.setOnClickListener(this);
		phoneEdit.setOnClickListener(this);
		couponLayout.setOnClickListener(this);
		timeView.setOnClickListener(this);
	}

	@Override
	protected void initTitleViews() {
		super.initTitleViews();
		((TextView) findViewById(R.id.title_tv_name)).setText(getResources()
				.getString(R.string.title_order_confirm));
		backView = findViewById(R.id.title_rl_left);
		((TextView) findViewById(R.id.title_tv_left))
				.setBackgroundResource(R.drawable.title_back);
	}

	@Override
	protected void handleResult(int requestCode, Object data) {
		super.handleResult(requestCode, data);
		switch (requestCode) {
		case 10054:
			ArrayList<FixHomeGoodsModel> orderGoods = (ArrayList<FixHomeGoodsModel>) data;
			orderMoney = 0;
			// Goods with a non-empty price become "id:price_" pairs; goods 12 at "30" and 15 at
			// "45.5" give "12:30_15:45.5_", stored as commentMoney.
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < orderGoods.size(); i++) {
				if (!TextUtils.isEmpty(orderGoods.get(i).fprice)) {
					sb.append(orderGoods.get(i).id + ":"
							+ orderGoods.get(i).fprice + "_");
				}
			}
			// The base total comes from the intent, not from adding up the goods prices.
			orderMoney = orderIntent.orderMoney;
			orderIntent.commentMoney = sb.toString();
			// "#.##" keeps up to two decimals and drops trailing zeros: 128.456 shows as "128.46"
			// and 128.0 as "128".
			DecimalFormat df = new DecimalFormat("#.##");
			totalView.setText("总价:¥" + df.format(orderIntent.orderMoney));
			FixHomeGoodsAdapter goodsAdapter = new FixHomeGoodsAdapter(this, orderGoods);
			goodsListView.setAdapter(goodsAdapter);
			break;
		case 10053:
			OrderStatusModel orderStatusModel = (OrderStatusModel) data;
			if (orderStatusModel != null) {
				Logger.log(orderStatusModel.toString());
			}
			break;
		case 10059:
			WashCouponModel couponModel = (WashCouponModel) data;
			// The server-computed discount goes straight to updateTotal.
			couponMoney = couponModel.couponMoney;
			updateTotal();
			break;
		}
	}

	/**
	 * 获取订单信息
	 */
	private void requestOrderInfo() {
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("token", token);
		paramMap.put("userId", userId);
		paramMap.put("businessId", orderIntent.businessId);
		paramMap.put("commodityIds", orderIntent.commodityIds);
		HttpManager.getInstance().requestJson(
				"https://api.service.example/smby/customer/toHomeMaintain/getOrderInfo.htm",
				paramMap, 10054,
				serviceHandler, new FixHomeGoodsParser(), this);
	}

	@Override
	protected void handleFailure(int requestCode, Object data) {
		super.handleFailure(requestCode, data);
		switch (requestCode) {
		case 10053:
			KSApplication.getInstance().showToast("生成订单失败");
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A null intent, as when the coupon page is left without a choice, changes nothing.
		if (data == null) {
			return;
		}
		switch (requestCode) {
		case 65541:
			selectedCoupon = (MyCouponModel) data.getSerializableExtra("model");
			if (selectedCoupon != null) {
				// The coupon is stored on the order, and its discount comes back with code 10059.
				orderIntent.myCouponModel = selectedCoupon;
				requestCouponMoney(selectedCoupon.couponsId);
			}
			break;
		default:
			break;
		}
	}

	private void requestCouponMoney(String couponId) {
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("token", token);
		paramMap.put("userId", userId);
		// orderMoney is the value copied from the 10054 reply, and it is still 0 until that reply
		// arrives.
		paramMap.put("orderMoney", String.valueOf(orderMoney));
		paramMap.put("couponsId", couponId);
		HttpManager.getInstance().requestJson(
				"https://api.service.example/smby/customer/coupons/juageToHomeMaintainCouponsMoney.htm",
				paramMap, 10059,
				serviceHandler, new WashCouponParser(), this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_rl_left:
			goBack();
			break;
		case R.id.confirm_tv_order:
			// Only the length is checked: exactly 11 characters.
			if (phoneEdit.getText().toString().length() != 11) {
				KSApplication.getInstance().showToast("请填写正确的手机号码!");
				return;
			}
			if (TextUtils.isEmpty(timeView.getText().toString())) {
				KSApplication.getInstance().showToast("请选择保养时间");
				return;
			}
			if (orderIntent != null) {
				Bundle bundle = new Bundle();
				// payMoney is the base total minus the stored discount, e.g. 200 - 20 = 180; with
				// no coupon applied it subtracts whatever subMoney the intent already held.
				orderIntent.payMoney = orderIntent.orderMoney
						- orderIntent.subMoney;
				orderIntent.markTel = phoneEdit.getText().toString();
				// The picker text must match "yyyy年MM月dd日 HH:mm"; it is turned into a millisecond
				// string, parsed, and formatted again for the server.
				orderIntent.markTime = DateUtil.formatDate(Long.parseLong(DateUtil.parseToMillis(timeView.getText().toString(), "yyyy年MM月dd日 HH:mm")), "yyyy-MM-dd HH:mm:ss");
				Logger.log("payMoney:" + orderIntent.payMoney);
				bundle.putParcelable("fixhome_order_intent", orderIntent);
				KSApplication.getInstance().openActivity(this, FixPayActivity.class, bundle);
				// The static is set after the payment page is opened.
				AppConstants.PAY_CODE_A = 10036;
			} else {
				KSApplication.getInstance().showToast("订单信息不完整!");
			}
			break;
		case R.id.order_tv_time:
			// The picker starts at the current time and is given timeView, whose text the submit
			// check and markTime read.
			new DateTimePickerDialog(this, System.currentTimeMillis()).showDialog(timeView, "", false, null);
			break;
		case R.id.confirm_ll_coupon:
			Intent couponIntent = new Intent(this, MyCouponActivity.class);
			couponIntent.putExtra("from", FixHomeOrderConfirmActivity.class
					.getSimpleName());
			startActivityForResult(couponIntent, 65541);
			break;
		}
	}

	private void updateTotal() {
		// Without a selected coupon nothing changes.
		if (selectedCoupon != null) {
			couponUserId = String.valueOf(selectedCoupon.couponsUserId);
			couponView.setText(selectedCoupon.couSource);
			// Storing the discount here keeps the shown total and payMoney at submit the same: 200
			// with a discount of 20 shows "180".
			orderIntent.subMoney = couponMoney;
			discountedTotal = orderMoney;
			discountedTotal -= couponMoney;
			DecimalFormat df = new DecimalFormat("#.##");
			totalView.setText("总价:¥" + df.format(discountedTotal));
		}
	}
}
