/*
 * Personal-centre screen whose rows each open their own activity through
 * KSApplication.openActivity, all from one click handler. The title bar supplies the back layout
 * and a settings button that is kept hidden; initListeners needs both already looked up. Every
 * resume reloads the nickname, avatar and default car from stored data, so edits made in the
 * opened screens show on return. The quit row builds a confirm dialog whose buttons go to
 * MenuLeftLogoutListener and MenuLeftCancelListener, and keeps it so that onDestroy can dismiss
 * it.
 */
package com.kuaishou.view.activity;

import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kuaishou.application.KSApplication;
import com.kuaishou.client.R;
import com.kuaishou.model.MyCarModel;
import com.kuaishou.util.AppNavigator;
import com.kuaishou.util.PrefsUtil;
import com.kuaishou.view.common.customimageview.CustomImageView;
import com.kuaishou.view.custom.image.ImageLoader;

/**
 * 个人中心
 */
public class MenuLeftActivity extends BaseActivity implements
		OnClickListener {

	private TextView nicknameView, carView;
	private CustomImageView avatarView;
	private View backLayout, settingView, accountView, quitView;
	private RelativeLayout carLayout, addressLayout, couponLayout,
			messageLayout, markLayout, washLayout, consultLayout,
			feedbackLayout, aboutLayout, motorcadeLayout;
	/**
	 * Last confirm dialog created; it is held only so onDestroy can dismiss it if it is still
	 * showing, which avoids a leaked window.
	 */
	private AlertDialog quitDialog;

	@Override
	public int getLayoutId() {
		return R.layout.fragment_mine;
	}

	@Override
	public void initView() {
		accountView = findViewById(R.id.mine_ll_my_account);
		avatarView = (CustomImageView) findViewById(R.id.mine_ci_avatar);
		nicknameView = (TextView) findViewById(R.id.mine_tv_nickname);
		carView = (TextView) findViewById(R.id.mine_tv_mycar);
		washLayout = (RelativeLayout) findViewById(R.id.mine_rl_wash);
		consultLayout = (RelativeLayout) findViewById(R.id.mine_rl_consult);
		// The consult and motorcade rows start hidden; motorcade still gets a click listener, but
		// a gone view cannot be tapped.
		consultLayout.setVisibility(View.GONE);
		couponLayout = (RelativeLayout) findViewById(R.id.mine_rl_coupon);
		messageLayout = (RelativeLayout) findViewById(R.id.mine_rl_msg);
		markLayout = (RelativeLayout) findViewById(R.id.mine_rl_mark);
		addressLayout = (RelativeLayout) findViewById(R.id.mine_rl_address);
		carLayout = (RelativeLayout) findViewById(R.id.mine_rl_car);
		motorcadeLayout = (RelativeLayout) findViewById(R.id.mine_rl_motorcade);
		motorcadeLayout.setVisibility(View.GONE);
		feedbackLayout = (RelativeLayout) findViewById(R.id.mine_rl_feedback);
		aboutLayout = (RelativeLayout) findViewById(R.id.mine_rl_about);

		quitView = findViewById(R.id.mine_iv_quit);
		
	}

	@Override
	public void initListeners() {
		accountView.setOnClickListener(this);
		couponLayout.setOnClickListener(this);
		messageLayout.setOnClickListener(this);
		markLayout.setOnClickListener(this);
		addressLayout.setOnClickListener(this);
		carLayout.setOnClickListener(this);
		motorcadeLayout.setOnClickListener(this);
		washLayout.setOnClickListener(this);

		// backLayout and settingView come from initTitleViews, so that must run before this.
		backLayout.setOnClickListener(this);
		settingView.setOnClickListener(this);
		quitView.setOnClickListener(this);
		feedbackLayout.setOnClickListener(this);
		aboutLayout.setOnClickListener(this);
	}

	@Override
	public void initTitleViews() {
		TextView titleView = (TextView) findViewById(R.id.title_tv_name);
		titleView.setText(getResources().getString(R.string.tab_mine));

		settingView = findViewById(R.id.title_tv_right);
		settingView.setBackgroundResource(R.drawable.title_setting);
		// Hidden, although it still gets a listener that would open SettingActivity.
		settingView.setVisibility(View.GONE);
		
		
		TextView leftView = (TextView) findViewById(R.id.title_tv_left);
		backLayout = findViewById(R.id.title_rl_left);
		leftView.setBackgroundResource(R.drawable.title_back);
		
	}

	/**
	 * 刷新用户信息
	 */
	private void refreshUserInfo() {
		// An empty or missing nickname shows a placeholder; an empty avatar value leaves the
		// current image as it is.
		String nickname = PrefsUtil.getUserString(
				this, "nickname");
		if (!TextUtils.isEmpty(nickname)) {
			nicknameView.setText(nickname);
		} else {
			nicknameView.setText(getString(R.string.not_set_username));
		}
		String avatar = PrefsUtil.getUserString(this,
				"avator_pic");
		if (!TextUtils.isEmpty(avatar)) {
			ImageLoader.getInstance(this).displayImage(avatar, avatarView,
					true);
		}
		MyCarModel myCar = AppNavigator.getMyCar(this);
		if (myCar != null) {
			String carName1 = myCar.getTopCarName();
			String carName2 = myCar.getTowCarName();
			// The car label joins the two name parts with no separator, e.g. parts "A" and "B"
			// show "AB".
			carView.setText(carName1 + carName2);
		} else {
			carView.setText(getString(R.string.not_set_default_car));
		}
	}

	/**
	 * Refreshing on every resume rather than once in initView picks up edits made in the account
	 * or car screens.
	 */
	protected void onResume() {
		super.onResume();
		refreshUserInfo();

	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (null != quitDialog && quitDialog.isShowing()) {
			quitDialog.dismiss();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_rl_left:
			goBack();
			break;
		case R.id.mine_ll_my_account://我的账户
			KSApplication.getInstance().openActivity(this, MyAccountActivity.class, null);
			break;
		case R.id.mine_rl_msg:
			KSApplication.getInstance().openActivity(this, MessageActivity.class, null);
			break;
		case R.id.mine_rl_mark://积分
			KSApplication.getInstance().openActivity(this, MarkActivity.class, null);
			break;
		case R.id.mine_rl_address://我的地址
			KSApplication.getInstance().openActivity(this, MyAddressActivity.class, null);
			break;
		case R.id.mine_rl_wash://洗车美容
			KSApplication.getInstance().openActivity(this, WashCarActivity.class, null);
			break;
		case R.id.mine_rl_coupon://优惠券
			KSApplication.getInstance().openActivity(this, MyCouponActivity.class, null);
			break;
		case R.id.mine_rl_car://本人车辆
			KSApplication.getInstance().openActivity(this, MyCarActivity.class, null);
			break;
		case R.id.mine_rl_feedback://意见反馈
			KSApplication.getInstance().openActivity(this, FeedbackActivity.class, null);
			break;
		case R.id.mine_rl_about://关于我们
			KSApplication.getInstance().openActivity(this, AboutActivity.class, null);
			break;
		case R.id.mine_rl_motorcade://车队
			KSApplication.getInstance().openActivity(this, MotorcadeActivity.class, null);
			break;
		case R.id.mine_iv_quit:
			// A new dialog is built on each tap and replaces the stored reference;
			// setCancelable(false) means it can only be closed with one of its two buttons.
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(getString(R.string.alert_tip)).setCancelable(false)
					.setMessage(getString(R.string.exit_tip))
					// 设置内容
					// 设置确定按钮
					.setPositiveButton(getString(R.string.confirm), new MenuLeftLogoutListener(this))
					.setNegativeButton(getString(R.string.cancel), new MenuLeftCancelListener(this));
			// 生产对话框
			quitDialog = builder.create();
			quitDialog.show();
			break;
		case R.id.title_tv_right:
			KSApplication.getInstance().openActivity(this, SettingActivity.class, null);
			break;
		default:
			break;
		}
	}
}
