/*
 * Recharges the car-wash account balance. The user picks one preset amount or types a custom one,
 * optionally with a coupon that arrives in the launching Intent; the coupon view opens
 * MyCouponActivity. onClick checks the amount against the coupon threshold, and submitPayOrder
 * posts it. Replies come back through serviceHandler keyed by task id: 100001 fills the balance
 * and reward text, 100002 opens PayActivity, and 10045 shows the activity picture. The balance
 * reloads on every onResume, and the update receiver registered in initViews is unregistered in
 * onDestroy.
 */
package com.kuaishou.view.activity;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kuaishou.application.KSApplication;
import com.kuaishou.client.R;
import com.kuaishou.model.LoopAdModel;
import com.kuaishou.model.MyCouponModel;
import com.kuaishou.model.RechangeTermsModel;
import com.kuaishou.model.WashCardModel;
import com.kuaishou.model.WashInfoModel;
import com.kuaishou.model.WashPayModel;
import com.kuaishou.net.HttpManager;
import com.kuaishou.parser.ActivityPicParser;
import com.kuaishou.parser.WashInfoParser;
import com.kuaishou.parser.WashPayParser;
import com.kuaishou.pulltorefresh.library.PullToRefreshScrollView;
import com.kuaishou.util.CardTypeUtils;
import com.kuaishou.util.Logger;
import com.kuaishou.util.PrefsUtil;
import com.kuaishou.util.ScreenUtil;
import com.kuaishou.view.custom.image.ImageLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 洗车
 */
public class WashCarActivity extends BaseActivity implements View.OnClickListener {

	private View backLayout; // 返回
	private View recordLayout; // 记录
	private TextView balanceView; // 余额
	private TextView rewardDetailView; // 充值奖励详情
	private TextView pay20View; // 充值20元
	private TextView pay100View; // 充值100元
	private TextView pay300View; // 充值300元
	private TextView pay500View; // 充值500元
	/**
	 * While selected, this field's text is the source of the amount at pay time.
	 */
	EditText payMoreEdit; // 自定义充值金额
	private TextView payView; // 立即充值
	TextView couponView; // 优惠券信息
	// 优惠券
	MyCouponModel coupon;

	/**
	 * Whether the coupon applies; refreshCouponIcon mirrors it in couponIconView. It can be true
	 * while coupon is null, and then the amount checks are skipped.
	 */
	private boolean useCoupon; // 是否使用优惠券

	private View couponIconView; // 选择优惠券

	/**
	 * Exactly one amount control is selected at a time: a preset view or payMoreEdit.
	 */
	private View selectedView; // 当前选择的金额
	private ImageLoader imageLoader; // 异步加载图片
	private ImageView adImageView; // 活动图片

	private RelativeLayout adLayout; // 用于控制ImageView显示与隐藏
	// 标记更新优惠券广播
	private BroadcastReceiver updateReceiver = new WashCarCouponReceiver(this);
	/**
	 * The amount to pay: 20, 100, 300 or 500 from the presets, 0 while the custom field is chosen,
	 * and the parsed custom text once pay is pressed.
	 */
	double rechargeMoney; // 记录金钱
	/**
	 * 刷新列表
	 */
	private PullToRefreshScrollView refreshScrollView; // 刷新scroll

	/**
	 * 获取洗车余额整合
	 */
	final void loadBalance() {
		// Asks for the account summary with accountType 1; the reply arrives in handleResult as
		// task 100001.
		WashInfoParser parser = new WashInfoParser();
		Map<String, String> param = new HashMap<String, String>();
		String token = PrefsUtil.getUserString(this, "token");
		String userId = PrefsUtil.getUserString(this, "user_id");
		param.put("token", token);
		param.put("userId", userId);
		param.put("accountType", "1");
		HttpManager.getInstance().requestJson(
				"https://api.autocare.example:8088/account/getAccountSynthesize.htm",
				param, 100001, serviceHandler,
				parser, this);
	}

	/**
	 * 更新优惠券选择图片
	 */
	private void refreshCouponIcon() {
		if (useCoupon) {
			couponIconView.setBackgroundResource(R.drawable.icon_payment_selected);
		} else {
			couponIconView.setBackgroundResource(R.drawable.icon_payment_notselected);
		}
	}

