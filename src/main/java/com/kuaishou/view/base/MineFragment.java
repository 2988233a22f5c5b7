/*
 * Builds the personal-centre tab. initViews binds the rows from rootView and hides the consult,
 * message, mark and motorcade rows, and initListeners sends every row tap to onClick, which opens
 * the matching activity through KSApplication. refreshUserInfo reads the nickname, avatar URL and
 * default car from stored data; it runs at view setup and again on every onResume, so changes
 * saved on other screens appear when the user returns. The quit row opens a confirm dialog whose
 * buttons are ConfirmLogoutListener and CancelLogoutListener, and the dialog is kept so onDestroy
 * can close it.
 */
package com.kuaishou.view.base;

import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kuaishou.application.KSApplication;
import com.kuaishou.client.AppConstants;
import com.kuaishou.client.R;
import com.kuaishou.model.MyCarModel;
import com.kuaishou.util.AppNavigator;
import com.kuaishou.util.PrefsUtil;
import com.kuaishou.view.activity.AboutActivity;
import com.kuaishou.view.activity.FeedbackActivity;
import com.kuaishou.view.activity.MarkActivity;
import com.kuaishou.view.activity.MessageActivity;
import com.kuaishou.view.activity.MotorcadeActivity;
import com.kuaishou.view.activity.MyAccountActivity;
import com.kuaishou.view.activity.MyAddressActivity;
import com.kuaishou.view.activity.MyCarActivity;
import com.kuaishou.view.activity.MyCouponActivity;
import com.kuaishou.view.activity.SettingActivity;
import com.kuaishou.view.activity.WashCarActivity;
import com.kuaishou.view.common.customimageview.CustomImageView;
import com.kuaishou.view.custom.image.ImageLoader;

/**
 * 个人中心
 * 
 */
public class MineFragment extends BaseFragment implements View.OnClickListener {

	private View accountLayout, quitView;
	private CustomImageView avatarView;
	private TextView carNameView, nicknameView;
	private RelativeLayout addressLayout,carLayout,couponLayout,markLayout,messageLayout,motorcadeLayout,washLayout,consultLayout,aboutLayout,feedbackLayout;
	/**
	 * Set only when the quit row is tapped and stays null until then, which onDestroy checks
	 * before dismissing.
	 */
	private AlertDialog logoutDialog;
	@Override
	public int getLayoutId() {
		return R.layout.fragment_mine;
	}

	@Override
	public void initViews() {
		accountLayout = rootView.findViewById(R.id.mine_ll_my_account);
		avatarView = (CustomImageView) rootView.findViewById(R.id.mine_ci_avatar);
		nicknameView = (TextView) rootView.findViewById(R.id.mine_tv_nickname);
		carNameView = (TextView) rootView.findViewById(R.id.mine_tv_mycar);
		washLayout = (RelativeLayout) rootView.findViewById(R.id.mine_rl_wash);
		consultLayout = (RelativeLayout) rootView.findViewById(R.id.mine_rl_consult);
		// Hidden rows still get click listeners in initListeners, but a view set to GONE receives
		// no taps.
		consultLayout.setVisibility(View.GONE);
		couponLayout = (RelativeLayout) rootView.findViewById(R.id.mine_rl_coupon);
		messageLayout = (RelativeLayout) rootView.findViewById(R.id.mine_rl_msg);
		messageLayout.setVisibility(View.GONE);
		markLayout = (RelativeLayout) rootView.findViewById(R.id.mine_rl_mark);
		markLayout.setVisibility(View.GONE);
		addressLayout = (RelativeLayout) rootView.findViewById(R.id.mine_rl_address);
		carLayout = (RelativeLayout) rootView.findViewById(R.id.mine_rl_car);
		motorcadeLayout = (RelativeLayout) rootView.findViewById(R.id.mine_rl_motorcade);
		motorcadeLayout.setVisibility(View.GONE);
		feedbackLayout = (RelativeLayout) rootView.findViewById(R.id.mine_rl_feedback);
		aboutLayout = (RelativeLayout) rootView.findViewById(R.id.mine_rl_about);
		quitView = rootView.findViewById(R.id.mine_iv_quit);
		// Must run after all the views above are bound, because it writes into nicknameView,
		// avatarView and carNameView.
		refreshUserInfo();
	}

