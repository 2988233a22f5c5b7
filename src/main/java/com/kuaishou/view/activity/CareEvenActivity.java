/*
 * Shows the maintenance items for the current car and lets the user adjust them before ordering.
 * initViews reads busType, busIds, carId and orderType from the intent and requests the item list
 * (10000). handleResult splits the list into recommended items, shown with running price totals,
 * and optional items. onResult either recounts the totals (10002) or fetches alternative goods for
 * one commodity type into the sliding product list (10001), and applyGoodsChange swaps a chosen
 * good into the matching recommended items. The submit click joins the selected items into one
 * string and opens PlaceOrderActivity.
 */
package com.kuaishou.view.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.kuaishou.application.KSApplication;
import com.kuaishou.callback.RequestCallback;
import com.kuaishou.client.R;
import com.kuaishou.model.CareEvenModel;
import com.kuaishou.model.GoodsModel;
import com.kuaishou.model.MyCarModel;
import com.kuaishou.model.RecoEvenModel;
import com.kuaishou.net.HttpManager;
import com.kuaishou.parser.CareEvenParser;
import com.kuaishou.parser.CommInfoParser;
import com.kuaishou.util.AppNavigator;
import com.kuaishou.util.Logger;
import com.kuaishou.util.PrefsUtil;
import com.kuaishou.view.adapter.GoodsAdapter;
import com.kuaishou.view.adapter.OptionalItemAdapter;
import com.kuaishou.view.adapter.RecoEvenAdapter;
import com.kuaishou.view.common.SlidingLayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 护养事件
 * 
 * @ClassName: CareEvenActivity
 * 
 */