	/**
	 * 充值更新优惠券状态
	 */
	final void refreshCouponState() {
		// Compares the current amount with the coupon threshold. With meetMoney "100", choosing 20
		// turns the coupon off and shows the placeholder, while choosing 300 turns it on and shows
		// the type name with the 充…送… text. With no coupon nothing changes.
		if (coupon != null) {
			if (rechargeMoney < Double.parseDouble(coupon.meetMoney)) {
				useCoupon = false;
				couponView.setText("请选择优惠券");
				couponView.setTextColor(getResources().getColor(R.color.text_black_more));
				refreshCouponIcon();
			} else {
				useCoupon = true;
				couponView.setText(CardTypeUtils.getCardTypeName(coupon.couRange)
						+ "充" + coupon.meetMoney + "送" + coupon.giveMoney);
				couponView.setTextColor(getResources().getColor(R.color.orange));
				refreshCouponIcon();
			}
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_washcar;
	}

	@Override
	protected void handleResult(int taskId, Object result) {
		super.handleResult(taskId, result);
		Logger.debug("result:" + result.toString());
		switch (taskId) {
		case 100001: // 获取账户余额
			// Ends the pull indicator on both success and failure, so the scroll view is not left
			// refreshing.
			refreshScrollView.onRefreshComplete();
			WashInfoModel infoModel = (WashInfoModel) result;
			if (infoModel != null) {
				WashCardModel cardModel = infoModel.account;
				balanceView.setText(String.format(
						getString(R.string.show_price),
						cardModel.balance));
				List<RechangeTermsModel> termModels = infoModel.accountRechangeTermsList;
				// Only terms of type 2 change the reward text, and the value shown comes from
				// maxDouble, not from the term; with several such terms the text is simply set
				// again.
				for (RechangeTermsModel rechargeModel : termModels) {
					if (rechargeModel.type == 2) {
						// 充值奖励 type=2
						rewardDetailView.setText(String
								.format(getString(R.string.comm_rechange_current),
										infoModel.maxDouble));
					}
				}
			} else {
				KSApplication.getInstance().showToast("获取账户余额失败！");
			}
			break;
		case 100002: // 提交支付
			WashPayModel model = (WashPayModel) result;
			// The locally chosen amount is written into the parsed model before it is passed to
			// PayActivity.
			model.money = rechargeMoney;
			Bundle bundle = new Bundle();
			bundle.putSerializable("payModel", model);
			bundle.putInt("payType", 10037);
			KSApplication.getInstance().openActivity(this, PayActivity.class,
					bundle);
			break;
		case 10045:
			List<LoopAdModel> list = (List<LoopAdModel>) result;
			// Only the first picture is shown. An empty or null list hides the whole ad area, and
			// a picture without a URL leaves the area visible but no image loaded.
			if (list != null && list.size() > 0) {
				LoopAdModel picModel = list.get(0);
				Logger.debug(picModel.toString());
				adLayout.setVisibility(View.VISIBLE);
				if (!TextUtils.isEmpty(picModel.value)) {
					imageLoader.displayImage(picModel.value, adImageView, true);
				}
			} else {
				adLayout.setVisibility(View.GONE);
			}
			break;
		}
	}

	@Override
	public void initViews() {
		coupon = (MyCouponModel) getIntent().getSerializableExtra("model");
		balanceView = (TextView) this.findViewById(R.id.wash_tv_money);
		couponIconView = this.findViewById(R.id.wash_iv_coupon);
		rewardDetailView = (TextView) this.findViewById(R.id.wash_tv_reward_detail);
		pay20View = (TextView) this.findViewById(R.id.wash_tv_pay_20);
		pay100View = (TextView) this.findViewById(R.id.wash_tv_pay_100);
		pay300View = (TextView) this.findViewById(R.id.wash_tv_pay_300);
		pay500View = (TextView) this.findViewById(R.id.wash_tv_pay_500);
		payMoreEdit = (EditText) this.findViewById(R.id.wash_et_pay_more);
		payView = (TextView) this.findViewById(R.id.wash_tv_pay);
		refreshScrollView = (PullToRefreshScrollView) this
				.findViewById(R.id.wash_prs_scoll);
		adImageView = (ImageView) this.findViewById(R.id.wash_di_ad);
		adLayout = (RelativeLayout) this.findViewById(R.id.wash_rl_ad);
		imageLoader = ImageLoader.getInstance(this);
		// 优惠券
		couponView = (TextView) this.findViewById(R.id.wash_tv_coupon);
		// 默认充值300元
		rechargeMoney = 300;
		// Preset 300 is the default selection, matching rechargeMoney.
		selectedView = pay300View;
		selectedView.setSelected(true);
		this.loadActivityPic();
		// 优惠券过来的数据
		if (coupon != null) {
			// A passed-in coupon switches the selection to the custom field, prefilled with its
			// threshold. rechargeMoney stays 300, but pay re-reads the field because it is now
			// selected.
			couponView.setText(CardTypeUtils.getCardTypeName(coupon.couRange)
					+ "充" + coupon.meetMoney + "送" + coupon.giveMoney);
			// 如果是优惠券返回的订单的话就选择手动充值
			selectedView.setSelected(false);
			payMoreEdit.setSelected(true);
			selectedView = payMoreEdit;
			payMoreEdit.setText(coupon.meetMoney);
			useCoupon = true;
			this.refreshCouponIcon();
		} else {
			couponView.setText("请选择优惠券");
			couponView.setTextColor(getResources()
					.getColor(R.color.text_black_more));
		}
		// 广播标记
		IntentFilter updateFilter = new IntentFilter();
		updateFilter.addAction("update");
		this.registerReceiver(updateReceiver, updateFilter);
	}

	@Override
	protected void handleFailure(int taskId, Object failResult) {
		super.handleFailure(taskId, failResult);
		switch (taskId) {
		case 100001: // 获取账户余额
			refreshScrollView.onRefreshComplete();
			KSApplication.getInstance().showToast("获取账户余额失败！");
			break;
		}
	}

	@Override
	public void initListeners() {
		// backLayout and recordLayout are set in initTitleViews, which must run before this.
		backLayout.setOnClickListener(this);
		recordLayout.setOnClickListener(this);
		balanceView.setOnClickListener(this);
		pay20View.setOnClickListener(this);
		pay100View.setOnClickListener(this);
		pay300View.setOnClickListener(this);
		pay500View.setOnClickListener(this);
		payMoreEdit.setOnClickListener(this);
		payView.setOnClickListener(this);
		rewardDetailView.setOnClickListener(this);
		couponView.setOnClickListener(this);
		adImageView.setOnClickListener(this);
		couponIconView.setOnClickListener(this);
		refreshScrollView.setOnRefreshListener(new WashCarRefreshListener(this));
		payMoreEdit.addTextChangedListener(new WashCarPriceWatcher(this));
	}
	@Override
	protected void initTitleViews() {
		((TextView) this.findViewById(R.id.title_tv_name))
				.setText(getResources().getString(R.string.title_wash));
		backLayout = this.findViewById(R.id.title_rl_left);
		((TextView) this.findViewById(R.id.title_tv_left))
				.setBackgroundResource(R.drawable.title_back);
		recordLayout = this.findViewById(R.id.title_rl_right);
		((TextView) this.findViewById(R.id.title_tv_right))
				.setText(R.string.wash_record);
	}
	/**
	 * Sends the current rechargeMoney with the user credentials; couponsId is put as null when no
	 * coupon is held. The reply comes back as task 100002.
	 */
	public void submitPayOrder() {
		WashPayParser parser = new WashPayParser();
		Map<String, String> params = new HashMap<String, String>();
		String token = PrefsUtil.getUserString(WashCarActivity.this,
				"token");
		String userId = PrefsUtil.getUserString(this, "user_id");
		params.put("token", token);
		params.put("userId", userId);
		if (coupon != null) {
			params.put("couponsId", coupon.couponsId);
		} else {
			params.put("couponsId", null);
		}
		params.put("money", String.valueOf(rechargeMoney));
		HttpManager.getInstance().requestJson(
				"https://api.autocare.example:8088/account/initAccountOrder.htm", params,
				100002, serviceHandler, parser,
				this);
	}
	/**
	 * 获取活动图片
	 */
	public void loadActivityPic() {
		// Requests the type 2 activity pictures; task 10045 in handleResult shows or hides the ad
		// area from the reply.
		Map<String, String> map = new HashMap<String, String>();
		String token = PrefsUtil.getUserString(this, "token");
		String userId = PrefsUtil.getUserString(this, "user_id");
		map.put("token", token);
		map.put("userId", userId);
		map.put("type", "2");
		HttpManager.getInstance().requestJson(
				"https://api.autocare.example:8088/common/getActivityPic.htm",
				map,
				10045,
				serviceHandler,
				new ActivityPicParser(),
				this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_rl_left: // 返回
			this.goBack();
			break;
		case R.id.wash_tv_pay: // 立即充值
			Logger.debug("wash_tv_paypay_money:" + rechargeMoney);
			// For the custom field the typed text decides the amount. Empty text or exactly "0" is
			// rejected, as is text that Double cannot parse, such as "."; otherwise it replaces
			// rechargeMoney. For example, "50" is refused here while a coupon with threshold "100"
			// is in use.
			if (payMoreEdit.isSelected()) {
				String payMoney = payMoreEdit.getText().toString();
				if (!TextUtils.isEmpty(payMoney) && !payMoney.equals("0")) {
					Logger.debug("pay_money:" + rechargeMoney);
					try {
						rechargeMoney = Double.parseDouble(payMoney);
					} catch (NumberFormatException e) { // 如只输入了小数点
						KSApplication.getInstance()
								.showToast("请输入或选择充值金额");
						break;
					}
					// 选择使用优惠券
					if (useCoupon) {
						// 选择使用优惠券
						if (coupon != null
								&& rechargeMoney < Double
										.parseDouble(coupon.meetMoney)) {
							KSApplication.getInstance().showToast(
									"不满足优惠券条件");
							break;
						}
					}
				} else {
					KSApplication.getInstance()
							.showToast("请输入或选择充值金额");
					break;
				}
			}
			// 选择使用优惠券
			if (useCoupon) {
				// 选择使用优惠券
				if (coupon != null
						&& rechargeMoney < Double.parseDouble(coupon.meetMoney)) {
					KSApplication.getInstance()
							.showToast("不满足优惠券条件");
					break;
				}
			} else {
				// With the coupon switched off it is discarded, so submitPayOrder sends a null
				// couponsId. When it is on, the threshold was checked just above, which is the
				// only check a preset amount gets at this point.
				coupon = null;
			}
			// 请求服务器下单
			submitPayOrder();
			break;
		case R.id.wash_di_ad: // 点击活动图片
		case R.id.wash_tv_reward_detail: // 充值奖励
			KSApplication.getInstance().openActivity(this,
					ExerciseWebActivity.class, null);
			break;
		case R.id.wash_tv_pay_20: // 20元
			// Re-tapping the selected preset skips the reset but still refreshes the coupon state.
			// Choosing a preset clears the custom text and turns off the soft input adjustment.
			if (selectedView != pay20View) {
				rechargeMoney = 20;
				selectedView.setSelected(false);
				payMoreEdit.setSelected(false);
				pay20View.setSelected(true);
				selectedView = pay20View;
				payMoreEdit.getText().clear();
				ScreenUtil.setSoftInputAdjust(false, this);
			}
			this.refreshCouponState();
			break;
		case R.id.wash_tv_pay_100:// 100元
			if (selectedView != pay100View) {
				rechargeMoney = 100;
				selectedView.setSelected(false);
				payMoreEdit.setSelected(false);
				pay100View.setSelected(true);
				selectedView = pay100View;
				payMoreEdit.getText().clear();
				ScreenUtil.setSoftInputAdjust(false, this);
			}
			this.refreshCouponState();
			break;
		case R.id.wash_tv_pay_300: // 300元
			if (selectedView != pay300View) {
				rechargeMoney = 300;
				selectedView.setSelected(false);
				payMoreEdit.setSelected(false);
				pay300View.setSelected(true);
				selectedView = pay300View;
				payMoreEdit.getText().clear();
				ScreenUtil.setSoftInputAdjust(false, this);
			}
			this.refreshCouponState();
			break;
		case R.id.wash_tv_pay_500: // 500元
			if (selectedView != pay500View) {
				rechargeMoney = 500;
				selectedView.setSelected(false);
				payMoreEdit.setSelected(false);
				pay500View.setSelected(true);
				selectedView = pay500View;
				payMoreEdit.getText().clear();
				ScreenUtil.setSoftInputAdjust(false, this);
			}
			this.refreshCouponState();
			break;
		case R.id.wash_et_pay_more: // 自定义充值金额
			if (selectedView != payMoreEdit) {
				// Zero marks the amount as not yet known until pay parses the field; the coupon
				// state is not refreshed here.
				rechargeMoney = 0;
				selectedView.setSelected(false);
				payMoreEdit.setSelected(true);
				selectedView = payMoreEdit;
				ScreenUtil.setSoftInputAdjust(true, this);
			}
			break;
		case R.id.wash_iv_coupon: // iv选择关闭优惠券
			// Switching off also drops the coupon and restores the placeholder. Switching on only
			// sets the flag, so with no coupon held the pay checks are skipped and no coupon id is
			// sent.
			if (useCoupon) {
				useCoupon = false;
				coupon = null;
				couponView.setText("请选择优惠券");
				couponView.setTextColor(getResources().getColor(
						R.color.text_black_more));
			} else {
				useCoupon = true;
			}
			this.refreshCouponIcon();
			break;
		case R.id.wash_tv_coupon: // tv选择优惠券
			KSApplication.getInstance().openActivity(this,
					MyCouponActivity.class, null);
			break;
		case R.id.title_rl_right: // 记录
			KSApplication.getInstance().openActivity(this,
					RecordActivity.class, null);
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with registerReceiver in initViews.
		this.unregisterReceiver(updateReceiver);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to the screen, such as after PayActivity, so the balance is
		// reloaded each time.
		this.loadBalance();
	}
}
