/*
 * Confirms a maintenance order before payment. initViews binds the views, then loadOrderIntent
 * reads the items, prices, car and shop passed in the launching Intent and fills the screen, and
 * showCarInfo shows the stored car. The contact name and phone come back from NameActivity and
 * PhoneActivity through onActivityResult, and the appointment time is written into timeView by a
 * date-time picker. Tapping pay checks these fields and posts the order under task id 10005.
 * handleResult then opens PayActivity with the returned order id and the discounted price, and
 * closes this screen.
 */
package com.kuaishou.view.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kuaishou.application.KSApplication;
import com.kuaishou.client.AppConstants;
import com.kuaishou.client.R;
import com.kuaishou.model.CommoModel;
import com.kuaishou.model.MapLatLong;
import com.kuaishou.model.MyCarModel;
import com.kuaishou.model.ShopMapModel;
import com.kuaishou.model.StartOrderModel;
import com.kuaishou.net.HttpManager;
import com.kuaishou.parser.StartOrderParser;
import com.kuaishou.util.AppNavigator;
import com.kuaishou.util.AppUtils;
import com.kuaishou.util.CarCache;
import com.kuaishou.util.DateTimePickerDialog;
import com.kuaishou.util.DateUtil;
import com.kuaishou.util.Logger;
import com.kuaishou.util.PrefsUtil;
import com.kuaishou.util.ScreenUtil;
import com.kuaishou.view.adapter.CommoAdapter;
import com.kuaishou.view.custom.image.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 小保养订单确认Activity
 */