	@Override
	public void initListeners() {
		// Every row shares this fragment as its listener; onClick tells the rows apart by view id,
		// so the order of registration does not matter.
		accountLayout.setOnClickListener(this);
		couponLayout.setOnClickListener(this);
		messageLayout.setOnClickListener(this);
		markLayout.setOnClickListener(this);
		addressLayout.setOnClickListener(this);
		carLayout.setOnClickListener(this);
		motorcadeLayout.setOnClickListener(this);
		washLayout.setOnClickListener(this);
		quitView.setOnClickListener(this);
		feedbackLayout.setOnClickListener(this);
		aboutLayout.setOnClickListener(this);
	}

	@Override
	public void setupTitle() {
		((TextView) rootView.findViewById(R.id.title_tv_name)).setText(R.string.tab_mine);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_tv_right:// 设置
			KSApplication.getInstance().openActivity(getActivity(), SettingActivity.class, null);
			break;
		case R.id.mine_ll_my_account:// 我的账户
			KSApplication.getInstance().openActivity(getActivity(), MyAccountActivity.class, null);
			break;
		case R.id.mine_rl_msg:// 消息
			KSApplication.getInstance().openActivity(getActivity(), MessageActivity.class, null);
			break;
		case R.id.mine_rl_mark:// 积分
			KSApplication.getInstance().openActivity(getActivity(), MarkActivity.class, null);
			break;
		case R.id.mine_rl_address:// 地址管理
			KSApplication.getInstance().openActivity(getActivity(), MyAddressActivity.class, null);
			break;
		case R.id.mine_rl_wash://直接洗车
			// The shared static is assigned before openActivity, so any code that reads it while
			// WashCarActivity starts sees this value.
			AppConstants.PAY_CODE_A=10032;
			KSApplication.getInstance().openActivity(getActivity(), WashCarActivity.class,null);
			break;
		case R.id.mine_rl_coupon:// 优惠券
			KSApplication.getInstance().openActivity(getActivity(), MyCouponActivity.class, null);
			break;
		case R.id.mine_rl_car:// 我的爱车
			KSApplication.getInstance().openActivity(getActivity(), MyCarActivity.class, null);
			break;
		case R.id.mine_rl_feedback:// 意见反馈
			KSApplication.getInstance().openActivity(getActivity(), FeedbackActivity.class, null);
			break;
		case R.id.mine_rl_about://关于我们
			KSApplication.getInstance().openActivity(getActivity(), AboutActivity.class, null);
			break;
		case R.id.mine_rl_motorcade:// 车队
			KSApplication.getInstance().openActivity(getActivity(), MotorcadeActivity.class, null);
			break;
		case R.id.mine_iv_quit:// 退出
			// 确认退出
			// 创建弹出框
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			// setCancelable(false) stops back presses and outside taps from closing the dialog;
			// only the two buttons close it, and each one calls dialog.dismiss.
			builder.setTitle(getString(R.string.alert_tip)).setCancelable(false).setMessage(getString(R.string.exit_tip))
					.setPositiveButton(getString(R.string.confirm), new ConfirmLogoutListener(this)).setNegativeButton(getString(R.string.cancel), new CancelLogoutListener(this));

			// Kept in a field instead of a local so onDestroy can dismiss a dialog that is still
			// showing and avoid leaking its window.
			logoutDialog = builder.create();
			logoutDialog.show();
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Re-reads the stored user data each time the tab resumes, so edits made on the account or
		// car screens appear without rebuilding the view.
		refreshUserInfo();
	}

	/**
	 * 重新获取用户信息
	 */
	private void refreshUserInfo() {
		String nickname = PrefsUtil.getUserString(getActivity(), "nickname");
		// TextUtils.isEmpty is true for both null and an empty string, so a missing key falls back
		// to the not-set text.
		if (!TextUtils.isEmpty(nickname)) {
			nicknameView.setText(nickname);
		} else {
			nicknameView.setText(getString(R.string.not_set_username));
		}
		String avatarUrl = PrefsUtil.getUserString(getActivity(), "avator_pic");
		// With no avatar URL the view keeps whatever image it already shows; nothing is cleared.
		if (!TextUtils.isEmpty(avatarUrl)) {
			ImageLoader.getInstance(getActivity()).displayImage(avatarUrl, avatarView, true);
		}
		MyCarModel myCar = AppNavigator.getMyCar(getActivity());
		if (myCar != null) {
			String carName = myCar.getTopCarName();
			String brand = myCar.getTowCarName();
			// The two names are joined with no separator; for example "X" and "Y" are shown as
			// "XY".
			carNameView.setText(carName + brand);
		}else{
			carNameView.setText(getString(R.string.not_set_default_car));
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// isShowing guards against dismissing a dialog that is already closed.
		if (logoutDialog != null && logoutDialog.isShowing()) {
			logoutDialog.dismiss();
		}
	}
}
