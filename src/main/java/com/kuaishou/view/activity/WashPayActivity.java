/*
 * Lets the user choose how to pay for a car wash (account balance, alipay or weixin) and sends the
 * matching order or payment request. Amounts arrive as strings in the launching intent.
 * updatePayWaySelection turns the chosen way into selectedAmount, which the balance check, the
 * order requests and the result handlers all read. Every request carries a numeric id, and
 * handleResult and handleFailure switch on that id to carry the flow forward. onResume starts the
 * chain by loading the account balance, and that result in turn requests the activity picture.
 */
package com.kuaishou.view.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.kuaishou.application.KSApplication;
import com.kuaishou.client.AppConstants;
import com.kuaishou.client.R;
import com.kuaishou.model.CreateWashOrderModel;
import com.kuaishou.model.LoopAdModel;
import com.kuaishou.model.MapLatLong;
import com.kuaishou.model.MyCarModel;
import com.kuaishou.model.RechangeTermsModel;
import com.kuaishou.model.WashCarOrderModel;
import com.kuaishou.model.WashInfoModel;
import com.kuaishou.model.WashPayModel;
import com.kuaishou.net.HttpManager;
import com.kuaishou.parser.ActivityPicParser;
import com.kuaishou.parser.WashCarOrderParser;
import com.kuaishou.parser.WashInfoParser;
import com.kuaishou.parser.WashPayParser;
import com.kuaishou.util.AppNavigator;
import com.kuaishou.util.AppUtils;
import com.kuaishou.util.CarCache;
import com.kuaishou.util.Logger;
import com.kuaishou.util.PasswordEncoder;
import com.kuaishou.util.PrefsUtil;
import com.kuaishou.view.custom.image.ImageLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 洗车支付列表
 */
public class WashPayActivity extends BaseActivity implements View.OnClickListener {
	// 可用金额
	private double balance;
	// 支付金额
	private String payMoney;
	/**
	 * Discount taken off payMoney for the balance option in the PAY_CODE_A 10034 flow. It is
	 * parsed as a double there and in payByAccount, so it must hold a number whenever that path
	 * runs.
	 */
	private String subMoney;
	// 本次所花费的金额
	private String selectedAmount;
	// 标题栏
	private View backButton;
	private View titleLeftLayout;

	private TextView balanceText;
	private ImageView adImage;
	private TextView priceText;
	private TextView currentText, toPayText;

	private View washCarLayout;
	private ImageView washCarCheck;
	private View payButton;

	// 支持宝支付选择
	private View alipayLayout;
	private ImageView alipayCheck;
	// 微信支付选择
	private View weixinLayout;
	private ImageView weixinCheck;

	/**
	 * Selected payment way: 10003 is account balance, 10004 is alipay and 10005 is weixin, as the
	 * switch comments below label them. It is set to 10003 in initViews and afterwards changed
	 * only by the three option rows.
	 */
	private int payWay;

	@Override
	public int getLayoutId() {
		return R.layout.activity_washpay;
	}

	@Override
	public void initViews() {
		// Both amounts are kept as strings, and payMoney is shown as received. They are parsed
		// only where a difference or a comparison is needed.
		payMoney = getIntent().getStringExtra("payMoney");
		subMoney = getIntent().getStringExtra("subMoney");
		washCarLayout = findViewById(R.id.pay_rl_washcar);
		washCarCheck = (ImageView) findViewById(R.id.pay_iv_washcar);
		balanceText = (TextView) findViewById(R.id.pay_tv_blance);
		adImage = (ImageView) findViewById(R.id.pay_ci_ad);
		payButton = findViewById(R.id.pay_tv_pay);
		priceText = (TextView) findViewById(R.id.pay_tv_price);
		// Initial price label. updatePayWaySelection may overwrite it at once with the discounted
		// surplus.
		priceText.setText(String.format(getString(R.string.pay_price), payMoney));
		currentText = (TextView) findViewById(R.id.wash_tv_current);
		toPayText = (TextView) findViewById(R.id.wash_tv_to_pay);
		alipayLayout = findViewById(R.id.pay_rl_washcar_alipay);
		alipayCheck = (ImageView) findViewById(R.id.pay_iv_washcar_alipay);
		weixinLayout = findViewById(R.id.pay_rl_washcar_weixin);
		weixinCheck = (ImageView) findViewById(R.id.pay_iv_washcar_weixinpay);
		
		View confirm = findViewById(R.id.pay_tv_confirm_service);
		// In the 10034 flow the confirm-service view is hidden and the optional Describe extra
		// replaces the balance hint text. An empty or absent Describe leaves the hint as laid out.
		if (AppConstants.PAY_CODE_A == 10034) {
			confirm.setVisibility(View.INVISIBLE);
			// 获取信息信息
			String describe = getIntent().getStringExtra("Describe");
			if (!TextUtils.isEmpty(describe)) {
				balanceText.setVisibility(View.VISIBLE);
				balanceText.setText(describe);
			}

		} else {
			confirm.setVisibility(View.VISIBLE);
		}
		
		// 默认使用帐户金额支付
		payWay = 10003;
		// Must run after the views above are found, because it toggles the check images and may
		// rewrite priceText. It also sets selectedAmount, which handleResult reads as soon as the
		// balance arrives.
		updatePayWaySelection();
	}

