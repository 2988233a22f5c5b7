/*
 * Edits an existing car or adds a new one. The form is prefilled from a car passed in the intent,
 * and the model, color, plate-region and year-pattern screens report back through onActivityResult
 * into carId, colorId, colorName and carPlace. The save click validates the form and posts an
 * update (request 10015) or an add (request 10014). handleResult then caches a type-1 car and
 * routes onward by the "from" extra: some origins open a Fix activity and close this screen
 * directly, while others return an intent through setResult. The listeners in initListeners need
 * the views found in initViews and initTitleViews to be non-null.
 */
package com.kuaishou.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kuaishou.application.KSApplication;
import com.kuaishou.client.R;
import com.kuaishou.model.ColorModel;
import com.kuaishou.model.MyCarModel;
import com.kuaishou.net.HttpManager;
import com.kuaishou.parser.MyCarParser;
import com.kuaishou.util.CarCache;
import com.kuaishou.util.Logger;
import com.kuaishou.util.PrefsUtil;
import com.kuaishou.view.base.HomeFragment;
import com.kuaishou.view.common.ProgeressMiles;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 车辆信息 / 添加车辆
 * 
 * @ClassName: CarInfoActivity
 * 
 */
public class CarInfoActivity extends BaseActivity implements View.OnClickListener {

	private RelativeLayout carLayout;
	private TextView carNameView;
	private RelativeLayout colorLayout;
	private TextView colorView;
	private EditText plateNumberEdit;
	private String plateNumber;
	private ProgeressMiles milesProgress;
	private TextView saveView;
	private TextView placeView;
	private TextView leftTitleText;
	private View leftTitleLayout;
	private MyCarModel myCar;
	/**
	 * Origin tag from the "from" extra. It is compared with a simple class name, or with
	 * HomeFragment's simple name joined to a Fix activity's simple name. It decides which fields
	 * save requires and where the screen navigates after a successful request.
	 */
	private String fromPage;
	private RelativeLayout patternLayout;
	private TextView patternView;



	/**
	 * Read from user prefs in initViews and sent with every request from this screen.
	 */
	private String userId;
	private String token;

	@Override
	public int getLayoutId() {
		return R.layout.activity_car_info;
	}

	/**
	 * 车辆类型为1时缓存
	 * 
	 * @Title: cacheMyCar
	 * @return void 返回类型
	 */
	private void cacheMyCar(MyCarModel myCar) {

		// Only type-1 cars are remembered; a null car or any other type leaves prefs and cache
		// untouched.
		if (myCar == null || myCar.getType() != 1) {
			return;
		}

		int carId = myCar.getId();

		// The car's id is stored as the user's "my_car" and also used as the CarCache key, so both
		// lookups use the same string.
		PrefsUtil.putUserString(this, "my_car", String.valueOf(carId));

		CarCache carCache = CarCache.getInstance(this.getApplicationContext());
		carCache.put(String.valueOf(carId), myCar);

	}

