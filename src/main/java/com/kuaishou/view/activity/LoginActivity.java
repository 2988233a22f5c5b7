/*
 * Drives the phone-number login screen. The user requests an SMS or voice code, or switches to
 * password mode, and then submits. Each request goes through HttpManager with a request code that
 * routes its reply to handleResult or handleFailure. initViews finds the views and, when a token
 * and user id are already stored, skips straight to MainTableMenu; initListeners registers clicks
 * on those same views. A sent code stores sessionId, which the voice request and the code login
 * send back, and starts CountdownHandler to lock the send button for 60 seconds. A login with user
 * type 1 saves the user and car, sets push tags and opens the main menu.
 */
package com.kuaishou.view.activity;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.kuaishou.application.KSApplication;
import com.kuaishou.client.AppConstants;
import com.kuaishou.client.R;
import com.kuaishou.model.LoginModel;
import com.kuaishou.model.MyCarModel;
import com.kuaishou.model.UpgradeModel;
import com.kuaishou.model.VerifyCodeModel;
import com.kuaishou.net.HttpManager;
import com.kuaishou.parser.LoginParser;
import com.kuaishou.parser.VerifyCodeParser;
import com.kuaishou.util.AppUtils;
import com.kuaishou.util.CarCache;
import com.kuaishou.util.CrashHandler;
import com.kuaishou.util.LocationHelper;
import com.kuaishou.util.Logger;
import com.kuaishou.util.PasswordEncoder;
import com.kuaishou.util.PrefsUtil;
import com.kuaishou.util.ScreenUtil;
import com.kuaishou.util.UserPrefs;
import com.kuaishou.view.common.ClearEditText;
import com.kuaishou.view.menu.MainTableMenu;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