	@Override
	protected void initTitleViews() {
		((TextView) findViewById(R.id.title_tv_name)).setText(R.string.title_activity_pay);
		// The back icon and its surrounding layout both lead to goBack through onClick.
		backButton = findViewById(R.id.title_iv_left);
		backButton.setBackgroundResource(R.drawable.title_back);
		titleLeftLayout = findViewById(R.id.title_rl_left);
	}

	@Override
	public void initListeners() {
		backButton.setOnClickListener(this);
		titleLeftLayout.setOnClickListener(this);
		washCarLayout.setOnClickListener(this);
		payButton.setOnClickListener(this);
		currentText.setOnClickListener(this);
		toPayText.setOnClickListener(this);
		alipayLayout.setOnClickListener(this);
		weixinLayout.setOnClickListener(this);
		adImage.setOnClickListener(this);
	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		// The three option rows only record payWay and refresh the checks. Nothing is sent to the
		// server until the pay button is tapped.
		switch (v.getId()) {
		case R.id.pay_rl_washcar_weixin:
			payWay = 10005;
			updatePayWaySelection();
			break;
		case R.id.pay_rl_washcar_alipay:
			payWay = 10004;
			updatePayWaySelection();
			break;
		case R.id.pay_rl_washcar:
			payWay = 10003;
			updatePayWaySelection();
			break;
		case R.id.pay_tv_blance:
			KSApplication.getInstance().openActivity(this, WashCarActivity.class, null);
			break;
		case R.id.wash_tv_current:
			KSApplication.getInstance().openActivity(this, ExerciseWebActivity.class, null);
			break;
		case R.id.wash_tv_to_pay:
			KSApplication.getInstance().openActivity(this, WashCarActivity.class, null);
			break;
		case R.id.pay_tv_pay:
			// The pay button branches on the way chosen last, defaulting to the balance way set in
			// initViews.
			switch (payWay) {
			case 10003:// 帐户余额支付
				// Compares the amount due with the last loaded balance. For example,
				// selectedAmount "20.0" with balance 15.0 shows the toast and stops. Before the
				// account result arrives, balance is still 0, so any positive amount is refused.
				if (Double.parseDouble(selectedAmount) > balance) {
					KSApplication.getInstance().showToast("余额不足");
					return;
				}
				// Non-cancelable confirmation dialog. What confirming or cancelling does is left
				// to WashPayDialogListener and WashPayCancelListener.
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle(R.string.alert_tip).setCancelable(false).setMessage(R.string.alert_pay).setPositiveButton(R.string.title_activity_pay, new WashPayDialogListener(this))
						.setNegativeButton(R.string.cancel, new WashPayCancelListener(this));
				builder.create().show();
				break;
			case 10004:// 支付宝余额支付
			case 10005:// 微信余额支付
				// PAY_CODE_A picks the request: 10033 sends the direct order and 10034 the
				// door-to-door pre-order. With any other value the tap sends nothing.
				if (AppConstants.PAY_CODE_A == 10033) {
					submitAlipayOrder();
				} else if (AppConstants.PAY_CODE_A == 10034) {
					// 提交上门支付的预生成订单
					submitAddressWashOrder();
				}
				break;
		}
			break;
		case R.id.pay_ci_ad:
			KSApplication.getInstance().openActivity(this, ExerciseWebActivity.class, null);
			break;
		case R.id.title_rl_left:
		case R.id.title_iv_left:
			goBack();
			break;
		}
	}