	@Override
	protected void handleResult(int requestCode, Object data) {

		// This default intent is what setResult receives for request codes not handled below.
		Intent intent = new Intent();

		switch (requestCode) {
		case 10014:
			KSApplication.getInstance().showToast("添加成功!");

			// The replacement intent is only passed to setResult, never started; its "myCar" extra
			// hands the saved car back to the caller.
			intent = new Intent(this, SelectCarSeriesActivity.class);
			myCar = (MyCarModel) data;

			cacheMyCar(myCar);

			/* 如果是主页洗车或在服务页面，进入则进入选择服务流程 */
			if (!TextUtils.isEmpty(fromPage)) {
				if (HomeWashActivity.class.getSimpleName().equals(fromPage)) {
					intent.putExtra("myCar", myCar);

				} else if (FixHomeActivity.class.getSimpleName()
						.equals(fromPage)) {

					intent.putExtra("myCar", myCar);

				} else if ((HomeFragment.class.getSimpleName()
						+ FixShopActivity.class.getSimpleName())
						.equals(fromPage)) {

					// For this origin, the car-selection screens still open are finished and
					// FixShopActivity is opened. This screen then closes through goBack without
					// setting a result.
					KSApplication.getInstance().finishActivity(SelectCarSeriesActivity.class);
					KSApplication.getInstance().finishActivity(ChooseCarActivity.class);

					KSApplication.getInstance().openActivity(this, FixShopActivity.class, null);
					goBack();
					return;

				} else if ((HomeFragment.class.getSimpleName()
						+ FixHomeActivity.class.getSimpleName())
						.equals(fromPage)) {

					KSApplication.getInstance().finishActivity(SelectCarSeriesActivity.class);
					KSApplication.getInstance().finishActivity(ChooseCarActivity.class);

					KSApplication.getInstance().openActivity(this, FixHomeActivity.class, null);
					goBack();
					return;
				}
			}

			break;

		case 10015:

			KSApplication.getInstance().showToast("修改信息成功!");
			myCar = (MyCarModel) data;

			cacheMyCar(myCar);

			intent = new Intent(this, MyCarActivity.class);

			// Unlike the add case, these home-fragment routes open the Fix activity without first
			// finishing the selection screens.
			if ((HomeFragment.class.getSimpleName() + FixShopActivity.class
					.getSimpleName()).equals(fromPage)) {

				KSApplication.getInstance().openActivity(this, FixShopActivity.class, null);
				goBack();
				return;

			} else if ((HomeFragment.class.getSimpleName() + FixHomeActivity.class
					.getSimpleName()).equals(fromPage)) {

				KSApplication.getInstance().openActivity(this, FixHomeActivity.class, null);
				goBack();
				return;

			} else if (FixHomeActivity.class.getSimpleName().equals(fromPage)) {

				intent.putExtra("myCar", myCar);
			}
			break;

		default:
			break;
		}

		// Every path that reaches here uses RESULT_CANCELED, so a caller can tell success only
		// from the intent's extras.
		setResult(Activity.RESULT_CANCELED, intent);

		goBack();
	}

	private void setPlate(String plateStr) {

		// Plates of one character or fewer are ignored. Example: "AB12345" puts "A" in the region
		// view and "B12345" in the edit box.
		if (TextUtils.isEmpty(plateStr) || plateStr.length() <= 1) {
			return;
		}
		placeView.setText(plateStr.subSequence(0, 1));
		plateNumberEdit.setText(plateStr.substring(1));
	}

	@Override
	public void initViews() {

		fromPage = getIntent().getStringExtra("from");

		userId = PrefsUtil.getUserString(this, "user_id");
		token = PrefsUtil.getUserString(this, "token");

		myCar = (MyCarModel) getIntent().getSerializableExtra("myCar");

		carLayout = (RelativeLayout) this.findViewById(R.id.car_rl_car);
		carNameView = (TextView) this.findViewById(R.id.car_tv_car);
		colorLayout = (RelativeLayout) this.findViewById(R.id.car_rl_color);
		colorView = (TextView) this.findViewById(R.id.car_tv_color);
		plateNumberEdit = (EditText) this.findViewById(R.id.car_et_number);
		milesProgress = (ProgeressMiles) this.findViewById(R.id.car_pm_miles);
		saveView = (TextView) this.findViewById(R.id.car_tv_save);
		placeView = (TextView) this.findViewById(R.id.car_tv_place);

		patternLayout = (RelativeLayout) this
				.findViewById(R.id.car_rl_year_pattern);
		patternView = (TextView) this.findViewById(R.id.car_tv_year_pattern);

		/** 初始化车辆信息 **/
		if (myCar != null) {

			// Copies the passed car into the form state. A nonzero myCarId later makes save send
			// an update instead of an add.
			carNum = myCar.getCarNum();
			carId = myCar.getCarId();
			myCarId = myCar.getId();
			colorName = myCar.getColorName();
			colorId = myCar.getColorId();
			carNameView.setText(myCar.getTopCarName() + myCar.getTowCarName());
			colorView.setText(myCar.getColorName());

			if (!"0".equals(myCar.getMileage())) {
			}

			setPlate(myCar.getCarNum());

			/** 在编辑车辆信息时，如果车型不为空，则默认填上 **/
			if (!TextUtils.isEmpty(myCar.getCarName())
					&& !myCar.getCarName().equals(myCar.getTowCarName())) {

				// The pattern is prefilled only when the car name is non-empty and differs from
				// getTowCarName().
				patternView.setText(myCar.getCarName());
			}
		}
	}

	@Override
	protected void handleFailure(int requestCode, Object data) {
		// The base handling runs first; the toast then tells the user whether the add or the
		// update failed.
		super.handleFailure(requestCode, data);

		switch (requestCode) {
		case 10014:
			KSApplication.getInstance().showToast("添加失败!");
			break;
		case 10015:
			KSApplication.getInstance().showToast("修改信息失败!");
			break;
		default:
			break;
		}
	}

