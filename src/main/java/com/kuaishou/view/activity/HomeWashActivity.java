/*
 * Screen for booking a home car wash: it shows a wash service, a first-order discount, car,
 * address, time slot, phone, an interior-cleaning add-on and a coupon, then opens WashPayActivity
 * with the assembled order. Network calls go through HttpManager with a numeric request code, and
 * the replies come back into handleResult or handleFailure, which branch on that code. Loading is
 * chained: initViews fetches the first wash service (100020), its reply triggers the first-order
 * check (65540), and that reply recomputes the price and fetches the default address (10008).
 * Screens opened for a result return choices through onActivityResult. The time picker is a view
 * added straight to the WindowManager, filled by request 100019 and torn down by hideTimePopup.
 */
package com.kuaishou.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kuaishou.application.KSApplication;
import com.kuaishou.client.AppConstants;
import com.kuaishou.client.R;
import com.kuaishou.model.AddressModel;
import com.kuaishou.model.AreaJudgeModel;
import com.kuaishou.model.CreateWashOrderModel;
import com.kuaishou.model.FirstServiceSubModel;
import com.kuaishou.model.MyCarModel;
import com.kuaishou.model.MyCouponModel;
import com.kuaishou.model.WashCarOrderModel;
import com.kuaishou.model.WashDetailModel;
import com.kuaishou.model.WashDetailTimeModel;
import com.kuaishou.model.WashTimeModel;
import com.kuaishou.net.HttpManager;
import com.kuaishou.parser.AddressParser;
import com.kuaishou.parser.FirstOrderParser;
import com.kuaishou.parser.WashDetailParser;
import com.kuaishou.parser.WashTimeParser;
import com.kuaishou.util.AppNavigator;
import com.kuaishou.util.DateUtil;
import com.kuaishou.util.Logger;
import com.kuaishou.util.PrefsUtil;
import com.kuaishou.util.ScreenUtil;
import com.kuaishou.view.adapter.WashTimeAdapter;
import com.kuaishou.view.common.dialog.EditDialog;
import com.kuaishou.view.custom.image.ImageLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeWashActivity extends BaseActivity implements View.OnClickListener {
	private RelativeLayout comboLayout;
	private ImageView shopImage;
	private TextView serviceTypeText;
	private TextView serviceDescText;
	private TextView priceText;
	private TextView carText;
	private TextView addressText;
	TextView timeText;
	TextView phoneText;
	private TextView totalPriceText;
	private TextView discountText;
	private TextView orderText;
	private RelativeLayout carLayout;
	private RelativeLayout addressLayout;
	private RelativeLayout timeLayout;
	private RelativeLayout phoneLayout;
	private ImageView addCheckImage;
	private RelativeLayout addLayout;
	private RelativeLayout couponLayout;
	private TextView selectedCouponShowText;
	private TextView couponText;
	/**
	 * True only after a first-order reply whose state is 1; updatePrice then subtracts
	 * firstOrderSubMoney and shows discountText.
	 */
	private boolean firstOrderAvailable = false;
	private boolean interiorCleanSelected = false;
	private String userId;
	private String token;
	private View titleLeftView;
	private int comboId;
	private AddressModel address;
	private MyCarModel myCar;
	/**
	 * Holds the last updatePrice result: the service price after the first-order discount and the
	 * add-on, without any coupon. refreshCouponPrice reads this value but never writes the
	 * coupon-reduced price back.
	 */
	private double totalPrice;
	private double servicePrice;
	private double firstOrderSubMoney;
	private String firstOrderContent;
	/**
	 * Set to -1 when no first-order info is available. A value of 0 locks the coupon row and makes
	 * the 3.0 interior add-on free, both in updatePrice and in submitOrder's subMoney.
	 */
	private int firstOrderNum;
	private MyCouponModel coupon;
	/**
	 * Set from the coupon by refreshCouponPrice and cleared when first-order coupons are blocked;
	 * submitOrder sends 0 as the coupon id while it is empty.
	 */
	private String couponId;
	/**
	 * Time-slot caches, one per day tab. They are filled from time replies and emptied and nulled
	 * by hideTimePopup, so each opening of the picker fetches fresh slots.
	 */
	public List<WashDetailTimeModel> dayOneTimes;
	public List<WashDetailTimeModel> dayTwoTimes;
	public List<WashDetailTimeModel> dayThreeTimes;
	public List<WashDetailTimeModel> dayFourTimes;
	TextView titleOneText, titleTwoText, titleThreeText, titleFourText;
	private View popupView;
	private boolean popupShowing = false;
	private TextView selectedBackgroundView;
	private WindowManager windowManager;
	private WindowManager.LayoutParams popupLayoutParams;

	@Override
	public int getLayoutId() {
		return R.layout.activity_home_wash;
	}

	@Override
	protected void initTitleViews() {
		TextView titleNameText = (TextView) findViewById(R.id.title_tv_name);
		titleNameText.setText(R.string.standard_wash_car);
		titleLeftView = findViewById(R.id.title_rl_left);
		TextView leftTitleText = (TextView) findViewById(R.id.title_tv_left);
		leftTitleText.setBackgroundResource(R.drawable.title_back);
	}

	@Override
	public void initViews() {
		// Read once here for requestFirstOrder and requestDefaultAddress; the other request
		// methods read the prefs again on each call.
		userId = PrefsUtil.getUserString(this, "user_id");
		token = PrefsUtil.getUserString(this, "token");
		comboLayout = (RelativeLayout) findViewById(R.id.wash_rl_combo);
		shopImage = (ImageView) findViewById(R.id.wash_iv_shop);
		serviceTypeText = (TextView) findViewById(R.id.wash_tv_type);
		serviceDescText = (TextView) findViewById(R.id.wash_tv_des);
		priceText = (TextView) findViewById(R.id.wash_tv_price);
		carText = (TextView) findViewById(R.id.wash_tv_car);
		addressText = (TextView) findViewById(R.id.mine_tv_address);
		timeText = (TextView) findViewById(R.id.wash_tv_time);
		phoneText = (TextView) findViewById(R.id.wash_tv_phone);
		String phone = PrefsUtil.getUserString(this, "phone");
		if (!TextUtils.isEmpty(phone))
			phoneText.setText(phone);
		totalPriceText = (TextView) findViewById(R.id.wash_tv_fprice);
		discountText = (TextView) findViewById(R.id.wash_tv_mprice);
		orderText = (TextView) findViewById(R.id.wash_tv_order);
		carLayout = (RelativeLayout) findViewById(R.id.wash_rl_car);
		addressLayout = (RelativeLayout) findViewById(R.id.wash_rl_address);
		timeLayout = (RelativeLayout) findViewById(R.id.wash_rl_time);
		phoneLayout = (RelativeLayout) findViewById(R.id.wash_rl_phone);
		addCheckImage = (ImageView) findViewById(R.id.wash_iv_add);
		addLayout = (RelativeLayout) findViewById(R.id.wash_rl_add);
		couponLayout = (RelativeLayout) findViewById(R.id.wash_rl_selected_coupon);
		selectedCouponShowText = (TextView) findViewById(R.id.wash_tv_selected_coupon_show);
		couponText = (TextView) findViewById(R.id.wash_tv_selected_coupon);
		myCar = AppNavigator.getMyCar(this);
		if (myCar != null) {
			// Label is plate, colour and the two model names joined, for example "A123 - white -
			// BrandModel"; the same format is rebuilt when a car comes back on request 65536.
			carText.setText(myCar.getCarNum() + " - " + myCar.getColorName() + " - " + myCar.getTopCarName()
					+ myCar.getTowCarName());
		}
		String userPhone = PrefsUtil.getUserString(this, "phone");
		if (!TextUtils.isEmpty(userPhone))
			phoneText.setText(userPhone);

		// The coupon passed in from the caller is not shown yet; it takes effect the first time
		// refreshCouponPrice runs after the first-order reply.
		coupon = (MyCouponModel) getIntent().getSerializableExtra("model");
		// Starts the load chain; the service reply goes on to fetch the first-order discount and
		// then the default address.
		requestWashService();
	}

	@Override
	public void initListeners() {
		titleLeftView.setOnClickListener(this);
		orderText.setOnClickListener(this);
		comboLayout.setOnClickListener(this);
		carLayout.setOnClickListener(this);
		addressLayout.setOnClickListener(this);
		timeLayout.setOnClickListener(this);
		phoneLayout.setOnClickListener(this);
		addCheckImage.setOnClickListener(this);
		priceText.setOnClickListener(this);
		// The popup view is inflated once here and reused for every opening of the time picker.
		initPopup();
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.title_rl_left:
			goBack();
			break;
		case R.id.wash_tv_price:
		case R.id.wash_rl_combo:
			// Any SelectWashServiceActivity already open is finished first, so only one instance
			// waits for request 10006.
			KSApplication.getInstance().finishActivity(SelectWashServiceActivity.class);
			intent = new Intent(this, SelectWashServiceActivity.class);
			intent.putExtra("washId", comboId);
			startActivityForResult(intent, 10006);
			break;
		case R.id.wash_rl_car:
			intent = new Intent(this, MyCarActivity.class);
			intent.putExtra("from", HomeWashActivity.class.getSimpleName());
			startActivityForResult(intent, 65536);
			break;
		case R.id.wash_rl_address:
			intent = new Intent(this, MyAddressActivity.class);
			intent.putExtra("from", HomeWashActivity.class.getSimpleName());
			startActivityForResult(intent, 65537);
			break;
		case R.id.wash_rl_time:
			// Times can only be fetched for a loaded address whose id is not -1, because the
			// request needs the address's areaId; otherwise the toast depends on whether any
			// address text is shown.
			if (address != null && address.userAddress != null && address.userAddress.id != -1) {
				requestMarkTime(String.valueOf(address.userAddress.areaId), "");
			} else {
				if (addressText != null && TextUtils.isEmpty(addressText.getText().toString())) {
					KSApplication.getInstance().showToast("请输入地址");
				} else
					KSApplication.getInstance().showToast("您选择的地址不合法");
			}
			break;
		case R.id.wash_rl_phone:
			new EditDialog(this, "修改手机号", "手机号", new HomeWashPhoneCallback(this));
			break;

		case R.id.wash_iv_add:
			// Order matters: the flag must flip before updatePrice adds or drops the 3.0, and the
			// coupon is then taken off the new totalPrice.
			toggleInterior();
			updatePrice(servicePrice);
			refreshCouponPrice();
			break;
		case R.id.wash_rl_selected_coupon:
			intent = new Intent(this, MyCouponActivity.class);
			intent.putExtra("from", HomeWashActivity.class.getSimpleName());
			intent.putExtra("isSelectedCoupon", true);
			startActivityForResult(intent, 65541);
			break;
		case R.id.wash_tv_order:
			submitOrder();
			break;
		case R.id.selected_tv_backgroud:
			hideTimePopup();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// resultCode is not checked; any returned Intent is processed by request code.
		if (data != null) {
			WashDetailModel model = null;
			MyCouponModel chosenCoupon = null;
			switch (requestCode) {
			case 10006:
				model = (WashDetailModel) data.getSerializableExtra("washService");
				if (model != null) {
					Logger.debug(model.toString());
					shopImage.setBackgroundResource(R.drawable.default_shop);
					String icon = model.pictureUrl;
					if (!TextUtils.isEmpty(icon)) {
						ImageLoader.getInstance(this).displayImage("http://api.carwash.example:8088/static" + icon,
								shopImage, true);
					}
					serviceTypeText.setText(model.serviceName);
					serviceDescText.setText(model.serviceDescribe);
					servicePrice = model.servicePirce;
					comboId = model.id;
					// Combo id 2 turns the interior add-on off if it was on and hides its row, so
					// its 3.0 cannot be charged with that combo.
					if (comboId == 2) {
						if (interiorCleanSelected)
							toggleInterior();
						addLayout.setVisibility(View.GONE);
					} else {
						addLayout.setVisibility(View.VISIBLE);
					}
					priceText.setText(String.format(getString(R.string.show_price), String.valueOf(servicePrice)));
					// The first-order discount depends on comboId, so it is fetched again for the
					// new combo, which in turn recomputes the price.
					requestFirstOrder();
				}
				break;
			case 65536:
				myCar = (MyCarModel) data.getSerializableExtra("myCar");
				if (myCar != null) {
					carText.setText(myCar.getCarNum() + " - " + myCar.getColorName() + " - " + myCar.getTopCarName()
							+ myCar.getTowCarName());
				}
				break;

			case 65537:
				// The default address is fetched again only when the address screen reports a
				// change.
				boolean updateAddressFlag = data.getBooleanExtra("updateAddress", false);
				if (updateAddressFlag) {
					requestDefaultAddress();
				}
				break;
			case 65541:
				chosenCoupon = (MyCouponModel) data.getSerializableExtra("model");
				if (chosenCoupon != null)
					if (coupon != null) {
						// A coupon with the same couponsUserId as the current one is ignored; any
						// other chosen coupon replaces it and is priced in.
						if (chosenCoupon.couponsUserId != coupon.couponsUserId) {
							coupon = chosenCoupon;
							refreshCouponPrice();
						}
					} else {
						coupon = chosenCoupon;
						refreshCouponPrice();
					}
				break;
			}
		}
	}

	@Override
	public void onBackPressed() {
		if (popupShowing)
			hideTimePopup();
		else
			super.onBackPressed();
	}

	@Override
	protected void handleResult(int requestCode, Object result) {
		Logger.debug("result:" + result.toString());
		switch (requestCode) {
		// Reply to requestWashService; it fills the service card and then starts the first-order
		// check for that combo.
		case 100020:
			WashDetailModel washDetail = (WashDetailModel) result;
			if (washDetail != null) {
				Logger.debug(washDetail.toString());
				shopImage.setBackgroundResource(R.drawable.default_shop);
				String icon = washDetail.pictureUrl;
				if (!TextUtils.isEmpty(icon)) {
					ImageLoader.getInstance(this).displayImage("http://api.carwash.example:8088/static" + icon,
							shopImage, true);
				}
				serviceTypeText.setText(washDetail.serviceName);
				serviceDescText.setText(washDetail.serviceDescribe);
				servicePrice = washDetail.servicePirce;
				comboId = washDetail.id;
				priceText.setText(String.format(getString(R.string.show_price), String.valueOf(servicePrice)));
				requestFirstOrder();
			}
			break;
		case 65540:
			FirstServiceSubModel firstOrder = (FirstServiceSubModel) result;
			// Any reply without a sub-object, or with a state other than 1, is treated as no
			// first-order discount.
			if (firstOrder.FirstServiceSub != null && firstOrder.FirstServiceSub.state == 1) {
				firstOrderAvailable = true;
				firstOrderSubMoney = firstOrder.FirstServiceSub.subMoney;
				firstOrderContent = firstOrder.FirstServiceSub.content;
				firstOrderNum = firstOrder.FirstServiceSub.order_num;
				// An order number of 0 blocks coupons: the row stops responding and any held
				// coupon and couponId are dropped.
				if (firstOrderNum == 0) {
					couponText.setText("首单优惠券不可用");
					couponLayout.setClickable(false);
					if (coupon != null)
						coupon = null;
					couponId = null;

				} else {
					refreshCouponPrice();
				}
			} else {
				Logger.debug("未获取到信息");
				firstOrderAvailable = false;
				firstOrderSubMoney = 0.0;
				firstOrderContent = "";
				firstOrderNum = -1;
				// The coupon row is reopened only while no coupon id is held, so a coupon already
				// applied keeps its text.
				if (TextUtils.isEmpty(couponId)) {
					couponLayout.setClickable(true);
					couponLayout.setOnClickListener(this);
					couponText.setText("请选择优惠券");
				}
			}
			// Same order as the interior toggle: totalPrice first, then the coupon on top. The
			// address fetch comes last; its failure only shows a toast.
			updatePrice(servicePrice);
			refreshCouponPrice();
			requestDefaultAddress();
			break;
		case 10008:
			address = (AddressModel) result;
			if (address != null && address.userAddress != null) {
				addressText.setText(address.userAddress.address);
				Logger.debug(address.userAddress.toString());
			}
			break;
		case 10003:
			AreaJudgeModel model= (AreaJudgeModel) result;
			if (model!=null) {
				// Only code "1" lets submitOrder go ahead; any other code shows a toast and the
				// order is not started.
				if(model.getCode().equals("1")){
					submitOrder();
				}else {
					KSApplication.getInstance().showToast("改地址暂未开放服务，或者您的可以重新选择地址!");
				}
			}
			break;
		case 100021:
			WashCarOrderModel order = (WashCarOrderModel) result;
			// An order id of 0 counts as not created. payMoney and subMoney are rebuilt here the
			// same way submitOrder builds them: servicePrice 20 with the add-on gives 23.0, and
			// subMoney also gains 3 when firstOrderNum is 0.
			if (order != null && order.orderId != 0) {
				AppConstants.PAY_CODE_A = 10034;
				Bundle bundle = new Bundle();
				bundle.putString("orderId", String.valueOf(order.orderId));
				double payMoney = servicePrice;
				double subMoney = firstOrderSubMoney;
				if (interiorCleanSelected) {
					payMoney += 3;
					if (firstOrderNum == 0)
						subMoney += 3;
				}
				bundle.putString("payMoney", String.valueOf(payMoney));
				bundle.putString("subMoney", String.valueOf(subMoney));
				KSApplication.getInstance().startActivity(HomeWashActivity.this, WashPayActivity.class, bundle);
			}
			break;
			case 100019:
				WashTimeModel timeModel = (WashTimeModel) result;
				// The first time reply opens the picker with day one's slots; later replies belong
				// to the tab chosen while the picker is open and are cached under selectedDayType.
				if (!popupShowing) {
					showTimePopup(timeModel);
				} else {
					switch (selectedDayType) {
					case TYPE_DAY1:
						dayOneTimes = timeModel.list;
						break;
					case TYPE_DAY2:
						dayTwoTimes = timeModel.list;

						break;
					case TYPE_DAY3:
						dayThreeTimes = timeModel.list;

						break;
					case TYPE_DAY4:
						dayFourTimes = timeModel.list;

						break;
					default:
						break;
					}
					// The adapter is reused when present so the grid keeps its item listener and
					// selector.
					if (timeAdapter == null) {
						timeAdapter = new WashTimeAdapter(this, timeModel.list);
						timeGridView.setAdapter(timeAdapter);
					} else {
						timeAdapter.setData(timeModel.list);
					}
				}
			break;
		default:
			break;
		}
	}

	@Override
	protected void handleFailure(int requestCode, Object result) {
		Logger.debug("result:" + result.toString());
		switch (requestCode) {
		case 100021:
			KSApplication.getInstance().showToast("下单失败！");
			break;
		case 65540:
			KSApplication.getInstance().showToast("未能成功获取首单信息！");
			firstOrderAvailable = false;
			firstOrderSubMoney = 0.0;
			firstOrderContent = "";
			firstOrderNum = -1;
			break;
		// A failed address fetch leaves the address to be chosen on the address screen.
		case 10008:
			KSApplication.getInstance().showToast("未能成功获取默认地址！");
			break;
		case 10003:
			KSApplication.getInstance().showToast("未能成功获取首单信息！");
			break;
		case 100019:
			KSApplication.getInstance().showToast("获取时间失败!");
			break;
		default:
			break;
		}
	}

	WashDetailTimeModel selectedTime;

	/**
	 * 改变选中时间的颜色
	 * 
	 * @param view
	 */
	public void changeTimeSelectedColor(View view) {
		// The new view is selected before the old one is cleared; onTimeSelected passes only a
		// different view, because passing the current one would leave it unselected.
		view.setSelected(true);
		selectedTimeView.setSelected(false);
		selectedTimeView = view;
	}

	private View selectedTimeView;
	/**
	 * Day tab ids stored in selectedDayType; they choose which cache a time reply fills and which
	 * cache onTimeSelected reads.
	 */
	static final int TYPE_DAY1 = 10001;
	static final int TYPE_DAY2 = 10002;
	static final int TYPE_DAY3 = 10003;
	static final int TYPE_DAY4 = 10004;
	int selectedDayType = TYPE_DAY1;

	public void onTimeSelected(View view, String time) {
		// A click on the tab already highlighted does nothing, so it causes no refetch.
		if (selectedTimeView != view) {
			changeTimeSelectedColor(view);
			switch (selectedDayType) {
			case TYPE_DAY1:
				refreshTimes(dayOneTimes, time);
				break;
			case TYPE_DAY2:
				refreshTimes(dayTwoTimes, time);
				break;
			case TYPE_DAY3:
				refreshTimes(dayThreeTimes, time);
				break;
			case TYPE_DAY4:
				refreshTimes(dayFourTimes, time);
				break;
			default:
				break;
			}
		}
	}

	private void refreshTimes(List<WashDetailTimeModel> list, String time) {
		// A cached list is reused only with more than one entry; an empty or single-entry list is
		// fetched again for the address's area, with the given time as markTime.
		if (list != null && list.size() > 1)
			timeAdapter.setData(list);
		else if (address.userAddress == null || address.userAddress.id == -1)
			KSApplication.getInstance().showToast("您选择的地址不合法");
		else
			requestMarkTime(String.valueOf(address.userAddress.areaId), time);
	}

	WashDetailTimeModel tempTime;

	/**
	 * 初始化弹出框
	 */
	private void initPopup() {
		// The popup sits in its own application window, full width and docked to the bottom left,
		// instead of using a PopupWindow.
		popupLayoutParams = new WindowManager.LayoutParams();
		windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		popupLayoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
		popupLayoutParams.format = PixelFormat.RGBA_8888;
		// FLAG_NOT_TOUCH_MODAL sends touches outside the popup to the activity window, where
		// dispatchTouchEvent closes the picker.
		popupLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
		popupLayoutParams.gravity = Gravity.LEFT | Gravity.BOTTOM;
		popupLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		popupLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		popupView = LayoutInflater.from(this).inflate(R.layout.selectedform, null);
		titleOneText = (TextView) popupView.findViewById(R.id.selected_tv_title_one);
		titleTwoText = (TextView) popupView.findViewById(R.id.selected_tv_title_two);
		titleThreeText = (TextView) popupView.findViewById(R.id.selected_tv_title_three);
		titleFourText = (TextView) popupView.findViewById(R.id.selected_tv_title_four);
		selectedBackgroundView = (TextView) popupView.findViewById(R.id.selected_tv_backgroud);
		selectedBackgroundView.setOnClickListener(this);
	}

	private GridView timeGridView;
	WashTimeAdapter timeAdapter;

	private void showTimePopup(WashTimeModel model) {
		popupShowing = true;
		// Each opening starts on the first tab, labelled as today, whatever tab was chosen before.
		selectedDayType = TYPE_DAY1;
		titleOneText.setText("今天");
		titleOneText.setSelected(true);
		// The date strings in yyyy-MM-dd form are turned into a millisecond string, parsed as a
		// long and shown as month and day; a bad date string would throw here before the window is
		// added.
		titleTwoText.setText(DateUtil.formatDate(Long.parseLong(DateUtil.parseToMillis(model.markTime2, "yyyy-MM-dd")),
				"M月d日"));
		titleThreeText
				.setText(DateUtil.formatDate(Long.parseLong(DateUtil.parseToMillis(model.markTime3, "yyyy-MM-dd")), "M月d日"));
		titleFourText
				.setText(DateUtil.formatDate(Long.parseLong(DateUtil.parseToMillis(model.markTime4, "yyyy-MM-dd")), "M月d日"));
		// The first tab counts as the selected view so that changeTimeSelectedColor can clear it
		// on the first switch.
		selectedTimeView = titleOneText;
		titleOneText.setOnClickListener(new HomeWashTime1Listener(this, model));
		titleTwoText.setOnClickListener(new HomeWashTime2Listener(this, model));
		titleThreeText.setOnClickListener(new HomeWashTime3Listener(this, model));
		titleFourText.setOnClickListener(new HomeWashTime4Listener(this, model));

		timeGridView = (GridView) popupView.findViewById(R.id.selected_gv_time);
		timeGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		dayOneTimes = model.list;
		timeAdapter = new WashTimeAdapter(this, model.list);
		timeGridView.setAdapter(timeAdapter);
		timeGridView.setOnItemClickListener(new HomeWashDetailTimeItemListener(this));
		// The view is added after the adapter and listeners are set, so it appears already filled.
		windowManager.addView(popupView, popupLayoutParams);
		if(!isFinishing())
		ScreenUtil.setWindowDim(this, true);
	}

	public void hideTimePopup() {
		// Removing the view while popupShowing is false is avoided by the callers, which check
		// that flag first.
		if (popupView != null)
			windowManager.removeView(popupView);
		popupShowing = false;
		selectedTimeView.setSelected(false);
		selectedTimeView = null;
		selectedDayType = TYPE_DAY1;
		// Empty lists are left as they are; only lists with entries are cleared and nulled.
		if (dayOneTimes != null && dayOneTimes.size() > 0) {
			dayOneTimes.clear();
			dayOneTimes = null;
		}
		if (dayTwoTimes != null && dayTwoTimes.size() > 0) {
			dayTwoTimes.clear();
			dayTwoTimes = null;
		}
		if (dayThreeTimes != null && dayThreeTimes.size() > 0) {
			dayThreeTimes.clear();
			dayThreeTimes = null;
		}
		if (dayFourTimes != null && dayFourTimes.size() > 0) {
			dayFourTimes.clear();
			dayFourTimes = null;
		}
		ScreenUtil.setWindowDim(this, false);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Any touch reaching the activity while the picker is open closes it, and the touch is
		// still delivered normally.
		if (popupShowing) {
			hideTimePopup();
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onPanelClosed(int featureId, Menu menu) {
		super.onPanelClosed(featureId, menu);
	}

	@Override
	public void onContextMenuClosed(Menu menu) {
		super.onContextMenuClosed(menu);
	}

	private void requestFirstOrder() {
		HashMap<String, String> params = new HashMap<>();
		params.put("userId", userId);
		params.put("token", token);
		params.put("orderType", "42");
		params.put("comboId", String.valueOf(comboId));
		HttpManager.getInstance().requestJson("https://api.carwash.example:8088/wash/juageFirstOrder.htm", params,
				65540, serviceHandler, new FirstOrderParser(), getApplicationContext());
	}

	private void requestWashService() {
		Map<String, String> params = new HashMap<>();
		String token = PrefsUtil.getUserString(this, "token");
		String userId = PrefsUtil.getUserString(this, "user_id");
		params.put("token", token);
		params.put("userId", userId);
		HttpManager.getInstance().requestJson("https://api.carwash.example:8088/wash/getWashServiceFirstOne.htm",
				params, 100020, serviceHandler, new WashDetailParser(), getApplicationContext());
	}

	private void requestDefaultAddress() {
		Map<String, String> params = new HashMap<>();
		params.put("token", token);
		params.put("userId", userId);
		params.put("addressType", "3");
		HttpManager.getInstance().requestJson("https://api.carwash.example:8088/customer/myAdd/getUserDefaultAdd.htm",
				params, 10008, serviceHandler, new AddressParser(), getApplicationContext());
	}

	private void requestMarkTime(String areaId, String time) {
		Map<String, String> params = new HashMap<>();
		String token = PrefsUtil.getUserString(this, "token");
		String userId = PrefsUtil.getUserString(this, "user_id");
		params.put("token", token);
		params.put("userId", userId);
		params.put("areaId", areaId);
		// An empty time asks for the default slots; refreshTimes passes the tab's time to get that
		// day's slots.
		params.put("markTime", time);
		HttpManager.getInstance().requestJson("https://api.carwash.example:8088/wash/getMarkTime.htm", params, 100019,
				serviceHandler, new WashTimeParser(), getApplicationContext());
	}

	/**
	 * Worked example with base 25.0: a first-order discount of 10 and the add-on on with
	 * firstOrderNum 1 gives 25 - 10 + 3 = 18.0; with firstOrderNum 0 the add-on is free, giving
	 * 15.0; with no first-order discount it gives 28.0.
	 */
	private void updatePrice(double basePrice) {
		double price = basePrice;
		if (firstOrderAvailable) {
			discountText.setVisibility(View.VISIBLE);
			discountText.setText(firstOrderContent);
			price -= firstOrderSubMoney;
			if (interiorCleanSelected&&firstOrderNum!=0) {
				price += 3.0;
			}
		} else {
			discountText.setVisibility(View.GONE);
			if (interiorCleanSelected) {
				price += 3.0;
			}
		}
		// Whole numbers are shown without a decimal part, so 18.0 shows as 18 while 18.5 shows as
		// 18.5.
		int wholePrice = (int) (price);
		if (wholePrice == price) {
			totalPriceText.setText("总计:" + getString(R.string.rmb) + wholePrice);
		}else{
			totalPriceText.setText("总计:" + getString(R.string.rmb) + price);
		}
		
		totalPrice = price;
	}

	private void refreshCouponPrice() {
		// Starts from the stored pre-coupon total, so calling it again does not take the coupon
		// off twice: totalPrice 18.0 with a giveMoney of "5" shows 13.0. Nothing changes when
		// there is no coupon.
		double price = totalPrice;
		if (coupon != null) {
			couponId = String.valueOf(coupon.couponsUserId);
			couponText.setText(String.format(getString(R.string.show_price), coupon.giveMoney) + "优惠券");
			price -= Double.parseDouble(coupon.giveMoney);
			totalPriceText.setText("总计:" + getString(R.string.rmb) + String.valueOf(price));

		}
	}

	private void toggleInterior() {
		if (!interiorCleanSelected) {
			addCheckImage.setSelected(true);
			interiorCleanSelected = true;
		} else {
			addCheckImage.setSelected(false);
			interiorCleanSelected = false;
		}
	}

	private void submitOrder() {
		// Checks run in a fixed order, car, address, time and then phone, and the first one
		// missing ends the call with a toast. The order itself is not created here; the model is
		// handed to WashPayActivity.
		double nowMoney = servicePrice;
		double subMoney = firstOrderSubMoney;
		if (myCar == null) {
			KSApplication.getInstance().showToast("请设置车型");
		} else if (address != null && address.userAddress != null) {
			String addressId = String.valueOf(address.userAddress.id);
			if (selectedTime == null) {
				KSApplication.getInstance().showToast("请选择时间");
			} else {
				// markHour is split on the dash, so "08-10" gives a start of markTime plus "
				// 08:00" and an end of markTime plus " 10:00".
				String beginTimeA = selectedTime.markTime + " " + selectedTime.markHour.split("-")[0] + ":00";
				String endTimeA = selectedTime.markTime + " " + selectedTime.markHour.split("-")[1] + ":00";
				String phone = phoneText.getText().toString().trim();
				if (TextUtils.isEmpty(phone)) {
					KSApplication.getInstance().showToast("请填写手机号码");
				} else {
					CreateWashOrderModel model = new CreateWashOrderModel();
					model.comboId = String.valueOf(comboId);
					model.carId = String.valueOf(myCar.getCarId());
					model.userCarId = String.valueOf(myCar.getId());
					model.markAddress = addressId;
					model.markTime = beginTimeA;
					model.markTimeEnd = endTimeA;
					model.markTel = phone;
					if (interiorCleanSelected) {
						nowMoney += 3;
						model.serviceProjId = "清洗内饰";
						// With firstOrderNum 0 the 3.0 add-on counts as a discount too, which
						// matches updatePrice leaving it out of the shown total.
						if (firstOrderNum == 0)
							subMoney += 3;

					} else {
						model.serviceProjId = "";
					}

					model.orderMoney = String.valueOf(nowMoney);
					model.subAllMoney = String.valueOf(subMoney);
					Logger.debug(model.toString());
					AppConstants.PAY_CODE_A = 10034;
					Bundle bundle = new Bundle();
					bundle.putSerializable("createWashOrderModel", model);
					// The pay amount includes the coupon only when a coupon id is held: with
					// nowMoney 23.0 and giveMoney "5", payMoney is 18.0. The first-order discount
					// is not subtracted here; it travels separately as subMoney.
					if (TextUtils.isEmpty(couponId)) {
						model.coupId = String.valueOf(0);
						bundle.putString("payMoney", String.valueOf(nowMoney));
					}else{
						model.coupId=couponId;
						bundle.putString("payMoney", String.valueOf(nowMoney - Double.parseDouble(coupon.giveMoney)));
					}
					bundle.putString("subMoney", String.valueOf(subMoney));
					if(discountText.getVisibility()==View.VISIBLE){
						bundle.putString("Describe", discountText.getText().toString());
					}
					KSApplication.getInstance().startActivity(HomeWashActivity.this, WashPayActivity.class, bundle);
				
				}
			}
		} else {
			KSApplication.getInstance().showToast("请填写地址");
		}
	}
}