	/**
	 * 更新支付方式
	 */
	private void updatePayWaySelection() {
		// Exactly one check image ends up selected. Only the balance way in the 10034 flow charges
		// a reduced sum; the other ways reset both selectedAmount and the label to payMoney.
		switch (payWay) {
		case 10003:
			washCarCheck.setSelected(true);
			alipayCheck.setSelected(false);
			weixinCheck.setSelected(false);
			if (AppConstants.PAY_CODE_A == 10034) {
				// For example, payMoney "30" and subMoney "10" give surplus 20.0, so
				// selectedAmount becomes "20.0" and the label shows the surplus.
				double surplus = Double.parseDouble(payMoney) - Double.parseDouble(subMoney);
				selectedAmount = String.valueOf(surplus);
				priceText.setText(String.format(getString(R.string.pay_price), surplus));
			} else {
				selectedAmount = payMoney;
			}
			break;
		case 10004:
			washCarCheck.setSelected(false);
			alipayCheck.setSelected(true);
			weixinCheck.setSelected(false);
			if (AppConstants.PAY_CODE_A == 10034) {
				priceText.setText(String.format(getString(R.string.pay_price), payMoney));
				selectedAmount = String.valueOf(payMoney);
			} else {
				selectedAmount = payMoney;
			}
			break;
		case 10005:
			washCarCheck.setSelected(false);
			alipayCheck.setSelected(false);
			weixinCheck.setSelected(true);
			if (AppConstants.PAY_CODE_A == 10034) {
				priceText.setText(String.format(getString(R.string.pay_price), payMoney));
				selectedAmount = String.valueOf(payMoney);
			} else {
				selectedAmount = payMoney;
			}
			break;
		}
	}

	/**
	 * 加载当下的活动
	 */
	public void loadActivityPic() {
		Map<String, String> params = new HashMap<String, String>();
		String token = PrefsUtil.getUserString(this, "token");
		String userId = PrefsUtil.getUserString(this, "user_id");
		params.put("token", token);
		params.put("userId", userId);
		// The type parameter picks the picture set per flow: "3" for 10034 and "4" for 10033. Any
		// other value sends no type at all.
		if (AppConstants.PAY_CODE_A == 10034) {
			params.put("type", "3");
		} else if (AppConstants.PAY_CODE_A == 10033) {
			params.put("type", "4");
		}

		// The parsed list comes back as id 10045 through serviceHandler.
		HttpManager.getInstance().requestJson("https://api.carwash.example:8088/common/getActivityPic.htm", params, 10045, serviceHandler, new ActivityPicParser(), this);
	}

	/**
	 * 提交预约订单
	 */
	public void submitWashOrder() {
		// Order fields come from the launching intent, and the user identity comes from stored
		// prefs.
		String busId = getIntent().getStringExtra("busId");
		String orderType = getIntent().getStringExtra("orderType");
		String washType = getIntent().getStringExtra("washType");
		String washTypeName = getIntent().getStringExtra("washTypeName");

		String token = PrefsUtil.getUserString(this, "token");
		String userId = PrefsUtil.getUserString(this, "user_id");

		StringBuffer sBuffer = new StringBuffer();
		// The sign input is busId, orderType, washType, a fixed key, userId and payMoney joined in
		// that order. The server must rebuild the same string, so reordering or changing any part
		// breaks the sign. Null values are appended as "null".
		sBuffer.append(busId).append(orderType).append(washType).append("SIGN_KEY_PLACEHOLDER").append(userId).append(payMoney);

		WashPayParser parser = new WashPayParser();

		// 参数
		Map<String, String> params = new HashMap<String, String>();
		params.put("busId", busId);

		// carId is sent only when a car is selected.
		MyCarModel myCar = AppNavigator.getMyCar(WashPayActivity.this);
		if (myCar != null) {
			params.put("carId", String.valueOf(myCar.getCarId()));
		}

		params.put("orderType", orderType);
		params.put("washType", washType);
		params.put("payMoney", payMoney);
		params.put("washTypeName", washTypeName);
		params.put("token", token);
		params.put("userId", userId);
		params.put("sign", PasswordEncoder.encode(sBuffer.toString()));
		// time is added after the sign is built and is not part of it.
		params.put("time", String.valueOf(System.currentTimeMillis()));
		params.put("model", "android");
		// Coordinates come from the cached last location and are left out when nothing is cached.
		MapLatLong mapLatLong = (MapLatLong) CarCache.getInstance(this).get("last_location");
		if (mapLatLong != null) {
			params.put("lon", String.valueOf(mapLatLong.longitude));
			params.put("lat", String.valueOf(mapLatLong.latitude));
		}

		// 设备号
		String dev = AppUtils.getDeviceId(this);
		if (!TextUtils.isEmpty(dev)) {
			params.put("devId", dev);
		}

		// This request shares id 10005 with payByAccount, so both end in the same success and
		// failure branches.
		HttpManager.getInstance().requestJson("https://api.carwash.example:8088/order/washOrderStart.htm", params, 10005, serviceHandler, parser, this);
	}