	@Override
	public void initListeners() {

		// These fields are null unless initViews and initTitleViews have already run.
		leftTitleText.setOnClickListener(this);
		leftTitleLayout.setOnClickListener(this);
		carLayout.setOnClickListener(this);
		colorLayout.setOnClickListener(this);
		saveView.setOnClickListener(this);
		placeView.setOnClickListener(this);
		patternLayout.setOnClickListener(this);
	}

	@Override
	protected void initTitleViews() {
		leftTitleLayout = this.findViewById(R.id.title_rl_left);
		leftTitleText = (TextView) this.findViewById(R.id.title_tv_left);
		leftTitleText.setBackgroundResource(R.drawable.title_back);
		TextView titleName = (TextView) this.findViewById(R.id.title_tv_name);
		titleName.setText(R.string.car_info);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A sub-screen closed without data leaves the form unchanged.
		if (data == null) {
			return;
		}

		switch (requestCode) {
		// Codes 1048609 to 1048612 match the ones onClick uses for color, plate region, model and
		// year pattern.
		case 1048609:
			ColorModel colorModel = (ColorModel) data
					.getSerializableExtra("color");

			colorName = colorModel.colorName;
			colorId = colorModel.colorId;

			// Keeps the passed-in car's color in step with the form.
			if (myCar != null) {
				myCar.setColorId(colorId);
				myCar.setColorName(colorName);
			}

			colorView.setText(colorName);

			break;

		case 1048610:

			carPlace = data.getStringExtra("carPlace");
			if (!TextUtils.isEmpty(carPlace)) {
				placeView.setText(carPlace);
			}
			break;

		case 1048611:

			MyCarModel model = (MyCarModel) data.getSerializableExtra("myCar");

			if (model != null) {
				if (myCar != null) {
					// A new model replaces carId and clears the pattern text, so a pattern picked
					// for the previous model is not shown next to the new one.
					myCar.setCarId(model.getCarId());
				}

				carId = model.getCarId();
				carNameView.setText(model.getTopCarName()
						+ model.getTowCarName());

				patternView.setText("");
			}

			break;
		case 1048612:

			/** 从年款对象中，取得carId **/
			model = (MyCarModel) data.getSerializableExtra("CarParrern");

			if (model != null) {

				// The chosen pattern's carId replaces the one from the model choice, and save
				// sends this value.
				patternView.setText(model.getName());

				/** 当选择年款后，重置carId **/
				carId = model.getCarId();
			}

			Logger.d(String.valueOf(model));
			break;
		}

	}

	/**
	 * Form state filled from the intent and the sub-screens. A carId or colorId of 0 means nothing
	 * has been chosen yet.
	 */
	private String carNum;
	private int carId;
	private String carPlace;
	private int myCarId;
	private int colorId;
	private String colorName;
	private String mileage;
	private String carDisplacement;

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.title_rl_left:
		case R.id.title_tv_left:
			goBack();
			break;

		case R.id.car_rl_car: /** 选择车型 **/

			Intent intent = new Intent(this, ChooseCarActivity.class);

			// Passes this class's simple name as the "from" extra.
			intent.putExtra("from", CarInfoActivity.class.getSimpleName());

			startActivityForResult(intent, 1048611);

			break;

		case R.id.car_rl_color: /** 选择车辆颜色 **/

			intent = new Intent(this, SelectCarColorActivity.class);
			startActivityForResult(intent, 1048609);

			break;

		case R.id.car_tv_place: /** 设置车牌 **/

			intent = new Intent(this, SelectCarPlaceActivity.class);

			startActivityForResult(intent, 1048610);

			break;

		case R.id.car_rl_year_pattern: /** 选择年款 **/

			// Patterns are requested by the first six digits of carId. Example: carId 1234567
			// sends "123456", while 0 gives "0", which fails the length check and shows the
			// prompt.
			Logger.d(String.valueOf(myCar));

			/** 年款按车系(车型id前6位)查询，未选车型时先选车型 **/
			if (String.valueOf(carId).length() < 6) {
				KSApplication.getInstance().showToast("请先选择车型");
				return;
			}
			intent = new Intent(this, SelectCarPatternActivity.class);
			intent.putExtra("carId",
					String.valueOf(carId).substring(0, 6));

			startActivityForResult(intent, 1048612);
			break;

