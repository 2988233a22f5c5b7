/*
 * Collects the details of a service booking and submits the order. It pre-fills the phone number
 * from stored user data. Tapping the name, phone and address rows opens other screens with
 * startActivityForResult under request codes 10000 to 10002, and onActivityResult copies their
 * returned extras into fields and labels. The time row fills timeText through a picker dialog. The
 * finish button checks every entry, builds the request parameters and posts them under request
 * code 10003, whose outcome comes back through handleResult or handleFailure.
 */
package com.kuaishou.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.kuaishou.application.KSApplication;
import com.kuaishou.client.R;
import com.kuaishou.model.StartOrderModel;
import com.kuaishou.net.HttpManager;
import com.kuaishou.parser.StartOrderParser;
import com.kuaishou.util.AppNavigator;
import com.kuaishou.util.DateTimePickerDialog;
import com.kuaishou.util.DateUtil;
import com.kuaishou.util.Logger;
import com.kuaishou.util.PrefsUtil;

import java.util.HashMap;
import java.util.Map;

public class PlaceOrderActivity extends BaseActivity implements View.OnClickListener {

	private TextView titleLeftText;
	private View titleLeftRow;
	private TextView carText;
	private View nameRow;
	private TextView nameText;
	private View phoneRow;
	private TextView phoneText;
	private View timeRow;
	private TextView timeText;
	private View locationRow;
	private TextView locationText;
	private TextView finishText;
	/**
	 * busType, finalPrice, commentIds, orderType and carId arrive as Intent extras; name, phone,
	 * location and addressId are filled by the pick screens or stored data.
	 */
	private String busIds;
	private String name;
	private String phone;
	private String addressId;
	private String location;
	private String finalPrice;
	private String commentIds;
	private String busType;
	private String orderType;
	private String carId;

	@Override
	public int getLayoutId() {
		return R.layout.activity_place_order;
	}

	/**
	 * Request code 10003 is the order submission. The parsed StartOrderModel counts as a success
	 * only when it carries a non-empty orderId; the status screen is then opened with that id and
	 * this screen is closed with goBack.
	 */
	@Override
	protected void handleResult(int requestCode, Object data) {
		super.handleResult(requestCode, data);
		Logger.debug("result:" + data);
		switch (requestCode) {
		case 10003:
			StartOrderModel order = (StartOrderModel) data;
			if (order != null && !TextUtils.isEmpty(order.orderId)) {
				KSApplication.getInstance().showToast(getString(R.string.order_publish_success));
				Bundle bundle = new Bundle();
				bundle.putString("orderId", order.orderId);
				KSApplication.getInstance().openActivity(PlaceOrderActivity.this,
						OrderStatusActivity.class, bundle);
				goBack();
			} else {
				KSApplication.getInstance().showToast(getString(R.string.order_publish_failed));
			}
			break;
		}

	}

	@Override
	public void initViews() {
		// Each missing extra stays null and is later put into the parameter map as null.
		busType = getIntent().getStringExtra("busType");
		finalPrice = getIntent().getStringExtra("finalPrice");
		commentIds = getIntent().getStringExtra("commentIds");
		orderType = getIntent().getStringExtra("orderType");
		carId = getIntent().getStringExtra("carId");
		Logger.debug("busIds" + busIds + "####finalPrice:" + finalPrice
				+ "####commentIds:" + commentIds + "####order_type:"
				+ orderType);

		carText = (TextView) findViewById(R.id.order_tv_car);
		nameRow = findViewById(R.id.order_rl_name);
		nameText = (TextView) findViewById(R.id.order_tv_name);
		phoneRow = findViewById(R.id.order_rl_phone);
		phoneText = (TextView) findViewById(R.id.order_tv_phone);
		timeRow = findViewById(R.id.order_rl_time);
		timeText = (TextView) findViewById(R.id.order_tv_time);
		locationRow = findViewById(R.id.order_rl_location);
		locationText = (TextView) findViewById(R.id.order_tv_location);
		finishText = (TextView) findViewById(R.id.order_tv_finish);

		// A phone stored for the user is shown at once and kept in phone, so the order can be
		// submitted without visiting the phone screen.
		phone = PrefsUtil.getUserString(this, "phone");
		if (!TextUtils.isEmpty(phone)) {
			phoneText.setText(phone);
		}
		AppNavigator.showMyCarName(this, carText, true);
	}

	/**
	 * A failed submission (request code 10003) shows the order_failure_no_shop message; other
	 * codes go only to the base class.
	 */
	@Override
	protected void handleFailure(int requestCode, Object data) {
		super.handleFailure(requestCode, data);
		switch (requestCode) {
		case 10003:// 下单
			KSApplication.getInstance().showToast(getString(R.string.order_failure_no_shop));
			break;
		default:
			break;
		}
	}

	/**
	 * Relies on initTitleViews having assigned titleLeftRow and titleLeftText, and on initViews
	 * having found the rows; a null here throws NullPointerException.
	 */
	@Override
	public void initListeners() {
		titleLeftRow.setOnClickListener(this);
		titleLeftText.setOnClickListener(this);
		nameRow.setOnClickListener(this);
		phoneRow.setOnClickListener(this);
		timeRow.setOnClickListener(this);
		locationRow.setOnClickListener(this);
		finishText.setOnClickListener(this);
	}