	/**
	 * 新的上门快捷洗车下单
	 */
	public void submitAlipayOrder() {
		// Sends the same fields as submitWashOrder but without sign, time or model. It also adds
		// "o", which repeats payMoney.
		String busId = getIntent().getStringExtra("busId");
		String orderType = getIntent().getStringExtra("orderType");
		String washType = getIntent().getStringExtra("washType");
		String washTypeName = getIntent().getStringExtra("washTypeName");

		String token = PrefsUtil.getUserString(this, "token");
		String userId = PrefsUtil.getUserString(this, "user_id");

		WashPayParser parser = new WashPayParser();

		// 参数
		Map<String, String> params = new HashMap<String, String>();
		params.put("busId", busId);

		MyCarModel myCar = AppNavigator.getMyCar(WashPayActivity.this);
		if (myCar != null) {
			params.put("carId", String.valueOf(myCar.getCarId()));
		}

		params.put("orderType", orderType);
		params.put("washType", washType);
		params.put("payMoney", payMoney);
		params.put("o", payMoney);
		params.put("washTypeName", washTypeName);
		params.put("token", token);
		params.put("userId", userId);
		MapLatLong mapLatLong = (MapLatLong) CarCache.getInstance(this).get("last_location");
		if (mapLatLong != null) {
			params.put("lon", String.valueOf(mapLatLong.longitude));
			params.put("lat", String.valueOf(mapLatLong.latitude));
		}

		// 设备号
		String dev = AppUtils.getDeviceId(this);
		if (!TextUtils.isEmpty(dev)) {
			params.put("devId", dev);
		}

		// In id 10006, handleResult reads the returned orderId and opens the alipay or weixin
		// screen according to payWay.
		HttpManager.getInstance().requestJson("https://api.carwash.example:8088/order/alipayToAddressWashOrder.htm", params, 10006, serviceHandler, parser, this);
	}

	/**
	 * 上门洗车提交预生成订单，获取订单后跳开银行页面
	 */
	public void submitAddressWashOrder() {
		String token = PrefsUtil.getUserString(this, "token");
		String userId = PrefsUtil.getUserString(this, "user_id");
		// The intent must carry a CreateWashOrderModel. Without it, model is null and the first
		// field access below throws.
		CreateWashOrderModel model = (CreateWashOrderModel) getIntent().getSerializableExtra("createWashOrderModel");

		// 参数
		Map<String, String> params = new HashMap<String, String>();

		params.put("token", token);
		params.put("userId", userId);
		params.put("comboId", model.comboId);// 套餐ID
		params.put("carId", model.carId);// 车辆车型ID
		params.put("userCarId", model.userCarId);// 车牌ID
		params.put("markAddress", model.markAddress);// 取车地址
		params.put("markTime", model.markTime);// 取车时间
		params.put("markTimeEnd", model.markTimeEnd);// 取还车时间
		params.put("markTel", model.markTel);// 预留电话
		params.put("serviceProjId", model.serviceProjId);// 洗车项目
		params.put("coupId", model.coupId); // 优惠券ID
		params.put("orderMoney", model.orderMoney);// 订单金额
		// payMoney sends selectedAmount, the possibly discounted sum, while orderMoney keeps the
		// model's own amount.
		params.put("payMoney", String.valueOf(selectedAmount));// 支付金额

		MapLatLong mapLatLong = (MapLatLong) CarCache.getInstance(this).get("last_location");
		if (mapLatLong != null) {
			params.put("lon", String.valueOf(mapLatLong.longitude));
			params.put("lat", String.valueOf(mapLatLong.latitude));
		}

		// 设备号
		String dev = AppUtils.getDeviceId(this);
		if (!TextUtils.isEmpty(dev)) {
			params.put("devId", dev);
		}

		// Unlike the other requests, this one passes the application context. Its result arrives
		// as id 100021.
		HttpManager.getInstance().requestJson("https://api.carwash.example:8088/wash/toAddressWashCarOrder.htm", params, 100021, serviceHandler, new WashCarOrderParser(), getApplicationContext());
	}