		case R.id.car_tv_save: /** 保存 **/

			/** 1.车牌基本信息 **/
			plateNumber = plateNumberEdit.getText().toString().trim();
			// The region text and the typed number are joined. Region "A" plus "B12345" gives 7
			// characters, the minimum accepted below.
			carPlace = placeView.getText().toString().trim();
			// Miles from the progress view are truncated to an integer string; 1234.9 becomes
			// "1234".
			mileage = String.valueOf((int) milesProgress.getMiles());
			carDisplacement = patternView.getText().toString().trim();

			String plateNumberAll = carPlace + plateNumber;

			/** 车牌号至少7位 **/
			if (TextUtils.isEmpty(plateNumberAll) || plateNumberAll.length() < 7) {
				KSApplication.getInstance().showToast("请输入正确的车牌号");
				return;
			}

			// A colorId of 0 means no color came from either the passed car or the color screen.
			if (colorId == 0) {
				KSApplication.getInstance().showToast("请选择车辆颜色");
				return;
			}

			/** 如果是从服务界面进,则要检查是否填写了车辆的里程，排量 **/
			if ((HomeFragment.class.getSimpleName() + FixHomeActivity.class
					.getSimpleName()).equals(fromPage)
					|| (HomeFragment.class.getSimpleName() + FixShopActivity.class
							.getSimpleName()).equals(fromPage)
					|| FixHomeActivity.class.getSimpleName().equals(fromPage)) {

				// For service-flow origins, a pattern and a mileage from 1 to 500000 are required.
				// Other origins also accept 0.
				if (TextUtils.isEmpty(carDisplacement)) {
					KSApplication.getInstance().showToast("请选择车辆排量");
					return;

				}

				/** 车辆里程判断规则,单位Km,为正整数,且不超过50万km **/
				int mile = Integer.valueOf(mileage);
				if (TextUtils.isEmpty(mileage) || mile <= 0 || mile > 500000) {
					KSApplication.getInstance().showToast("请输入合法的里程数1-500000km");
					return;
				}

			} else {

				int mile = Integer.valueOf(mileage);
				if (!TextUtils.isEmpty(mileage)) {
					/** 车辆里程不能为负,且不超过50万km */
					if (mile < 0 || mile > 500000) {
						KSApplication.getInstance()
								.showToast("请输入合法的里程数1-500000km");
						return;
					}
				}
			}

			// One parser handles both responses; request code 10014 or 10015 tells handleResult
			// which call finished.
			MyCarParser carRequest = new MyCarParser();

			/** 1. 如果myCar ID不为空，则表示要对车辆进行修改 **/
			if (myCarId != 0) {

				/** 2. 修改车辆信息 **/
				Map<String, String> params = new HashMap<String, String>();
				params.put("token", token);
				params.put("userId", userId);
				params.put("id", String.valueOf(myCarId));
				// The whole plate is upper-cased with the default locale before sending.
				params.put("carNum", plateNumberAll.toUpperCase(Locale
						.getDefault()));
				params.put("carId", String.valueOf(carId));
				params.put("colorId", String.valueOf(colorId));
				params.put("mileage", mileage);

				HttpManager.getInstance().requestJson(
						"https://api.carservice.example:8088/customer/myCar/updateUserCar.htm", params,
						10015, serviceHandler,
						carRequest, getApplicationContext());

			} else {
				/** 如果没有车辆id，则新增车辆 **/
				Map<String, String> params = new HashMap<String, String>();
				params.put("token", token);
				params.put("userId", userId);
				params.put("carNum", plateNumberAll.toUpperCase(Locale
						.getDefault()));
				params.put("carId", String.valueOf(carId));

				params.put("colorId", String.valueOf(colorId));

				params.put("mileage", mileage);

				HttpManager.getInstance().requestJson(
						"https://api.carservice.example:8088/customer/myCar/addMyCar.htm", params,
						10014, serviceHandler,
						carRequest, getApplicationContext());
			}

			break;

		}
	}

	/**
	 * 1. 设置里程数
	 * 
	 * @Title: OnWindowFocusChanged
	 * @return void 返回类型
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		// Mileage is pushed to the progress view once the window gains focus. getMileage must hold
		// a parseable number, or parseDouble throws.
		if (hasFocus) {
			if (myCar != null) {
				milesProgress
						.setMiles(Double.parseDouble(myCar.getMileage()));
			}
		}
	}

}