public class UpkeepItemActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Set only from onActivityResult; the pay button refuses to submit while it is empty.
	 */
	private String name; // 联系人姓名
	/**
	 * Starts as the stored user phone in loadOrderIntent and may be replaced by onActivityResult;
	 * sent as markTel.
	 */
	private String phone; // 联系人电话
	/**
	 * Taken from the id of the shopModel extra; it stays null when that extra is absent and is
	 * then sent as null.
	 */
	private String busId; // 商家id
	private TextView backView; // 返回按钮
	private ImageView carLogoView; // 车标图片
	private TextView carNameView; // 车名
	private TextView mileageView; // 车辆公里数
	private RelativeLayout optionsLayout; // 选择服务项目
	private RelativeLayout nameLayout; // 昵称
	private TextView nameView; // 昵称内容
	private RelativeLayout phoneLayout; // 电话
	private TextView phoneView; // 电话内容
	private RelativeLayout timeLayout; // 时间
	private RelativeLayout locationLayout; // 地址
	private TextView timeView; // 时间内容
	private TextView payView; // 支付
	private TextView favourablePriceView; // 优惠价钱
	private TextView marketPriceView; // 市场价钱
	private ListView orderListView; // 订单信息
	private TextView shopNameView; // 商家名称
	private ImageLoader imageLoader;
	/**
	 * Rebuilt from the orderList extra each time loadOrderIntent runs; it backs the CommoAdapter
	 * on orderListView.
	 */
	private List<CommoModel> orderItems;
	private String userId; // 用户id
	private String token; // 用户token
	private String carId; // 车辆id
	/**
	 * Received from the Intent and passed through unchanged as commentIds in the order request.
	 */
	private String commentIds; // 保养项目id
	/**
	 * Required: an empty value closes the screen in loadOrderIntent. It is shown as the discounted
	 * price, sent as payMoney and forwarded to PayActivity.
	 */
	private String fprice; // 优惠价格
	private String mprice; // 市场价格

	/**
	 * 显示车辆信息
	 */
	private void showCarInfo() {
		// 显示用户车辆信息
		MyCarModel myCar = AppNavigator.getMyCar(this);
		// With no stored car the header keeps its layout defaults.
		if (myCar != null) {
			carNameView.setText(myCar.getTopCarName() + " "
					+ myCar.getTowCarName());
			mileageView.setText(myCar.getMileage() + "Km");
			// The default drawable shows until the loader finishes, and stays if the picture
			// cannot be loaded.
			carLogoView.setImageResource(R.drawable.default_car_small);
			imageLoader.displayImage(myCar.getPic(), carLogoView, true);
		}
	}

	/**
	 * 加载应用意图
	 */
	private void loadOrderIntent() {
		Intent intent = getIntent();
		commentIds = intent.getStringExtra("commentIds");
		carId = intent.getStringExtra("carId");
		fprice = intent.getStringExtra("fprice");
		mprice = intent.getStringExtra("mprice");
		// Without the discounted price nothing can be paid, so the screen shows a toast and closes
		// instead of filling the views.
		if (TextUtils.isEmpty(fprice)) {
			KSApplication.getInstance().showToast(
					getString(R.string.incomplete_data));
			this.goBack();
		} else {
			// 获取订单项目
			if (orderItems != null && orderItems.size() > 0) {
				orderItems.clear();
			} else {
				orderItems = new ArrayList<CommoModel>();
			}
			ArrayList<String> commoList = intent
					.getStringArrayListExtra("orderList");
			// Each entry is a comma-separated line of type name, item name, count and unit; for
			// example "A,B,2,L" gives count 2 and unit L. A count that is not an integer makes
			// Integer.parseInt throw NumberFormatException.
			for (String orderLine : commoList) {
				CommoModel commoModel = new CommoModel();
				String[] commoStr = orderLine.split(",");
				commoModel.setCommoTypeName(commoStr[0]);
				commoModel.setName(commoStr[1]);
				commoModel.setCommNum(Integer.parseInt(commoStr[2]));
				commoModel.unitName = commoStr[3];
				orderItems.add(commoModel);
			}
			CommoAdapter adapter = new CommoAdapter(getApplicationContext(),
					orderItems);
			orderListView.setAdapter(adapter);
			// Called after setAdapter so the height is measured from the items just set.
			ScreenUtil.setListViewHeight(orderListView);
			// 联系人电话
			phone = PrefsUtil.getUserString(this, "phone");
			if (!TextUtils.isEmpty(phone)) {
				phoneView.setText(phone);
			}
			// 获取商家名称
			ShopMapModel mapModel = (ShopMapModel) getIntent()
					.getSerializableExtra("shopModel");
			if (mapModel != null) {
				shopNameView.setText(String.format(getString(R.string.shop_name),
						mapModel.busName));
				busId = String.valueOf(mapModel.id);
			}
			favourablePriceView.setText(String.format(getString(R.string.favourable_price),
					fprice));
			marketPriceView.setText(String.format(getString(R.string.market_price), mprice));
			// Both flags are passed together because setFlags replaces the whole flag set; the
			// market price is drawn struck through and anti-aliased.
			marketPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); // 中划线
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_upkeep_item;
	}

	@Override
	protected void handleResult(int taskId, Object result) {
		super.handleResult(taskId, result);
		switch (taskId) {
		// Matches the task id given to requestJson when the order is posted from onClick.
		case 10005:
			AppConstants.PAY_CODE_A = 10035;
			StartOrderModel startOrder = (StartOrderModel) result;
			Bundle bundle = new Bundle();
			bundle.putString("orderId", startOrder.orderId);
			// The amount to pay is the discounted price from the launching Intent, not a value
			// taken from the server reply.
			bundle.putString("payMoney", fprice);
			KSApplication.getInstance().openActivity(this, PayActivity.class,
					bundle);
			// Closes this screen once payment has been started.
			this.goBack();
			break;
		default:
			break;
		}
	}

	@Override
	public void initViews() {
		// Cached here; onClick reloads them if they were empty at this point.
		userId = PrefsUtil.getUserString(this, "user_id");
		token = PrefsUtil.getUserString(this, "token");
		carLogoView = (ImageView) this.findViewById(R.id.upkeep_civ_logo);
		carNameView = (TextView) this.findViewById(R.id.upkeep_tv_car);
		mileageView = (TextView) this.findViewById(R.id.upkeep_tv_mileage);
		optionsLayout = (RelativeLayout) this.findViewById(R.id.upkeep_rl_opotions);
		nameLayout = (RelativeLayout) this.findViewById(R.id.upkeep_rl_name);
		nameView = (TextView) this.findViewById(R.id.upkeep_tv_name);
		phoneLayout = (RelativeLayout) this.findViewById(R.id.upkeep_rl_phone);
		phoneView = (TextView) this.findViewById(R.id.upkeep_tv_phone);
		timeLayout = (RelativeLayout) this.findViewById(R.id.upkeep_rl_time);
		locationLayout = (RelativeLayout) this.findViewById(R.id.upkeep_rl_location);
		timeView = (TextView) this.findViewById(R.id.upkeep_tv_time);
		favourablePriceView = (TextView) this.findViewById(R.id.unkeep_tv_fprice);
		marketPriceView = (TextView) this.findViewById(R.id.unkeep_tv_mprice);
		orderListView = (ListView) this.findViewById(R.id.upkeep_lv_order);
		shopNameView = (TextView) this.findViewById(R.id.upkeep_tv_shopname);
		payView = (TextView) this.findViewById(R.id.unkeep_tv_pay);
		// The address row is hidden, and initListeners attaches no listener to it.
		locationLayout.setVisibility(View.GONE);
		imageLoader = ImageLoader.getInstance(this);
		// Must run after every view above is bound, because it writes into the list, phone, shop
		// and price views.
		this.loadOrderIntent();
		this.showCarInfo();
	}

	@Override
	protected void handleFailure(int taskId, Object failResult) {
		super.handleFailure(taskId, failResult);
		switch (taskId) {
		case 10005:
			KSApplication.getInstance().showToast(
					getString(R.string.Ssend_order_failed));
			break;
		}
	}

	@Override
	public void initListeners() {
		// backView is assigned in initTitleViews, so that method must have run before this one.
		backView.setOnClickListener(this);
		nameLayout.setOnClickListener(this);
		phoneLayout.setOnClickListener(this);
		timeLayout.setOnClickListener(this);
		optionsLayout.setOnClickListener(this);
		payView.setOnClickListener(this);
	}

	@Override
	protected void initTitleViews() {
		backView = (TextView) this.findViewById(R.id.title_tv_left);
		backView.setBackgroundResource(R.drawable.title_back);
		((TextView) this.findViewById(R.id.title_tv_name))
				.setText(R.string.title_activity_upkeep_item);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Logger.debug("requestCode" + requestCode);
		// A null data Intent only shows a toast; name and phone keep their earlier values.
		if (data == null) {
			KSApplication.getInstance().showToast(
					getString(R.string.please_add_info));
		} else {
			switch (requestCode) {
			// Request codes 10000 and 10001 are the ones passed to startActivityForResult in
			// onClick.
			case 10000: // 姓名
				name = data.getStringExtra("name");
				if (TextUtils.isEmpty(name)) {
					KSApplication.getInstance().showToast(
							getString(R.string.get_name_failure));
				} else {
					nameView.setText(name);
				}
				break;
			case 10001: // 电话
				phone = data.getStringExtra("phone");
				if (TextUtils.isEmpty(phone)) {
					KSApplication.getInstance().showToast(
							getString(R.string.get_phone_failure));
				} else {
					phoneView.setText(phone);
				}
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_tv_left: // 返回
			this.goBack();
			break;
		case R.id.upkeep_rl_opotions: // 选择更多服务
			// 更多服务
			KSApplication.getInstance().openActivity(this,
					CareEvenActivity.class, null);
			break;
		case R.id.upkeep_rl_name: // 昵称
			// 昵称
			Intent intent = new Intent(this, NameActivity.class);
			intent.putExtra("activity_type", 100004);
			startActivityForResult(intent, 10000);
			break;
		case R.id.upkeep_rl_phone: // 电话
			// 电话
			Intent intentPhone = new Intent(this, PhoneActivity.class);
			intentPhone.putExtra("activity_type", 100004);
			startActivityForResult(intentPhone, 10001);
			break;
		case R.id.upkeep_rl_time: // 预约时间
			// 预约时间
			new DateTimePickerDialog(this, System.currentTimeMillis())
					.showDialog(timeView,
							getString(R.string.appointment_time), true,
							getString(R.string.no_select_past_time));
			break;
		case R.id.unkeep_tv_pay: // 立即下单
			// Checks run in the order name, phone, time, and the first missing value stops the
			// submit with its own toast; a phone equal to the phone_number string counts as
			// missing.
			if (TextUtils.isEmpty(name)) {
				KSApplication.getInstance().showToast(
						getString(R.string.input_order_promoters));
			} else if (TextUtils.isEmpty(phone)
					|| getResources().getString(R.string.phone_number)
							.equals(phone)) {
				KSApplication.getInstance().showToast(
						getString(R.string.input_contact_phone));
			} else {
				// Text in timeView equal to the appointment_time string counts as no time chosen.
				String strTime = timeView.getText().toString();
				if (TextUtils.isEmpty(strTime)
						|| getResources()
								.getString(R.string.appointment_time)
								.equals(strTime)) {
					KSApplication.getInstance().showToast(
							getString(R.string.input_appointment));
				} else {
					Map<String, String> params = new HashMap<String, String>();
					// The picker's display text is read back with the pattern "yyyy年MM月dd日 HH:mm"
					// into a millisecond string, then reformatted as "yyyy-MM-dd HH:mm:ss" for
					// markTime.
					String dateTime = DateUtil.parseToMillis(strTime,
							"yyyy年MM月dd日 HH:mm");
					long timeMillis = Long.parseLong(dateTime);
					String time = DateUtil.formatDate(timeMillis, "yyyy-MM-dd HH:mm:ss");
					params.put("payMoney", fprice);
					params.put("markName", name);
					params.put("markTel", phone);
					params.put("markTime", time);
					params.put("busId", busId);
					params.put("commentIds", commentIds);
					params.put("orderType", "40");
					params.put("carId", carId);
					// Refetched because the values cached in initViews may have been empty then.
					if (TextUtils.isEmpty(userId)) {
						userId = PrefsUtil.getUserString(this, "user_id");
					}
					if (TextUtils.isEmpty(token)) {
						token = PrefsUtil.getUserString(this, "token");
					}
					params.put("userId", userId);
					params.put("token", token);
					// 获取缓存经纬度信息
					CarCache carCache = CarCache.getInstance(this);
					MapLatLong mapLatLong = (MapLatLong) carCache
							.get("last_location");
					// Coordinates are sent only when a last location is cached, and the device id
					// only when one is available.
					if (mapLatLong != null) {
						params.put("lon",
								String.valueOf(mapLatLong.longitude));
						params.put("lat",
								String.valueOf(mapLatLong.latitude));
					}
					// 获取设备号
					String devId = AppUtils.getDeviceId(this);
					if (!TextUtils.isEmpty(devId)) {
						params.put("devId", devId);
					}
					// The reply is parsed by StartOrderParser and delivered through serviceHandler
					// to handleResult or handleFailure with task id 10005.
					HttpManager.getInstance().requestJson(
							"https://api.autocare.example:8088/order/startOrderGoBus.htm",
							params,
							10005,
							serviceHandler,
							new StartOrderParser(),
							getApplicationContext());
				}
			}
			break;
		}
	}

}
