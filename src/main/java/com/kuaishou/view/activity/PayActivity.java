/*
 * Lets the user pick Alipay or WeChat Pay for an order and hands off to the matching payment
 * screen. initViews chooses where orderId and payMoney come from based on the static
 * AppConstants.PAY_CODE_A, and sets the static PAY_CODE_B; both values are global state shared
 * with other screens. payMode holds the choice, starts at 10001 (Alipay), is shown on the icons by
 * updatePayModeSelection and picks the branch in startPayment. The screen closes on a successful
 * 10005 result or on a new intent whose pay_result is 0.
 */
package com.kuaishou.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.kuaishou.application.KSApplication;
import com.kuaishou.client.AppConstants;
import com.kuaishou.client.R;
import com.kuaishou.model.WashPayModel;
import com.kuaishou.util.Logger;

/**
 * 微信。支付宝
 * @ClassName PayActivity
 * @Description 付款页面
 */
public class PayActivity extends BaseActivity implements View.OnClickListener {
	private View weixinLayout, alipayLayout, payButton, scanText, titleLeftIcon, titleLeftLayout;
	private ImageView weixinIcon, alipayIcon, washCarIcon;
	private TextView priceText;
	private WashPayModel payModel;
	private String orderId, payMoney, orderType;
	/**
	 * 10001 means Alipay and 10002 means WeChat Pay. Any other value leaves the icons unchanged
	 * and makes startPayment ask the user to choose.
	 */
	private int payMode;
	@Override
	public int getLayoutId() {
		return R.layout.activity_pay;
	}
	private void updatePayModeSelection() {
		switch (payMode) {
		case 10001:
			alipayIcon.setSelected(true);
			weixinIcon.setSelected(false);
			break;
		case 10002:
			alipayIcon.setSelected(false);
			weixinIcon.setSelected(true);
			break;
		default:
			break;
		}
	}
	private void startPayment() {
		switch (payMode) {
		//跳转支付宝支付界面
		case 10001:
			Logger.debug("orderId:"+orderId+"####payMoney:"+payMoney);
			Bundle alipayBundle=new Bundle();
			alipayBundle.putString("orderId", orderId);
			alipayBundle.putString("payMoney", payMoney);
			// PAY_CODE_B becomes 10037 unless PAY_CODE_A is 10035 or 10032. In those cases the
			// earlier value stays, for example 10038 set by initViews when PAY_CODE_A is 10035.
			if (AppConstants.PAY_CODE_A == 10035 ||AppConstants.PAY_CODE_A==10032) {
				
			}else {
				AppConstants.PAY_CODE_B=10037;
			}
			KSApplication.getInstance().openActivity(this, AlipayPayActivity.class, alipayBundle);
			break;
		case 10002:
			Logger.debug("orderId:"+orderId+"####payMoney:"+payMoney);
			//跳转微信支付页面
			Bundle weixinBundle=new Bundle();
			weixinBundle.putString("orderId", orderId);
			weixinBundle.putString("payMoney", payMoney);
			if (AppConstants.PAY_CODE_A == 10035 ||AppConstants.PAY_CODE_A==10032) {
				
			}else {
				AppConstants.PAY_CODE_B=10037;
			}
			KSApplication.getInstance().openActivity(this, WeiXinPayActivity.class, weixinBundle);
			break;
		default:
			KSApplication.getInstance().showMessage(getString(R.string.select_pay_way));
			break;
		}
	}
	@Override
	public void initViews() {
		// When PAY_CODE_A is 10035 (set by the order status screen) the ids come from string
		// extras. Otherwise they are taken from the serialized payModel extra's id and money.
		payModel = (WashPayModel) getIntent().getSerializableExtra("payModel");
		if (AppConstants.PAY_CODE_A == 10035) {
			orderId=getIntent().getStringExtra("orderId");
			payMoney=getIntent().getStringExtra("payMoney");
			AppConstants.PAY_CODE_B=10038;
		}else {
			AppConstants.PAY_CODE_B=10037;
			orderId=String.valueOf(payModel.id);
			payMoney=String.valueOf(payModel.money);
		}
		Logger.debug("orderId:"+orderId+"####payMoney:"+payMoney);
		
		washCarIcon = (ImageView) findViewById(R.id.pay_iv_washcar);
		weixinLayout = findViewById(R.id.pay_rl_weixin);
		weixinIcon = (ImageView) findViewById(R.id.pay_iv_weixinpay);
		alipayLayout = findViewById(R.id.pay_rl_alipay);
		alipayIcon = (ImageView) findViewById(R.id.pay_iv_alipay);
		payButton = findViewById(R.id.pay_tv_pay);
		priceText = (TextView) findViewById(R.id.pay_tv_price);
		priceText.setText(String.format(getString(R.string.pay_price), payMoney));
		scanText = findViewById(R.id.pay_tv_scan);
		orderType=getIntent().getStringExtra("orderType");
		payMode = 10001;
		updatePayModeSelection();
	}
	@Override
	protected void initTitleViews() {
		((TextView) findViewById(R.id.title_tv_name)).setText(R.string.title_activity_pay);
		titleLeftIcon = findViewById(R.id.title_iv_left);
		titleLeftIcon.setBackgroundResource(R.drawable.title_back);
		titleLeftLayout = findViewById(R.id.title_rl_left);
	}
	@Override
	public void initListeners() {
		titleLeftIcon.setOnClickListener(this);
		titleLeftLayout.setOnClickListener(this);
		weixinLayout.setOnClickListener(this);
		alipayLayout.setOnClickListener(this);
		payButton.setOnClickListener(this);
		scanText.setOnClickListener(this);
	}
	@Override
	protected void handleResult(int callType, Object result) {
		super.handleResult(callType, result);
		switch (callType) {
		case 10005:
			WashPayModel model = (WashPayModel) result;
			// Success needs a non-null model with status 1. Anything else shows a failure message
			// and stays on this screen.
			if (model != null && model.status == 1) {
				KSApplication.getInstance().showMessage("支付成功");
				this.goBack();
			} else {
				KSApplication.getInstance().showMessage("支付失败");
			}
			break;
		default:
			break;
		}
	}
	@Override
	protected void handleFailure(int callType, Object result) {
		super.handleFailure(callType, result);
		switch (callType) {
		case 10005:
			KSApplication.getInstance().showMessage("支付失败");
			break;
		default:
			break;
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_rl_left:
		case R.id.title_iv_left:
			this.goBack();
			break;
		case R.id.pay_rl_alipay:
		case R.id.pay_iv_alipay:
			//支付宝
			payMode = 10001;
			updatePayModeSelection();
			break;
		case R.id.pay_rl_weixin:
		case R.id.pay_iv_weixinpay:
			//微支付
			payMode = 10002;
			updatePayModeSelection();
			break;
		case R.id.pay_tv_pay:
			this.startPayment();
			break;
		default:
			break;
		}
	}
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// When pay_result is absent it defaults to -1; only a value of 0 closes the screen.
		int result = intent.getIntExtra("pay_result", -1);
		Logger.debug("intExtra:" + result);
		if (result==0) {
			this.goBack();
		}
	}

}