	/**
	 * 加载帐户余额信息
	 */
	private void loadAccount() {
		WashInfoParser parser = new WashInfoParser();
		// 参数
		Map<String, String> params = new HashMap<String, String>();
		String token = PrefsUtil.getUserString(this, "token");
		String userId = PrefsUtil.getUserString(this, "user_id");
		params.put("token", token);
		params.put("userId", userId);
		// accountType "1" selects which account summary is returned. The parsed WashInfoModel
		// comes back as id 10004.
		params.put("accountType", "1");
		HttpManager.getInstance().requestJson("https://api.carwash.example:8088/account/getAccountSynthesize.htm", params, 10004, serviceHandler, parser, this);
	}

	@Override
	protected void handleResult(int id, Object backModel) {
		super.handleResult(id, backModel);
		switch (id) {
		case 10004: // 帐户余额信息获取成功
			// The picture request below is sent after every balance result, even when the model is
			// null, so the ad loads once per resume.
			WashInfoModel infoModel = (WashInfoModel) backModel;
			if (infoModel != null) {
				balance = infoModel.account.balance;
				// 余额足够时隐藏余额提示
				if (!(Double.parseDouble(selectedAmount) > balance)) {
					balanceText.setVisibility(View.INVISIBLE);
				}

				// Only terms of type 2 set the current-recharge label, and each match uses the
				// same maxDouble. Several matches therefore produce the same text.
				for (RechangeTermsModel termsModel : infoModel.accountRechangeTermsList) {
					if (termsModel.type == 2) {
						currentText.setText(String.format(getString(R.string.comm_rechange_current), infoModel.maxDouble));
					}
				}
			} else {
				KSApplication.getInstance().showToast("获取账户余额失败！");
			}
			// 请求活动图片
			loadActivityPic();
			break;
		case 10005: // 支付回调
			WashPayModel model = (WashPayModel) backModel;
			// status 1 means the payment succeeded. On success the code logs an analytics event,
			// passes orderId to AppNavigator.onPaySuccess and closes this screen.
			if (model != null && model.status == 1) {

				com.umeng.analytics.MobclickAgent.onEvent(this, getResources().getString(R.string.payOrder));

				AppNavigator.onPaySuccess(model.orderId, this);
				goBack();
			} else {
				KSApplication.getInstance().showToast("支付失败");
			}
			break;
		case 10006: // 新流程支付
			WashPayModel payModel = (WashPayModel) backModel;

			// This flow hands the payment screen the original payMoney string, not selectedAmount.
			Bundle bundle = new Bundle();
			bundle.putString("orderId", payModel.orderId);
			bundle.putString("payMoney", payMoney);
			switch (payWay) {
			case 10004:
				Logger.debug("orderId:" + payModel.orderId + "####payMoney:" + payModel.payMoney);
				KSApplication.getInstance().openActivity(this, AlipayPayActivity.class, bundle);
				break;
			case 10005:
				KSApplication.getInstance().openActivity(this, WeiXinPayActivity.class, bundle);
				break;
			default:
				KSApplication.getInstance().showToast(getString(R.string.select_pay_way));
			}
			break;
		case 100021:
			// An orderId of 0 counts as failure. In that case state 2 means the chosen time is
			// full, and a null model or any other state gives the generic error.
			WashCarOrderModel washCarModel = (WashCarOrderModel) backModel;
			// 订单生成成功
			if (washCarModel != null && washCarModel.orderId != 0) {

				com.umeng.analytics.MobclickAgent.onEvent(this, getResources().getString(R.string.createOrder));

				Bundle bundle2 = new Bundle();
				String orderId = String.valueOf(washCarModel.orderId);
				bundle2.putString("orderId", orderId);
				// Passes selectedAmount, so the payment screen charges the same sum that was sent
				// with the pre-order.
				bundle2.putString("payMoney", selectedAmount);

				switch (payWay) {
				case 10004:// 支付宝支付
					Logger.debug("orderId:" + orderId + "####payMoney:" + payMoney);
					KSApplication.getInstance().openActivity(this, AlipayPayActivity.class, bundle2);
					break;
				case 10005:// 微信支付
					KSApplication.getInstance().openActivity(this, WeiXinPayActivity.class, bundle2);
					break;
				case 10003: // 车币支付，调用接口
					// The balance way pays the created order from the account, and the result
					// returns under id 10005.
					payByAccount(orderId);// 调用车币支付的接口
					break;
				default:
					KSApplication.getInstance().showToast(getString(R.string.select_pay_way));
				}
			} else if (washCarModel == null || washCarModel.state != 2) {
				KSApplication.getInstance().showToast("订单生成异常，请重新下单");
			} else if (washCarModel != null && washCarModel.state == 2) {
				KSApplication.getInstance().showToast("预约时间已满，请重新选择时间");
			}
			break;
		case 10045:// 加载活动图片回调
			@SuppressWarnings("unchecked")
			List<LoopAdModel> models = (List<LoopAdModel>) backModel;
			// 显示广告图片
			if (models != null && models.size() > 0) {
				// Only the first entry is shown. An empty value keeps the view visible but loads
				// no image.
				LoopAdModel loopPicModel = models.get(0);
				Logger.debug(loopPicModel.toString());
				adImage.setVisibility(View.VISIBLE);
				if (!TextUtils.isEmpty(loopPicModel.value)) {
					ImageLoader.getInstance(this).displayImage(loopPicModel.value, adImage, true);
				}
			} else {
				adImage.setVisibility(View.GONE);
			}
			break;
		}
	}