	@Override
	protected void initTitleViews() {
		super.initTitleViews();
		titleLeftText = (TextView) this.findViewById(R.id.title_tv_left);
		titleLeftText.setBackgroundResource(R.drawable.title_back);
		TextView titleName = (TextView) this.findViewById(R.id.title_tv_name);
		titleName.setText(R.string.title_activity_place_order);
		titleLeftRow = this.findViewById(R.id.title_rl_left);
	}

	/**
	 * A null Intent, as when the opened screen finishes without setting a result, shows the
	 * please_add_info prompt whichever screen returned.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Logger.debug("requestCode" + requestCode);
		if (data == null) {
			KSApplication.getInstance().showToast(getString(R.string.please_add_info));
		} else {
			switch (requestCode) {
			case 10000:// 下单-添加姓名
				// The field is replaced before the emptiness check, so an empty result clears name
				// while the label keeps its earlier text, and the finish check then rejects the
				// order.
				name = data.getStringExtra("name");
				if (TextUtils.isEmpty(name)) {
					KSApplication.getInstance().showToast(getString(R.string.get_name_failure));
				} else {
					nameText.setText(name);
				}
				break;
			case 10001:// 下单-添加电话
				phone = data.getStringExtra("phone");
				if (TextUtils.isEmpty(phone)) {
					KSApplication.getInstance().showToast(getString(R.string.get_phone_failure));
				} else {
					phoneText.setText(phone);
				}
				break;
			case 10002:// 下单-添加地址
				location = data.getStringExtra("location");
				// addressId is stored whatever the location value is, and it is sent as-is with
				// the order.
				addressId = data.getStringExtra("addressId");
				if (TextUtils.isEmpty(location)) {
					KSApplication.getInstance()
							.showToast(getString(R.string.get_address_failure));
				} else {
					locationText.setText(location);
				}
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_rl_left:
		case R.id.title_tv_left:
			goBack();
			break;
		case R.id.order_rl_name:
			Intent intent = new Intent(PlaceOrderActivity.this,
					NameActivity.class);
			startActivityForResult(intent, 10000);
			break;
		case R.id.order_rl_phone:
			Intent phoneIntent = new Intent(PlaceOrderActivity.this,
					PhoneActivity.class);
			startActivityForResult(phoneIntent, 10001);
			break;
		case R.id.order_rl_time:
			// The picker starts at the current time and is given timeText; the finish branch later
			// reads that label back as the appointment time.
			DateTimePickerDialog timePickerDialog = new DateTimePickerDialog(
					PlaceOrderActivity.this, System.currentTimeMillis());
			timePickerDialog.showDialog(timeText, "预约时间", true,
					"不能选择过去的时间，请重新选择");
			break;
		case R.id.order_rl_location:
			Intent addressIntent = new Intent(PlaceOrderActivity.this,
					MyAddressActivity.class);
			// The returned location and addressId come back under request code 10002.
			addressIntent.putExtra("address_type", 1);
			startActivityForResult(addressIntent, 10002);
			break;
		case R.id.order_tv_finish:
			// Checks run in the order name, phone, time, location and stop at the first gap with
			// its own toast. Phone, time and location also count as missing while their label
			// still shows the placeholder string from resources.
			if (TextUtils.isEmpty(name)) {
				KSApplication.getInstance().showToast(getString(R.string.input_order_promoters));
			} else if (TextUtils.isEmpty(phone)
					|| getResources().getString(R.string.phone_number).equals(
							phone)) {
				KSApplication.getInstance().showToast(getString(R.string.input_contact_phone));
			} else {
				String time = timeText.getText().toString().trim();
				System.out.println(time);
				if (TextUtils.isEmpty(time)
						|| getResources().getString(R.string.appointment_time)
								.equals(time)) {
					KSApplication.getInstance().showToast(getString(R.string.input_appointment));
				} else {
					// This local location shadows the field, so the check is on the text the
					// screen shows.
					String location = locationText.getText().toString();
					if (TextUtils.isEmpty(location)
							|| getResources().getString(
									R.string.appointment_location).equals(
									location)) {
						KSApplication.getInstance().showToast(
								getString(R.string.input_appointment_location));
					} else {
						Map<String, String> params = new HashMap<String, String>();

						String brokerage = finalPrice;
						// The displayed time, in the pattern yyyy年MM月dd日 HH:mm, is parsed to
						// milliseconds, which come back as a string and go through Long.parseLong.
						// It is then reformatted as yyyy-MM-dd HH:mm:ss for the request.
						String markTime = DateUtil.formatDate(Long
								.parseLong(DateUtil.parseToMillis(time,
										"yyyy年MM月dd日 HH:mm")),
								"yyyy-MM-dd HH:mm:ss");
						String token = PrefsUtil.getUserString(
								PlaceOrderActivity.this, "token");
						String userId = PrefsUtil.getUserString(
								PlaceOrderActivity.this, "user_id");

						params.put("payMoney", brokerage);
						params.put("markName", name);
						params.put("markTel", phone);
						params.put("markTime", markTime);
						params.put("addressId", addressId);
						params.put("commentIds", commentIds);
						params.put("orderType", orderType);
						params.put("carId", carId);
						params.put("busType", busType);
						params.put("token", token);
						params.put("userId", userId);

						// The response is delivered to serviceHandler under request code 10003 and
						// so reaches handleResult or handleFailure.
						HttpManager
								.getInstance()
								.requestJson(
										"https://api.carservice.example:8088/order/startOrder.htm",
										params,
										10003,
										serviceHandler,
										new StartOrderParser(),
										getApplicationContext());

					}
				}

			}
			break;

		default:
			break;
		}
	}
}
