/*
 * Shows one order's contact, time, address, car and commodity list, and lets the user ask to
 * cancel it. initViews reads orderType, orderState and activity_type from the intent. It then
 * either builds the commodity list from strings in the intent or requests the detail from the
 * server under code 1000. Replies come back through handleResult and handleFailure, which switch
 * on 1000 for the detail and 1001 for cancellation. A click on the cancel view checks orderState
 * before showCancelDialog builds the request map and hands it to the confirm listener, and
 * initTitleViews must run before initListeners because it assigns the title views that
 * initListeners uses.
 */
package com.kuaishou.view.activity;

import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.kuaishou.application.KSApplication;
import com.kuaishou.client.R;
import com.kuaishou.model.CommoModel;
import com.kuaishou.model.OrderDetailModel;
import com.kuaishou.net.HttpManager;
import com.kuaishou.parser.WashOrderDetailParser;
import com.kuaishou.util.PrefsUtil;
import com.kuaishou.view.adapter.CommoAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 订单详情
 * 
 */
public class OrderDetailsActivity extends BaseActivity implements
		View.OnClickListener {

	private TextView titleLeftView;
	private TextView nameView;
	private TextView phoneView;
	private TextView timeView;
	private TextView addressView;
	private TextView carNameView;
	private ListView commodityListView;
	private TextView cancelView;
	private View titleLeftLayout;

	/**
	 * handleResult replaces this list wholesale with the server's list, while loadCommodityList
	 * appends to it.
	 */
	private List<CommoModel> commodityList = new ArrayList<CommoModel>();
	private String token;
	private String userId;
	/**
	 * Read from the intent in fetchOrderDetail and reused by showCancelDialog.
	 */
	private String orderId;
	/**
	 * Compared as text with 37 and 33, and parsed as an integer for the 34 bound in onClick.
	 */
	private String orderState;
	private String orderType;
	/**
	 * Kept so that replies and onDestroy can close it.
	 */
	private AlertDialog cancelDialog;

	// 显示取消对话框
	private void showCancelDialog(String message) {
		// A null or empty message falls back to whether_cancel_order; onClick passes fee_warning
		// for state 33.
		if (TextUtils.isEmpty(message)) {
			message = getString(R.string.whether_cancel_order);
		}
		// The map is built when the dialog opens, so it carries the token, userId and orderId held
		// at that moment.
		final HashMap<String, String> dataMap = new HashMap<String, String>();
		dataMap.put("token", token);
		dataMap.put("userId", userId);
		dataMap.put("orderId", String.valueOf(orderId));
		dataMap.put("cancelReason", String.valueOf(orderId));

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// The dialog cannot be dismissed with the back key, so only its buttons close it; the
		// confirm listener receives the map.
		builder.setTitle(R.string.alert_tip)
				.setCancelable(false)
				.setMessage(message)
				.setPositiveButton(R.string.confirm,
						new CancelOrderConfirmListener(this, dataMap))
				.setNegativeButton(R.string.cancel,
						new OrderDetailsCancelListener(this));
		cancelDialog = builder.create();
		cancelDialog.show();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.kuaishou.view.activity.BaseActivity#getLayoutId()
	 */
	@Override
	public int getLayoutId() {

		return R.layout.activity_order_details;
	}

	private void loadCommodityList() {
		// Each entry is a comma-separated string read as type name, name, count and unit name in
		// that order; "A,B,2,C", for example, gives a count of 2.
		ArrayList<String> stringList = this.getIntent()
				.getStringArrayListExtra("orderList");
		CommoModel commoModel;
		for (String item : stringList) {
			commoModel = new CommoModel();
			String[] fields = item.split(",");
			commoModel.setCommoTypeName(fields[0]);
			commoModel.setName(fields[1]);
			commoModel.setCommNum(Integer.parseInt(fields[2]));
			commoModel.unitName = fields[3];
			commodityList.add(commoModel);
		}
		CommoAdapter commoAdapter = new CommoAdapter(getApplicationContext(),
				commodityList);
		commodityListView.setAdapter(commoAdapter);
	}

	private void fetchOrderDetail() {
		// With an empty orderId no request is sent and the detail views stay blank.
		orderId = getIntent().getStringExtra("orderId");
		WashOrderDetailParser orderDetailParser = new WashOrderDetailParser();
		Map<String, String> dataMap = new HashMap<String, String>();

		// Credentials are reread from preferences on each call.
		userId = PrefsUtil.getUserString(OrderDetailsActivity.this, "user_id");
		token = PrefsUtil.getUserString(OrderDetailsActivity.this, "token");

		if (!TextUtils.isEmpty(orderId)) {
			dataMap.put("token", token);
			dataMap.put("userId", userId);
			dataMap.put("orderId", String.valueOf(orderId));

			// Code 1000 links this request to the matching cases in handleResult and
			// handleFailure.
			HttpManager
					.getInstance()
					.requestJson(
							"https://api.carservice.example:8088/order/getOrderDetail.htm",
							dataMap, 1000,
							serviceHandler, orderDetailParser,
							this);
		}

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.kuaishou.view.activity.BaseActivity#handleResult(int,
	 * java.lang.Object)
	 */
	@Override
	protected void handleResult(int what, Object result) {
		super.handleResult(what, result);
		switch (what) {
		case 1000:
			// The detail fills every text view and replaces commodityList with the server's list
			// before a new adapter is set.
			OrderDetailModel orderDetailModel = (OrderDetailModel) result;
			nameView.setText(orderDetailModel.markName);
			timeView.setText(orderDetailModel.markTime);
			phoneView.setText(orderDetailModel.markTel);
			addressView.setText(orderDetailModel.markAddress);
			carNameView.setText(orderDetailModel.cname);
			commodityList = orderDetailModel.commoList;
			CommoAdapter commoAdapter = new CommoAdapter(
					getApplicationContext(), commodityList);
			commodityListView.setAdapter(commoAdapter);
			break;
		// On cancellation success the dialog closes, the cancel view shows has_cancel and becomes
		// unclickable, RESULT_OK goes back to the caller and the screen is left.
		case 1001:

			if (cancelDialog != null && cancelDialog.isShowing()) {
				cancelDialog.dismiss();
			}
			KSApplication.getInstance().showToast(getString(R.string.order_cancel_success));
			cancelView.setText(R.string.has_cancel);
			cancelView.setClickable(false);
			this.setResult(RESULT_OK);
			this.goBack();
			break;
		default:
			break;
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.kuaishou.view.activity.BaseActivity#initViews()
	 */
	@Override
	public void initViews() {
		orderType = getIntent().getStringExtra("orderType");
		orderState = getIntent().getStringExtra("orderState");
		nameView = (TextView) this.findViewById(R.id.order_tv_name);
		phoneView = (TextView) this.findViewById(R.id.order_tv_phone);
		timeView = (TextView) this.findViewById(R.id.order_tv_time_show);
		addressView = (TextView) this.findViewById(R.id.order_tv_address_show);
		carNameView = (TextView) this.findViewById(R.id.order_tv_car_name);
		commodityListView = (ListView) this
				.findViewById(R.id.order_lv_commoList);
		cancelView = (TextView) this.findViewById(R.id.order_tv_cancel);
		// For orderType 40 the address label is hidden.
		if ("40".equals(orderType)) {
			findViewById(R.id.order_tv_address).setVisibility(View.GONE);
		}

		// activity_type 为 100001 时直接显示 Intent 中传入的商品信息，
		// 否则向服务器请求订单详情
		if (this.getIntent().getIntExtra("activity_type", 0) == 100001) {
			loadCommodityList();

		} else {
			fetchOrderDetail();
		}

		// State 37 is shown as already cancelled, and the cancel view is made unclickable up
		// front.
		if ("37".equals(orderState)) {
			cancelView.setText(R.string.has_cancel);
			cancelView.setClickable(false);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.kuaishou.view.activity.BaseActivity#handleFailure(int,
	 * java.lang.Object)
	 */
	@Override
	protected void handleFailure(int what, Object result) {
		super.handleFailure(what, result);

		switch (what) {
		case 1000:

			// Both failure codes close the cancel dialog, if it is showing, before the toast
			// appears.
			if (cancelDialog != null && cancelDialog.isShowing()) {
				cancelDialog.dismiss();
			}

			KSApplication.getInstance().showToast(getString(R.string.get_data_failed));
			break;
		case 1001:

			if (cancelDialog != null && cancelDialog.isShowing()) {
				cancelDialog.dismiss();
			}

			KSApplication.getInstance().showToast(getString(R.string.order_cancel_failed));
			break;
		default:
			break;
		}

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.kuaishou.view.activity.BaseActivity#initListeners()
	 */
	@Override
	public void initListeners() {
		// These title views are assigned in initTitleViews, which must have run first.
		titleLeftView.setOnClickListener(this);
		cancelView.setOnClickListener(this);
		titleLeftLayout.setOnClickListener(this);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.kuaishou.view.activity.BaseActivity#initTitleViews()
	 */
	@Override
	protected void initTitleViews() {
		((TextView) this.findViewById(R.id.title_tv_name))
				.setText(R.string.title_activity_order_details_);

		titleLeftView = (TextView) this.findViewById(R.id.title_tv_left);
		titleLeftView.setBackgroundResource(R.drawable.title_back);
		titleLeftLayout = this.findViewById(R.id.title_rl_left);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.title_tv_left:
		case R.id.title_rl_left:
			this.goBack();
			break;
		case R.id.order_tv_cancel:
			// The checks run in order: 37 reports the order as already cancelled, 33 asks with a
			// fee warning, any other state of 34 or above is refused, and anything below 34 gets
			// the default confirmation. For example, state 35 shows served_no_canceled and state
			// 20 opens the plain dialog.
			if ("37".equals(orderState)) {
				KSApplication.getInstance().showToast(getString(R.string.order_has_canceled));
				return;
			}

			if ("33".equals(orderState)) {
				showCancelDialog(getString(R.string.fee_warning));
				return;
			}

			if (Integer.parseInt(orderState) >= 34) {
				KSApplication.getInstance().showToast(getString(R.string.served_no_canceled));
				return;
			}

			showCancelDialog(null);
			break;
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	protected void onDestroy() {

		super.onDestroy();

		// Closing the dialog here keeps it from outliving the activity's window.
		if (cancelDialog != null && cancelDialog.isShowing()) {
			cancelDialog.dismiss();
		}
	}

}