/**
 * description：登录Activity
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

	private View accountInputLayout;

	private View passwordLayout;

	private View codeLayout;

	private View voiceLayout;

	private TextView voiceText;

	private ClearEditText phoneInput;

	private EditText passwordInput;

	private EditText inviteCodeInput;

	private TextView userAgreementText;

	private View loginAction;

	private View qqLoginView;

	private View alipayLoginView;

	/**
	 * 是否使用验证码登录
	 */
	private boolean useVerifyCode = true;

	/**
	 * 是否记住登录
	 */
	private boolean rememberLogin = true;

	/**
	 * Send-code button. The phone text watcher makes it clickable and selected while the typed
	 * number is valid, and CountdownHandler does the same when a countdown ends; it is disabled
	 * while a countdown runs.
	 */
	Button verifyCodeButton;

	/**
	 * Filled by validatePhone from the input field and sent as the mobile number by
	 * sendVerifyCode, so validatePhone must run before every send.
	 */
	private String phone;

	/**
	 * Session id returned with a successful SMS code reply. It is sent with voice code requests
	 * and code logins, and kept across recreation by onSaveInstanceState; it stays null until a
	 * code is sent or a saved one is restored.
	 */
	private String sessionId;

	/**
	 * Created lazily on the first successful code reply and reused for every later one.
	 */
	private CountdownHandler countdownHandler;

	/**
	 * 倒计时秒数
	 */
	int countdown = 60;

	/**
	 * 保存车信息
	 */
	private void saveCarInfo(MyCarModel userCar) {
		// The car id is stored as a string under my_car and is also used as the CarCache key, so
		// the preference and the cache entry refer to the same car.
		int userCarId = userCar.getId();
		PrefsUtil.putUserString(this, "my_car",
				String.valueOf(userCarId));
		CarCache carCache = CarCache.getInstance(getApplicationContext());

		carCache.put(String.valueOf(userCarId), userCar);
	}

	/**
	 * 上报用户渠道
	 */
	private void addChannel(String deviceId, String channelId) {
		// No request code or handler is passed, so this screen does not act on the reply; the user
		// id travels under the key userId.
		HashMap<String, String> datas = new HashMap<String, String>();
		datas.put("userId", deviceId);
		datas.put("channel", channelId);
		HttpManager.getInstance().requestData(
				"https://api.carservice.example:8088/common/transfer/addChannel.htm", datas,
				getApplicationContext());
	}

	/**
	 * 上报设备信息
	 */
	private void addDevice(String deviceId, String registSys, String channelId) {
		// Sent without a handler, like addChannel. The device info goes under os and the device id
		// under devId.
		HashMap<String, String> datas = new HashMap<String, String>();
		datas.put("userId", deviceId);
		datas.put("os", registSys);
		datas.put("devId", channelId);
		HttpManager.getInstance().requestData(
				"https://api.carservice.example:8088/common/transfer/addDev.htm", datas,
				getApplicationContext());
	}

	/**
	 * 设置推送别名和标签
	 * 
	 * @param deviceId
	 *            推送别名，为空时使用默认别名
	 * @param tags
	 *            推送标签，为空时使用默认标签
	 */
	private void setPushTags(String deviceId, HashSet<String> tags) {
		// Alias and tags are set in two separate calls, each passing null for the other part; an
		// empty id falls back to the fixed alias ksalias.
		if (!TextUtils.isEmpty(deviceId)) {
			JPushInterface.setAliasAndTags(getApplicationContext(), deviceId, null, null);
		} else {
			JPushInterface.setAliasAndTags(getApplicationContext(), "ksalias", null, null);
		}
		// A null tag set is replaced by the single tag ksnotag, so the call from initViews, which
		// passes null for both, sets the default alias and tag.
		if (tags == null) {
			HashSet<String> _tag = new HashSet<String>();
			_tag.add("ksnotag");
			JPushInterface.setAliasAndTags(getApplicationContext(), null, _tag, null);
		} else {
			JPushInterface.setAliasAndTags(getApplicationContext(), null, tags, null);
		}
	}

	/**
	 * 只有当前为验证码登录时，显示验证码输入框
	 */
	private void showVerifyCodeInput(boolean useCode) {
		// Code mode shows the send button and voice row and uses a numeric field with visible
		// text. Password mode hides both and switches to a masked text field.
		if (useCode) {
			verifyCodeButton.setVisibility(View.VISIBLE);
			passwordInput.setHint(getString(R.string.input_verification_code));
			passwordInput.setInputType(InputType.TYPE_CLASS_NUMBER);
			voiceLayout.setVisibility(View.VISIBLE);
			passwordInput
					.setTransformationMethod(HideReturnsTransformationMethod
							.getInstance());
		} else {
			verifyCodeButton.setVisibility(View.GONE);
			passwordInput.setHint(getString(R.string.input_passwrod));
			passwordInput.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_PASSWORD);
			voiceLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 发送验证码
	 * 
	 * @param voice
	 *            是否语音播报
	 */
	private void sendVerifyCode(boolean voice) {
		// verifyCodeType is always 2 here. sendType and the request code pick the channel: SMS
		// sends 1 with code 10002, and voice sends 2 plus the stored sessionId with code 10005;
		// handleResult branches on these codes.
		VerifyCodeParser parser = new VerifyCodeParser();
		Map<String, String> datas = new HashMap<String, String>();
		datas.put("mobile", phone);
		datas.put("verifyCodeType", "2");
		int requestCode;
		if (voice) {
			datas.put("sendType", "2");
			datas.put("sessionId", sessionId);
			requestCode = 10005;
		} else {
			datas.put("sendType", "1");
			requestCode = 10002;
		}
		HttpManager.getInstance().requestJson(
				"https://api.carservice.example:8088/common/sendCode.htm",
				datas, requestCode, serviceHandler, parser,
				getApplicationContext());
	}

	/**
	 * 初始化应用启动后需要的服务
	 */
	private void initAppServices() {
		// Starts location updates on a new LocationHelper; this class keeps no reference to it.
		LocationHelper locationHelper = new LocationHelper(
				getApplicationContext());
		locationHelper.startLocation();
	}

	/**
	 * 状态恢复
	 */
	private void resetButtonStates() {
		// Disables and deselects both the send button and the voice link. Neither becomes tappable
		// until a valid number is typed or a code reply starts the countdown.
		verifyCodeButton.setClickable(false);
		verifyCodeButton.setSelected(false);
		voiceText.setSelected(false);
		voiceText.setClickable(false);
	}

	/**
	 * 校验手机号码
	 */
	private boolean validatePhone() {
		boolean valid = false;
		// Stores the typed number in phone as a side effect, which sendVerifyCode then reads. On
		// empty or malformed input it shows a toast and returns false.
		phone = phoneInput.getText().toString();
		if (TextUtils.isEmpty(phone)) {
			KSApplication.getInstance().showToast(
					getString(R.string.input_phone_number));
		} else if (!AppUtils.isPhoneNumber(phone)) {
			KSApplication.getInstance().showToast(
					getString(R.string.input_correct_phone_number));
		} else {
			valid = true;
		}
		return valid;
	}

	/**
	 * 处理网络请求成功后返回的数据
	 */
	@Override
	protected void handleResult(int requestCode, Object result) {
		// Each case casts result to the model produced by the parser that was passed with that
		// request code.
		super.handleResult(requestCode, result);
		Logger.d("result:" + result);
		switch (requestCode) {

		// 版本检查
		case 100102: {

			UpgradeModel update = (UpgradeModel) result;

			if (update != null) {

				// Type 0 forces the update check and attaches listeners; type 1 goes on to the
				// next branch.
				if ("0".equals(update.type)) {

					UmengUpdateAgent.setUpdateOnlyWifi(false);
					UmengUpdateAgent.forceUpdate(this);
					UmengUpdateAgent.update(this);
					UmengUpdateAgent.forceUpdate(this);
					UmengUpdateAgent.setUpdateListener(new LoginUpdateStatusHandler(this));
					UmengUpdateAgent.setDialogListener(new LoginUpdateResponseHandler(this));

				}

				else if ("1".equals(update.type)|| "0".equals(update.type)) {

						UmengUpdateAgent.setUpdateOnlyWifi(false);

						// The upgrade_mode config parameter is split on semicolons. The listeners
						// are attached only when an entry equals the current version name followed
						// by f; for example, version 2.1 matches the entry 2.1f.
						String mode = MobclickAgent.getConfigParams(this, "upgrade_mode");

						if (!TextUtils.isEmpty(mode)) {
							String[] arr = mode.split(";");
							UmengUpdateAgent.setUpdateOnlyWifi(false);
							UmengUpdateAgent.update(this);
							UmengUpdateAgent.forceUpdate(this);
							for (String m : arr) {
								String currentVersionName="";
								try {
								 // If the version name can't be read it stays empty, and only an
								 // entry consisting of just f would then match.
								 currentVersionName = getVersionName();
								} catch (Exception e1) {
										e1.printStackTrace();
								}
								if (m.equals(currentVersionName + "f")) {
									UmengUpdateAgent.setUpdateListener(new LoginUpdateStatusListener(this));
									UmengUpdateAgent.setDialogListener(new LoginUpdateResponseListener(this));
									break;
								}
							}

						}

				}

			}
			break;

		}
		// 短信验证码
		case 10002: {
			// Status 1 means the code was sent: an inviteCodeStatus of 0 reveals the invite code
			// field, sessionId is stored for the login, and the 60-second countdown starts. Status
			// 3 reports an unknown user, and any other status reports a failed send.
			VerifyCodeModel model = (VerifyCodeModel) result;
			if (model.status == 1) {
				if (model.inviteCodeStatus == 0) {
					codeLayout.setVisibility(View.VISIBLE);
				} else {
					codeLayout.setVisibility(View.GONE);
				}
				sessionId = model.sessionId;
				KSApplication.getInstance().showToast(
						getString(R.string.verification_code_has_sent));
				if (countdownHandler == null) {
					countdownHandler = new CountdownHandler(this);
				}
				countdownHandler
						.sendEmptyMessage(CountdownHandler.START_COUNTDOWN_WHAT);
			} else if (model.status == 3) {
				KSApplication.getInstance().showToast(
						getString(R.string.user_not_exist));
			} else {
				KSApplication.getInstance().showToast(
						getString(R.string.verification_code_failed));
			}
			break;
		}
		// 语音验证码
		case 10005: {
			// A voice success leaves sessionId unchanged, so the one from the SMS reply is reused;
			// it also locks only the voice link.
			VerifyCodeModel model = (VerifyCodeModel) result;
			if (null != model) {
				if (model.status == 1) {
					if (model.inviteCodeStatus == 0) {
						codeLayout.setVisibility(View.VISIBLE);
					} else {
						codeLayout.setVisibility(View.GONE);
					}
					KSApplication.getInstance().showToast(
							getString(R.string.voice_broadcast_successful));
					if (countdownHandler == null) {
						countdownHandler = new CountdownHandler(this);
					}
					countdownHandler
							.sendEmptyMessage(CountdownHandler.START_COUNTDOWN_VOICE_WHAT);
				} else {
					KSApplication.getInstance().showToast(
							getString(R.string.voice_broadcast_failure));
				}
			} else {
				KSApplication.getInstance().showToast(
						getString(R.string.voice_broadcast_failure));
			}
			break;
		}
		// 登录
		case 10003:
		case 10004:

		{

			// Both login codes share this handling. Status "0" means a wrong code; otherwise
			// userInfo.userType decides, with only type 1 accepted and any other type shown a role
			// toast.
			LoginModel loginResult = (LoginModel) result;
			Logger.d("requestCode:" + requestCode + "####result:" + result);
			if (loginResult != null) {

				if ("0".equals(loginResult.status)) {
					KSApplication.getInstance().showToast(
							getString(R.string.verification_code_incorrect));
				} else if (loginResult.userInfo.userType == 1) {
					if (loginResult.userInfo.userCar != null) {
						saveCarInfo(loginResult.userInfo.userCar);
					}

					// 保存用户信息
					UserPrefs.saveUser(this, loginResult.userInfo);
					// Records YES under login_type, which initViews reads back on the next start.
					if (rememberLogin) {
						PrefsUtil.putUserString(this,
								"login_type",
								"YES");
					}
					// 添加推送标签
					HashSet<String> tags = new HashSet<String>();
					tags.add("kstag");
					// Sets the user id as the alias and kstag as the tag, in place of the defaults
					// that initViews set.
					setPushTags(String.valueOf(loginResult.userInfo.id), tags);

					// 统计登录事件
					MobclickAgent.onEvent(this, (this.getResources().getString(R.string.loginAPP)));
					addDevice(String.valueOf(loginResult.userInfo.id),
							AppUtils.getDeviceInfo(),
							AppUtils.getDeviceId(this));
					addChannel(String.valueOf(loginResult.userInfo.id),
							AppUtils.getChannelName(this));

					// The main menu is opened before goBack is called, so the next screen is
					// already started when this one is left.
					KSApplication.getInstance().openActivity(this,
							MainTableMenu.class, null);
					goBack();
				} else {
					KSApplication.getInstance().showToast(
							getString(R.string.role_not_user));
				}
			}
			break;
		}
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_login;
	}

	/**
	 * 处理网络请求失败后返回的错误信息
	 */
	@Override
	protected void handleFailure(int requestCode, Object result) {
		// Failures use the same request codes as handleResult and show one toast per request kind;
		// other codes get no toast here.
		Logger.d("result:" + result);
		super.handleFailure(requestCode, result);
		switch (requestCode) {
		case 10002: {
			KSApplication.getInstance().showToast(
					getString(R.string.verification_code_failed));
			break;
		}
		case 10003:
		case 10004: {
			KSApplication.getInstance().showToast(
					getString(R.string.check_uname_verfication));
			break;
		}
		case 10005: {
			KSApplication.getInstance().showToast(
					getString(R.string.voice_broadcast_failure));
			break;
		}
		case 100102:{
			KSApplication.getInstance().showToast("获取版本信息错误!");
			break;
		}

		}
	}

	/**
	 * 初始化视图View
	 */
	@Override
	public void initViews() {
		
		/** 友盟版本更新 **/
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		UmengUpdateAgent.update(getApplicationContext());
		
		accountInputLayout = findViewById(R.id.login_ll_input_account);
		phoneInput = (ClearEditText) findViewById(R.id.login_cet_input_account);
		passwordInput = (EditText) findViewById(R.id.login_et_input_pwd);
		passwordLayout = findViewById(R.id.login_ll_input_pwd);
		voiceLayout = findViewById(R.id.login_rl_voice);
		voiceText = (TextView) findViewById(R.id.login_tv_voice);
		codeLayout = findViewById(R.id.login_ll_code);
		inviteCodeInput = (EditText) findViewById(R.id.login_et_code);
		userAgreementText = (TextView) findViewById(R.id.login_tv_user_agreement);
		userAgreementText.setText(Html
				.fromHtml(getString(R.string.login_user_agreement)));

		verifyCodeButton = (Button) findViewById(R.id.login_bt_verifyCode);
		resetButtonStates();
		loginAction = findViewById(R.id.login_tv_action);

		qqLoginView = findViewById(R.id.login_rl_action_qq);
		alipayLoginView = findViewById(R.id.login_rl_action_zfb);

		/**
		 * 是否记住登录状态
		 */
		String loginType = PrefsUtil.getUserString(this,
				"login_type");
		loginType = loginType.trim();
		if (loginType.equals("YES")) {
			rememberLogin = true;
		} else {
			rememberLogin = true;
		}

		String channel = null;
		try {
			ApplicationInfo info = getPackageManager().getApplicationInfo(
					getPackageName(), PackageManager.GET_META_DATA);
			// The channel is read from manifest meta-data under the key named by the EXCETION
			// string. If the package lookup fails, channel stays null and no crash handler is
			// installed.
			channel = info.metaData.getString(getString(R.string.EXCETION));
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		/**
		 * 特定渠道开启异常捕获
		 */
		if (!TextUtils.isEmpty(channel)
				&& channel.equals(getString(R.string.NEED))) {
			// Installed as the default handler for every thread in the process.
			Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(
					getApplicationContext()));
		}

		initAppServices();

		// Applies the starting mode; useVerifyCode begins as true, so the screen opens in code
		// mode.
		showVerifyCodeInput(useVerifyCode);

		// 获取屏幕的宽高
		ScreenUtil.saveScreenSize(this);

		// Sets the default alias and tag before any user is known.
		setPushTags(null, null);

		// Runs after all setup above; if a stored session is found, it leaves this screen at once.
		checkLoginState();

	}
	
	/**
	 * Throws if the package can't be found; the only caller catches that and falls back to an
	 * empty name.
	 */
	private String getVersionName() throws Exception {
		// 获取packagemanager的实例
		PackageManager packageManager = getPackageManager();
		// getPackageName()是你当前类的包名
		PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(),
				0);
		return packInfo.versionName;
	}

	/**
	 * 检查是否处于登录状态
	 */
	private void checkLoginState() {
		Logger.d("deviceId:" + AppUtils.getDeviceId(getApplication())
				+ "####channel:" + AppUtils.getChannelName(getApplicationContext())
				+ "####deviceInfo:" + AppUtils.getDeviceInfo());

		// A stored token and user id together count as logged in. If either is missing, the
		// login_type flag is cleared so that it is not left set without a session.
		if (rememberLogin) {
			String userToken = PrefsUtil.getUserString(this, "token");
			String userId =PrefsUtil.getUserString(this, "user_id");
			if (TextUtils.isEmpty(userToken) || TextUtils.isEmpty(userId)) {
				PrefsUtil.putUserString(this, "login_type", "");
			} else {
				KSApplication.getInstance().openActivity(this,
						MainTableMenu.class, null);
				goBack();
			}
		}
	}

	@Override
	public void initListeners() {
		loginAction.setOnClickListener(this);
		qqLoginView.setOnClickListener(this);
		alipayLoginView.setOnClickListener(this);
		verifyCodeButton.setOnClickListener(this);
		voiceText.setOnClickListener(this);
		userAgreementText.setOnClickListener(this);
		findViewById(R.id.login_tv_switch).setOnClickListener(this);
		// Re-evaluates the whole field after every edit, enabling the send button only for a
		// non-empty, valid number.
		phoneInput.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(final Editable et) {
				String typedPhone = phoneInput.getText().toString();
				if (!TextUtils.isEmpty(typedPhone)) {
					if (AppUtils.isPhoneNumber(typedPhone)) {
						verifyCodeButton.setClickable(true);
						verifyCodeButton.setSelected(true);
					} else {
						verifyCodeButton.setClickable(false);
						verifyCodeButton.setSelected(false);
					}
				} else {
					verifyCodeButton.setClickable(false);
					verifyCodeButton.setSelected(false);
				}
			}
		});

	}

	/**
	 * 初始化顶部标题
	 */
	@Override
	protected void initTitleViews() {
		TextView titleText = (TextView) findViewById(R.id.title_tv_name);
		titleText.setText(this.getResources().getString(R.string.title_login));
	}

	/**
	 * 处理点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.login_bt_verifyCode:
			// Both send paths validate first, because validatePhone fills the phone field that
			// sendVerifyCode reads.
			if (validatePhone()) {
				sendVerifyCode(false);
			}
			break;

		case R.id.login_tv_voice:
			if (validatePhone()) {
				sendVerifyCode(true);
			}
			break;

		// 登录
		case R.id.login_tv_action: {
			// Checks run in order: empty number, malformed number, then an empty code in code
			// mode. The empty password check for password mode happens further down.
			String username = phoneInput.getText().toString();
			String password = passwordInput.getText().toString();
			if (TextUtils.isEmpty(username)) {
				KSApplication.getInstance().showToast(
						getString(R.string.input_phone_number));
			} else if (!AppUtils.isPhoneNumber(username)) {
				KSApplication.getInstance().showToast(
						getString(R.string.input_correct_phone_number));
			} else if (TextUtils.isEmpty(password) && useVerifyCode) {
				KSApplication.getInstance().showToast(
						getString(R.string.input_verification_code));
			} else {
				// deviceId is filled from the push_channel client config, and devType is fixed at
				// 3.
				String pushChannel = UserPrefs.getClientConfig(this,
						"push_channel");
				Map<String, String> datas = new HashMap<String, String>();
				datas.put("mobile", username);
				datas.put("deviceId", pushChannel);
				datas.put("devType", "3");
				String httpsUrl = null;
				if (useVerifyCode) {
					if (TextUtils.isEmpty(password)) {
						KSApplication.getInstance().showToast(
								getString(R.string.input_random_code));
						return;
					} else {
						// sessionId comes from the SMS reply; if no reply arrived, the map holds
						// null for it.
						datas.put("sessionId", sessionId);
						datas.put("verifyCode", password);
						/*** 推荐码 **/
						if (!TextUtils.isEmpty(inviteCodeInput.getText()
								.toString())) {
							System.out.println(inviteCodeInput.getText()
									.toString());
							datas.put("inviteCode", inviteCodeInput.getText()
									.toString());
						}
						httpsUrl = "https://api.carservice.example:8088/common/loginByVerifyCode.htm";
					}
				} else {
					if (TextUtils.isEmpty(password) && !useVerifyCode) {
						KSApplication.getInstance().showToast(
								getString(R.string.input_passwrod));
						return;
					}
					httpsUrl = "https://api.carservice.example:8088/common/loginByPassword.htm";
					// The password is passed through PasswordEncoder before it is put in the map;
					// the raw text is not added.
					datas.put("password", PasswordEncoder.encode(password));

				}

				// Both login modes use request code 10003, so handleResult treats them in the same
				// case.
				HttpManager.getInstance().requestJson(httpsUrl, datas,
						10003, serviceHandler,
						new LoginParser(), getApplicationContext());
			}
			break;
		}

		// 切换验证码登录和密码登录
		case R.id.login_tv_switch:
			// Flips the mode and reapplies the matching field type, hint and visibility.
			useVerifyCode = !useVerifyCode;
			showVerifyCodeInput(useVerifyCode);
			break;

		// 用户协议
		case R.id.login_tv_user_agreement: {
			Bundle bundle = new Bundle();
			bundle.putInt(AppConstants.WEB_LOAD, 10046);
			KSApplication.getInstance().openActivity(this,
					ExerciseWebActivity.class, bundle);
			break;
		}
		}
	}

	/**
	 * Runs the resend countdown, driven by messages from handleResult. START resets the counter to
	 * 60 and enables the voice link; RUN ticks once a second by reposting itself with a 1000 ms
	 * delay; START_VOICE disables the voice link. It is built without a looper argument, so it
	 * runs on the looper of the thread that created it.
	 */
	class CountdownHandler extends Handler {

		private final WeakReference<LoginActivity> activityRef;

		public static final int START_COUNTDOWN_WHAT = 10006;

		public static final int RUN_COUNTDOWN_WHAT = 10007;

		public static final int START_COUNTDOWN_VOICE_WHAT = 10008;

		public CountdownHandler(LoginActivity activity) {
			activityRef = new WeakReference<LoginActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {

			if (activityRef != null) {
				switch (msg.what) {
				case START_COUNTDOWN_WHAT:
					// For example, 60 is shown now, and the first RUN message one second later
					// shows 59.
					countdown = 60;
					verifyCodeButton.setSelected(false);
					verifyCodeButton.setClickable(false);
					verifyCodeButton.setText(String.format(
							getString(R.string.countdown_seconds), countdown));
					voiceText.setSelected(true);
					voiceText.setClickable(true);
					sendEmptyMessageDelayed(RUN_COUNTDOWN_WHAT, 1000);
					break;
				case RUN_COUNTDOWN_WHAT:
					countdown--;
					// When the counter reaches 0, no further RUN is posted, the counter is reset
					// to 60 for the next send, and the button gets its send label and click back.
					if (countdown > 0) {
						verifyCodeButton
								.setText(String.format(
										getString(R.string.countdown_seconds),
										countdown));
						sendEmptyMessageDelayed(RUN_COUNTDOWN_WHAT, 1000);
					} else {
						countdown = 60;
						verifyCodeButton.setSelected(true);
						verifyCodeButton.setClickable(true);
						verifyCodeButton
								.setText(getString(R.string.send_verification_code));
					}
					break;

				case START_COUNTDOWN_VOICE_WHAT:
					// Only the voice link is locked here; the next START message re-enables it.
					voiceText.setSelected(false);
					voiceText.setClickable(false);
					break;

				}
			}

		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Removes this activity from the application's list after the default back handling.
		KSApplication.getInstance().removeActivity(this);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Restores the id only when one was saved, since onSaveInstanceState skips empty ids; an
		// absent key leaves sessionId as it is.
		String savedSessionId = savedInstanceState.getString("sessionId", "");
		if (!TextUtils.isEmpty(savedSessionId)) {
			sessionId = savedSessionId;
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (!TextUtils.isEmpty(sessionId)) {
			outState.putString("sessionId", sessionId);
		}
	}

}