public class CareEvenActivity extends BaseActivity implements View.OnClickListener,
		RequestCallback {

	private ListView fixedListView;
	private ListView optionalListView;
	private ListView productListView;
	private TextView favourablePriceView;
	private TextView marketPriceView;
	private RecoEvenAdapter recommendAdapter;
	private String orderType;
	SlidingLayer slidingLayer;
	private View submitView;
	private List<RecoEvenModel> recommendedList;
	List<GoodsModel> productList;
	private OptionalItemAdapter optionalAdapter;
	private List<RecoEvenModel> optionalList;
	private TextView leftTitleView;
	private View leftTitleLayout;
	/**
	 * The totals are roomPrice plus the prices of the selected recommended items; optional items
	 * never count toward them.
	 */
	private double favourablePrice; // 优惠价格
	private double marketPrice;// 市场价格
	private double roomPrice; // 工时费
	private TextView priceView;
	private TextView modelView;
	private String busType;
	private String busIds;
	private String carId;
	private MyCarModel myCar;
	private String userId;
	private String token;
	private AlertDialog alertDialog;

	@Override
	public int getLayoutId() {
		return R.layout.activity_careeven;
	}

	/**
	 * 更新费用
	 */
	private void updatePrices() {
		// Recounts from scratch, starting at the labour fee. For example, roomPrice 50 with
		// selected items at fprice 30 and 20 gives a favourable total of 100.
		favourablePrice = roomPrice;
		marketPrice = roomPrice;

		for (RecoEvenModel recoEvenModel : recommendedList) {
			if (!recoEvenModel.isSecleted) {
				continue;
			}
			marketPrice += recoEvenModel.mprice;
			favourablePrice += recoEvenModel.fprice;
		}

		favourablePriceView.setText(String.format(
				getString(R.string.favourable_price), favourablePrice));
		// 设置带删除线的价格效果
		marketPriceView.setText(String.format(
				getString(R.string.market_price), marketPrice));
	}

	final void applyGoodsChange(GoodsModel model) {

		int recoEvenModelCount = recommendedList.size();
		for (int i = 0; i < recoEvenModelCount; i++) {

			RecoEvenModel recoEvenModel = recommendedList.get(i);

			// Every recommended item with the same commType is replaced, not only the first one.
			if (recoEvenModel.commType != model.commType) {
				continue;
			}

			Logger.d("recoEvenModel:" + recoEvenModel.toString());

			// Only a selected item is part of the totals.
			if (recoEvenModel.isSecleted) {
				marketPrice -= recoEvenModel.mprice;
				favourablePrice -= recoEvenModel.fprice;
			}

			recoEvenModel.commTypeName = model.commTypeName;

			recoEvenModel.fprice = model.fprice;
			recoEvenModel.mprice = model.mprice;
			recoEvenModel.id = model.id;
			recoEvenModel.name = model.name;
			recoEvenModel.commModel = model.commModel;

			if (recoEvenModel.isSecleted) {
				marketPrice += recoEvenModel.mprice;
				favourablePrice += recoEvenModel.fprice;
			}
		}

		// Pushes the changed items back into the adapter so the rows show the new goods.
		recommendAdapter.setData(recommendedList);

		favourablePriceView.setText(String.format(
				getString(R.string.favourable_price), favourablePrice));
		// 设置带删除线的价格效果
		marketPriceView.setText(String.format(
				getString(R.string.market_price), marketPrice));
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void handleResult(int requestCode, Object data) {

		Logger.d("requestCode:" + requestCode + "####result:" + data);

		switch (requestCode) {
		case 10000:

			// On reload the lists are emptied but kept, so the instances the adapters hold are
			// reused.
			if (recommendedList != null) {
				recommendedList.clear();
			}

			if (optionalList != null) {
				optionalList.clear();
			}

			CareEvenModel careEvenModel = (CareEvenModel) data;

			roomPrice = careEvenModel.roomPrice;
			priceView.setText(getString(R.string.rmb) + careEvenModel.roomPrice);

			/** 1. 设置推荐和非推荐列表列表 **/
			List<RecoEvenModel> recoEvenModelList = careEvenModel
					.getRecomAndOtherList();

			// If there are no items at all, a non-cancelable dialog appears and nothing is shown.
			if (recoEvenModelList == null || recoEvenModelList.size() < 1) {

				AlertDialog.Builder builder = new AlertDialog.Builder(this);

				builder.setTitle(getString(R.string.alert_tip))
						.setCancelable(false)
						.setMessage(
								getString(R.string.contact_customer_service))
						.setPositiveButton(getString(R.string.confirm),
								new CareEvenDialogListener(this));

				alertDialog = builder.create();
				alertDialog.show();
				return;
			}

			for (RecoEvenModel recoEvenModel : recoEvenModelList) {

				// Items with isReco "1" go to the recommended list; only those with isSelect "1"
				// add to the totals.
				if (recoEvenModel.isReco.equals("1")) {
					if (recommendedList == null) {
						recommendedList = new ArrayList<RecoEvenModel>();
					}

					recommendedList.add(recoEvenModel);

					if (recoEvenModel.isSelect.equals("1")) {
						/** 累加已选中项的价格 **/
						favourablePrice += recoEvenModel.fprice;
						marketPrice += recoEvenModel.mprice;
					}

				} else {
					if (optionalList == null) {
						optionalList = new ArrayList<RecoEvenModel>();
					}
					optionalList.add(recoEvenModel);
				}
			}

			// The labour fee is added once, after all items have been summed.
			favourablePrice += roomPrice;
			marketPrice += roomPrice;

			if (recommendedList != null && recommendedList.size() > 0) {

				boolean canClick = false;

				// Recommended rows are clickable in the adapter only when busType is "16".
				if (busType.equals("16")) {
					canClick = true;
				}

				recommendAdapter = new RecoEvenAdapter(this,
						recommendedList, canClick);

				fixedListView.setAdapter(recommendAdapter);

				favourablePriceView.setText(String.format(
						getString(R.string.favourable_price), favourablePrice));
				// 设置带删除线的价格效果
				marketPriceView.setText(String.format(
						getString(R.string.market_price), marketPrice));
			}

			/** 2. 设置列表 **/
			if (optionalList != null && optionalList.size() > 0) {
				optionalAdapter = new OptionalItemAdapter(this, optionalList);
				optionalListView.setAdapter(optionalAdapter);
			}

			break;

		case 10001:

			/**
			 * 设置产品
			 */
			productList = (List<GoodsModel>) data;

			// A null or empty goods list shows a toast and closes the sliding layer.
			if (productList != null && productList.size() >= 1) {

				productListView
				.setAdapter(new GoodsAdapter(this, productList));
			} else {
				KSApplication.getInstance().showToast(
						getString(R.string.no_extra_alternatives));

				slidingLayer.closeLayer(true);
			}

			break;

		default:
			break;
		}

	}

	@Override
	public void onResult(int requestCode, String extra, Object data) {

		// Code 10002 takes the adapter's current list as the source and recounts the totals. Any
		// other code is sent as a commodity type to fetch its goods.
		if (requestCode == 10002) {
			/**
			 * 1. 重新计算价格
			 */
			this.recommendedList = recommendAdapter.getData();
			updatePrices();

		} else {

			Map<String, String> params = new HashMap<String, String>();

			// The request code itself is sent as commType, so code 3 is sent as "3".
			params.put("commType", String.valueOf(requestCode));
			params.put("carId", carId);
			params.put("userId", userId);
			params.put("token", token);


			HttpManager.getInstance().requestJson(
					"https://api.carservice.example:8088/customer/homeMaintenance/getCommInfoListByType.htm",
					params, 10001, serviceHandler,
					new CommInfoParser(), this);

		}

	}

	/**
	 * 加载车辆保养信息
	 * 
	 * @Title: loadMaintenanceInfo
	 * @return void 返回类型
	 */
	private void loadMaintenanceInfo() {

		Map<String, String> params = new HashMap<String, String>();

		params.put("busType", busType);
		params.put("busIds", busIds);
		params.put("carId", carId);

		params.put("userId", userId);
		params.put("token", token);

		// The car comes from AppNavigator, not from the intent; its mileage is sent with the
		// request.
		myCar = AppNavigator.getMyCar(this);

		params.put("mileage", myCar.getMileage());

		HttpManager.getInstance().requestJson(
				"https://api.carservice.example:8088/customer/homeMaintenance/getMainProjInfo.htm", params,
				10000, serviceHandler,
				new CareEvenParser(), this);

	}

	@Override
	public void initViews() {

		Intent intent = getIntent();

		busType = intent.getStringExtra("busType");
		busIds = intent.getStringExtra("busIds");
		carId = intent.getStringExtra("carId");
		orderType = intent.getStringExtra("orderType");

		userId = PrefsUtil.getUserString(this, "user_id");
		token = PrefsUtil.getUserString(this, "token");

		Logger.d("busType:" + busType + "####busIds:" + busIds);

		slidingLayer = (SlidingLayer) this.findViewById(R.id.slidingLayer);
		modelView = (TextView) this.findViewById(R.id.care_tv_modle);
		priceView = (TextView) this.findViewById(R.id.care_tv_price);
		fixedListView = (ListView) this.findViewById(R.id.care_lv_fixed);
		optionalListView = (ListView) this.findViewById(R.id.care_lv_optional);
		productListView = (ListView) this.findViewById(R.id.care_lv_product);
		favourablePriceView = (TextView) this.findViewById(R.id.care_tv_fprice);
		marketPriceView = (TextView) this.findViewById(R.id.care_tv_mprice);
		// The market price is drawn struck through, next to the favourable price.
		marketPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG
				| Paint.ANTI_ALIAS_FLAG);// 添加删除线和抗锯齿样式
		submitView = this.findViewById(R.id.care_tv_bt);

		loadMaintenanceInfo();

		AppNavigator.showMyCarName(this, modelView, true);
	}

	@Override
	protected void handleFailure(int requestCode, Object data) {

		switch (requestCode) {
		case 10000:
			KSApplication.getInstance().showToast(getString(R.string.for_recommendations_failed));
			break;

		case 10001:
			KSApplication.getInstance().showToast(getString(R.string.no_other_goods));
			slidingLayer.closeLayer(true);
			break;

		default:
			break;
		}

	}

	@Override
	public void initListeners() {

		leftTitleView.setOnClickListener(this);
		leftTitleLayout.setOnClickListener(this);
		// The listener is registered through a static method of RecoEvenAdapter, not on one
		// adapter instance.
		RecoEvenAdapter.setListener(this);
		productListView
		.setOnItemClickListener(new CareEvenItemClickListener(this));
		submitView.setOnClickListener(this);
	}

	@Override
	protected void initTitleViews() {
		leftTitleView = (TextView) this.findViewById(R.id.title_tv_left);
		leftTitleView.setBackgroundResource(R.drawable.title_back);
		TextView titleName = (TextView) this.findViewById(R.id.title_tv_name);
		titleName.setText(R.string.title_activity_upkeep_item);
		leftTitleLayout = this.findViewById(R.id.title_rl_left);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.title_rl_left:
		case R.id.title_tv_left:
			goBack();
			break;

		case R.id.care_tv_bt:

			/** 1.进入确认订单界面 **/
			Bundle bundle = new Bundle();
			// finalPrice is the favourable total written as a double, for example "100.0".
			bundle.putString("finalPrice", String.valueOf(favourablePrice));

			/** 2.拼接订单信息 **/
			List<RecoEvenModel> recoList = recommendAdapter != null ? recommendAdapter.getData()
					: new ArrayList<RecoEvenModel>();

			// Each selected item adds "id:commNum_", so two items give a string like "5:1_7:2_"
			// with a trailing underscore.
			StringBuffer stringBuffer = new StringBuffer();

			for (RecoEvenModel reco : recoList) {

				if (reco.isSecleted) {
					stringBuffer.append(reco.id + ":" + reco.commNum + "_");
				}
			}

			// Selected optional items join the id string, but their prices are never part of
			// finalPrice.
			if (optionalAdapter != null) {

				List<RecoEvenModel> optionalItems = optionalAdapter.getData();
				if (optionalItems != null && optionalItems.size() > 0) {

					for (RecoEvenModel reco : optionalItems) {

						if (reco.isSecleted) {
							stringBuffer.append(reco.id + ":" + reco.commNum
									+ "_");
						}
					}
				}
			}
			bundle.putString("busType", busType);
			bundle.putString("commentIds", stringBuffer.toString());
			bundle.putString("carId", carId);

			bundle.putString("orderType", orderType);
			KSApplication.getInstance().openActivity(this, PlaceOrderActivity.class, bundle);
			goBack();

			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Closes a dialog that is still showing so it does not stay attached to the destroyed
		// window.
		if (alertDialog != null && alertDialog.isShowing()) {
			alertDialog.dismiss();
		}

	}

}