	@Override
	protected void handleFailure(int id, Object failureMessage) {
		super.handleFailure(id, failureMessage);
		switch (id) {
		case 10004: {
			// 获取信息信息失败
			KSApplication.getInstance().showToast("获取账户信息失败！");
		}
			break;
		case 10005: {
			KSApplication.getInstance().showToast("支付失败");
		}
			break;
		case 10006:
			KSApplication.getInstance().showToast("订单生成失败,请重新选择!");
			break;
		case 100021:
			KSApplication.getInstance().showToast("订单生成失败!");
			break;
		case 10045: // 无图片显示
			adImage.setVisibility(View.GONE);
			break;
		}
	}

	/**
	 * 帐户余额支付方式
	 */
	public void payByAccount(String orderId) {

		// Math.random() is below 1, so the int cast always gives 0 and busId is "0".
		String busId = String.valueOf((int) Math.random());
		String orderType = "42";// 订单类型
		String washType = "42";
		String washTypeName = "yikuaihomewash";
		String token = PrefsUtil.getUserString(this, "token");
		String userId = PrefsUtil.getUserString(this, "user_id");

		StringBuffer sBuffer = new StringBuffer();
		// The sign input follows the same order as in submitWashOrder, with the discounted sum
		// appended as a double's text. For example, payMoney "30" and subMoney "10" append "20.0",
		// which matches the payMoney parameter below.
		sBuffer.append(busId).append(orderType).append(washType).append("SIGN_KEY_PLACEHOLDER").append(userId).append(Double.parseDouble(payMoney) - Double.parseDouble(subMoney));

		WashPayParser parser = new WashPayParser();

		// 参数
		Map<String, String> params = new HashMap<String, String>();
		params.put("busId", busId);

		params.put("orderType", orderType);
		params.put("washType", washType);
		params.put("payMoney", String.valueOf(Double.parseDouble(payMoney) - Double.parseDouble(subMoney)));
		params.put("washTypeName", washTypeName);
		params.put("orderId", orderId);
		// orderMoney carries the amount before subMoney is taken off.
		params.put("orderMoney", payMoney);
		params.put("token", token);
		params.put("userId", userId);
		params.put("sign", PasswordEncoder.encode(sBuffer.toString()));
		params.put("time", String.valueOf(System.currentTimeMillis()));
		params.put("model", "android");

		HttpManager.getInstance().requestJson("https://api.carwash.example:8088/wash/washOrderAccountPayment.htm", params, 10005, serviceHandler, parser, this);
	}

	@Override
	protected void onResume() {
		// The balance reloads on every resume, so coming back from a recharge screen refreshes
		// both the balance and the hint.
		super.onResume();
		// 获取帐户余额
		loadAccount();
	}
}
