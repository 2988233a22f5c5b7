/*
 * Drives an at-home maintenance screen where the user picks a car, a maintenance kind and an
 * address, ticks commodities and moves on to the order screen. Choosing a kind calls
 * requestMaintainTypes; its reply under code 10049 builds the list adapter and then asks for the
 * default address under 10008. Changes of car, commodities and address come back through
 * onActivityResult under 10005, 10006 and 10007. The adapter's items are the shared state:
 * onResult toggles selection on them, refreshMaintainTypes overwrites matching entries, and the
 * step button reads them to fill the order model passed to FixShopHomeActivity.
 */
package com.kuaishou.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.kuaishou.application.KSApplication;
import com.kuaishou.callback.RequestCallback;
import com.kuaishou.client.R;
import com.kuaishou.model.AddressModel;
import com.kuaishou.model.FixHomeMaintainTypeModel;
import com.kuaishou.model.FixHomeMaintainsModel;
import com.kuaishou.model.FixHomeOrderIntentModel;
import com.kuaishou.model.MyCarModel;
import com.kuaishou.net.HttpManager;
import com.kuaishou.parser.AddressParser;
import com.kuaishou.parser.MaintainTypesParser;
import com.kuaishou.parser.CommodityParser;
import com.kuaishou.util.AppNavigator;
import com.kuaishou.util.Logger;
import com.kuaishou.util.PrefsUtil;
import com.kuaishou.view.adapter.FixHomeMaintainTypeAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 上门维保
 * 
 */
public class FixHomeActivity extends BaseActivity implements
		View.OnClickListener, RequestCallback {

	/**
	 * Found in initTitleViews and given its listener in initListeners, so the title setup has to
	 * come first.
	 */
	private View titleLeftLayout;

	private View changeGoodsView;

	private View smallFixView;
	private View bigFixView;
	private View selfFixView;

	private View stepView;

	private TextView carTypeView;
	private TextView distanceView;

	private ListView smallListView, bigListView, selfListView;

	/**
	 * The current car. Both request helpers return without sending anything while it is null.
	 */
	private MyCarModel myCar;

	/**
	 * Built anew on each non-empty 10049 reply, and set to null when that reply is empty or fails.
	 * The step button does nothing while it is null.
	 */
	private FixHomeMaintainTypeAdapter adapter;

	/**
	 * fixTypeName is the display text for fixType, the serviceType sent to the server ("1", "2" or
	 * "3" from the three kind buttons). Both are copied into the order on a step tap.
	 */
	private String fixTypeName;

	private String fixType;

	private TextView toHomePriceView;

	private LinearLayout carLayout;

	private View addressLayout;

	private TextView addressView;

	// 当前页面生成的订单数据
	private FixHomeOrderIntentModel orderIntent;
	
	/**
	 * Reused between step taps: it is created on first use and cleared before each new build.
	 */
	private List<FixHomeMaintainTypeModel> selectedList;
	
	private String token,userId;
	
	/**
	 * Working copy of the adapter's items. onResult and the step button reload it from the
	 * adapter, and refreshMaintainTypes writes into it.
	 */
	private List<FixHomeMaintainTypeModel> maintainTypes;

	/**
	 * 获取维修项目
	 * @param serviceType
	 */
	private void requestMaintainTypes(String serviceType) {
		// Without a car nothing is requested.
		if (myCar == null) {
			return;
		}
		String token = PrefsUtil.getUserString(this, "token");
		String userId = PrefsUtil.getUserString(this, "user_id");
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", token);
		params.put("userId", userId);
		params.put("carId", String.valueOf(myCar.getCarId()));
		// Mileage is always sent as 10000, not the car's own mileage.
		params.put("mileage", "10000");
		params.put("serviceType", serviceType);
		HttpManager.getInstance().requestJson(
				"https://api.carservice.example/smby/customer/toHomeMaintain/getToHomeMaintainTypeAndCommodities.htm", params,
				10049,
				serviceHandler, new MaintainTypesParser(), this);
	}
	
	/**
	 * 更换了商品后刷新视图
	 * @param data
	 */
	private void refreshMaintainTypes(List<FixHomeMaintainTypeModel> data){
		// Each current entry is matched against every returned commodity by commodityType and
		// volume. A match takes the new name, prices, picture, model and id; if several match, the
		// last one wins. Entries with no match keep their values.
		for (FixHomeMaintainTypeModel typeModel : maintainTypes) {
			for (FixHomeMaintainTypeModel replacement : data) {
				if(typeModel.commodityType == replacement.commodityType && typeModel.volume.equals(replacement.volume)){
					Logger.debug(replacement.toString());
					typeModel.commodityName = replacement.commodityName;
					typeModel.fprice = replacement.fprice; 
					typeModel.mprice = replacement.mprice;
					typeModel.pic = replacement.pic;
					typeModel.commodityModel = replacement.commodityModel;
					typeModel.id = replacement.id;
				}
			}
		}
		adapter.setItems(maintainTypes);
		adapter.notifyDataSetChanged();
	}

	/**
	 * 获取可更换的商品
	 * 
	 * @param commodityType
	 */
	private void replaceCommodity(String commodityType){
		if (myCar == null) {
			return;
		}
		String token = PrefsUtil.getUserString(this, "token");
		String userId = PrefsUtil.getUserString(this, "user_id");
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", token);
		params.put("userId", userId);
		params.put("carId", String.valueOf(myCar.getCarId()));
		params.put("commodityType", commodityType);
		
		HttpManager.getInstance().requestJson(
				"https://api.carservice.example/smby/customer/toHomeMaintain/replaceCommodity.htm", params,
				10050,
				serviceHandler, new CommodityParser(), this);
	}
	
	/**
	 * 获取默认地址
	 */
	private void requestDefaultAddress(){
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", token);
		params.put("userId", userId);
		params.put("addressType", "4");
		// The reply is parsed by AddressParser and handled as code 10008. This request is tied to
		// the application context rather than to this activity.
		HttpManager.getInstance().requestJson(
				"https://api.carservice.example:8088/customer/myAdd/getUserDefaultAdd.htm", params,
				10008,
				serviceHandler, new AddressParser(),
				getApplicationContext());
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_fixhome;
	}

	@Override
	protected void handleResult(int whatRequest, Object obj) {
		super.handleResult(whatRequest, obj);
		FixHomeMaintainsModel maintainsModel = null;
		List commodityModels = null;
		AddressModel addressModel = null;
		switch (whatRequest) {
		case 10008:
			addressModel = (AddressModel) obj;
			// Only a reply that has a user address fills orderIntent.addressModel, and the step
			// button stays blocked until it is set.
			if (addressModel != null && addressModel.userAddress != null) {
				orderIntent.addressModel = addressModel;
				addressView.setText(addressModel.userAddress.address);
			}
			break;
		case 10049:
			maintainsModel = (FixHomeMaintainsModel) obj;
			if (maintainsModel == null
					|| maintainsModel.smsComCommodityVOList == null
					|| maintainsModel.smsComCommodityVOList.size() <= 0) {
				KSApplication.getInstance().showToast("获取保养项目出错，请重新获取");
				// On an empty result the list and its adapter are cleared, so the step button does not
				// submit the previous type's items; the default address is not requested on this path.
				// The failure path in handleFailure does request it.
				smallListView.setAdapter(null);
				adapter = null;
				break;
			}
			toHomePriceView.setText("上门费：¥" + maintainsModel.roomPrice);
			// The server's per-order values kongqi_l, jiyou, jiyou_l and kongtiao_l are stored on
			// the first list item only.
			maintainsModel.smsComCommodityVOList.get(0).kongqi_l = maintainsModel.kongqi_l;
			maintainsModel.smsComCommodityVOList.get(0).jiyou = maintainsModel.jiyou;
			maintainsModel.smsComCommodityVOList.get(0).jiyou_l = maintainsModel.jiyou_l;
			maintainsModel.smsComCommodityVOList.get(0).kongtiao_l = maintainsModel.kongtiao_l;
			adapter = new FixHomeMaintainTypeAdapter(this,maintainsModel.smsComCommodityVOList);
			smallListView.setAdapter(adapter);
			
			// The default address is requested only after a non-empty item list has been shown.
			requestDefaultAddress();
			
			break;
		case 10050:
			commodityModels = (List) obj;
			// A non-empty reply is only logged by its size; the items on screen change through the
			// 10006 result instead.
			if(commodityModels == null || commodityModels.size() <= 0){
				KSApplication.getInstance().showToast("没有可以更换的商品");
				break;
			}
			Logger.debug(commodityModels.size()+"");
			break;
		default:
			break;
		}
	}

	@Override
	public void onResult(int whatRequest, String tag, Object data) {
		// Reloads the working list from the adapter before acting on either callback code.
		maintainTypes = adapter.getItems();
		// Code 10000 opens the product change screen for the item's commodityType; its answer
		// comes back under 10006.
		if (whatRequest == 10000) {
			FixHomeMaintainTypeModel typeModel = (FixHomeMaintainTypeModel) data;

			Intent intent = new Intent(FixHomeActivity.this,
					FixHomeProductChangeActivity.class);
			intent.putExtra("commodityType", typeModel.commodityType);
			startActivityForResult(intent,
					10006);

		} else if (whatRequest == 20000) {
			// 切换同类商品的选中状态
			FixHomeMaintainTypeModel typeModel = (FixHomeMaintainTypeModel) data;
			// Selection is shared by commodityType. Tapping a selected item clears every item of
			// that type, and tapping an unselected one selects them all. For example, with two
			// entries of one type both ticked, tapping either unticks both.
			if(typeModel.isSecleted){				
				for (FixHomeMaintainTypeModel typeModel2 : maintainTypes) {
					if(typeModel2.commodityType == typeModel.commodityType){
						typeModel2.isSecleted = false;
					}
				}
				typeModel.isSecleted = false;
			}else{				
				for (FixHomeMaintainTypeModel typeModel2 : maintainTypes) {
					if(typeModel2.commodityType == typeModel.commodityType){
						typeModel2.isSecleted = true;
					}
				}
				typeModel.isSecleted = true;
			}
			adapter.setItems(maintainTypes);

		}
	}

	@Override
	public void initViews() {
		token = PrefsUtil.getUserString(this, "token");
		userId = PrefsUtil.getUserString(this, "user_id");
		maintainTypes = new ArrayList<FixHomeMaintainTypeModel>();
		orderIntent = new FixHomeOrderIntentModel();
		myCar = AppNavigator.getMyCar(this);
		carLayout = (LinearLayout) findViewById(R.id.fixhome_ll_fix_car);
		carTypeView = (TextView) findViewById(R.id.fixhome_tv_fix_cartype);
		distanceView = (TextView) findViewById(R.id.fixhome_tv_fix_cardistance);
		changeGoodsView = findViewById(R.id.fixhome_tv_change_goods);
		smallFixView = findViewById(R.id.fixhome_tv_fix_small);
		bigFixView = findViewById(R.id.fixhome_tv_fix_big);
		selfFixView = findViewById(R.id.fixhome_tv_fix_oneself);
		stepView = findViewById(R.id.fixhome_tv_step);
		smallListView = (ListView) findViewById(R.id.fixhome_lv_productsmall);
		bigListView = (ListView) findViewById(R.id.fixhome_lv_productbig);
		selfListView = (ListView) findViewById(R.id.fixhome_lv_productoneself);
		toHomePriceView = (TextView) findViewById(R.id.fixhome_tv_tohome_price);
		addressLayout = findViewById(R.id.fixhome_ll_fix_address);
		addressView = (TextView) findViewById(R.id.fixhome_tv_fix_address);
		// The listener is set through a static method on the adapter class, so item callbacks
		// reach this activity's onResult.
		FixHomeMaintainTypeAdapter.setItemListener(this);
		// With a car already known, the screen starts on kind "1". Without a car, nothing loads
		// until one is picked.
		if (myCar != null) {
			fixTypeName = getString(R.string.fixhome_fix_small);
			fixType = "1";
			requestMaintainTypes(fixType);
		}
		AppNavigator.showMyCarName(this, carTypeView, false);
		if (myCar != null) {
			distanceView.setText(String.format(getString(
					R.string.title_fixhome_car_distance, myCar.getMileage())));
		}
	}

	@Override
	protected void handleFailure(int whatRequest, Object failureInfo) {
		super.handleFailure(whatRequest, failureInfo);
		switch (whatRequest) {
		case 10049:
			KSApplication.getInstance().showToast("获取数据失败");
			// As on an empty result, the previous type's items are not left to be submitted.
			smallListView.setAdapter(null);
			adapter = null;
			requestDefaultAddress();
			break;
		case 10050:
			KSApplication.getInstance().showToast("获取推荐商品失败");
			break;
		case 10008:
			KSApplication.getInstance().showToast("未能成功获取默认地址！");
			break;
		default:
			break;
		}
	}

	@Override
	public void initListeners() {
		titleLeftLayout.setOnClickListener(this);
		changeGoodsView.setOnClickListener(this);
		smallFixView.setOnClickListener(this);
		bigFixView.setOnClickListener(this);
		selfFixView.setOnClickListener(this);
		stepView.setOnClickListener(this);
		addressLayout.setOnClickListener(this);
		carLayout.setOnClickListener(this);
	}

	@Override
	protected void initTitleViews() {
		super.initTitleViews();
		TextView titleNameView = (TextView) findViewById(R.id.title_tv_name);
		titleNameView.setText(getResources().getString(R.string.home_fix_home));
		titleLeftLayout = findViewById(R.id.title_rl_left);
		TextView titleLeftView = (TextView) findViewById(R.id.title_tv_left);
		titleLeftView.setBackgroundResource(R.drawable.title_back);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// An empty result intent changes nothing, whatever the result code. The code itself is not
		// checked.
		if(data == null){
			return;
		}
		switch (requestCode) {
		case 10005:
			// A newly picked car updates the name and mileage labels and reloads the items for the
			// kind already chosen.
			myCar = (MyCarModel) data.getSerializableExtra("myCar");
			carTypeView.setText(myCar.getTopCarName()+myCar.getTowCarName()+"-"+myCar.getCarName());
			distanceView.setText(String.format(getString(
					R.string.title_fixhome_car_distance, myCar.getMileage())));
			requestMaintainTypes(fixType);
			break;
		case 10006:
			@SuppressWarnings("unchecked")
			List<FixHomeMaintainTypeModel> selectedModels = (List<FixHomeMaintainTypeModel>) data
					.getSerializableExtra("seletctModel");
			refreshMaintainTypes(selectedModels);
			break;
		case 10007:
			// The default address is fetched again only when the address screen reports a change.
			if(data.getBooleanExtra("updateAddress", false)){				
				requestDefaultAddress();
			}
			break;
			
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_rl_left:
			goBack();
			break;
		case R.id.fixhome_ll_fix_car:
			Intent carIntent = new Intent(this, MyCarActivity.class);
			carIntent
					.putExtra("from", FixHomeActivity.class.getSimpleName());
			startActivityForResult(carIntent,
					10005);
			break;
		case R.id.fixhome_ll_fix_address:
			Intent addressIntent = new Intent(FixHomeActivity.this,
					MyAddressActivity.class);
			addressIntent.putExtra("from",
					FixHomeActivity.class.getSimpleName());
			startActivityForResult(addressIntent,
					10007);
			break;
			
		case R.id.fixhome_tv_fix_small://小保养，重新获取推荐商品数据
			// Each kind button sets fixType and fixTypeName before requesting. A later step tap
			// therefore sends the kind whose items were last asked for.
			fixTypeName = getString(R.string.fixhome_fix_small);
			fixType = "1";
			requestMaintainTypes("1");
			break;
			
		case R.id.fixhome_tv_fix_big://大保养，重新获取推荐商品数据
			fixTypeName = getString(R.string.fixhome_fix_big);
			fixType = "2";
			requestMaintainTypes(fixType);
			break;
		case R.id.fixhome_tv_fix_oneself://自选保养，重新获取推荐商品数据
			fixTypeName = getString(R.string.fixhome_fix_oneself);
			fixType = "3";
			requestMaintainTypes(fixType);
			break;
		case R.id.fixhome_tv_change_goods:
			// Asks for replacement commodities of type "4"; the reply ends in handleResult case
			// 10050.
			replaceCommodity("4");
			break;
			
		case R.id.fixhome_tv_step:

			// Nothing happens until an item list has loaded successfully.
			if(adapter != null){
				
				maintainTypes = adapter.getItems();
				
				if(selectedList == null){
					selectedList = new ArrayList<FixHomeMaintainTypeModel>();
				}else if(selectedList.size() > 0){
					selectedList.clear();
				}
				
				// The address must be present both in the order model and on screen before items
				// are collected; otherwise the user is asked to choose one.
				if(orderIntent.addressModel != null && !TextUtils.isEmpty(addressView.getText().toString())){
					
					StringBuffer sb = new StringBuffer();
					
					// Each ticked item appends "id:count_". For example, item 5 with count 1 and
					// item 8 with count 2 give "5:1_8:2_".
					for (FixHomeMaintainTypeModel fixHomeMaintainTypeModel : maintainTypes) {
						
						if(fixHomeMaintainTypeModel.isSecleted){
							selectedList.add(fixHomeMaintainTypeModel);
							sb.append(fixHomeMaintainTypeModel.id + ":" + fixHomeMaintainTypeModel.commodityNum + "_");
						}
					}
					
					// With nothing ticked the string is empty, and sb.delete below would get a
					// start of -1, so the toast and break come first.
					if(selectedList.size() == 0){
						KSApplication.getInstance().showToast("请先选择商品！");
						break;
					}
					// Drops the trailing underscore, turning "5:1_8:2_" into "5:1_8:2".
					sb.delete(sb.length()-1, sb.length());
					
					orderIntent.commodityIds = sb.toString();
					
					Bundle bundle = new Bundle();
					orderIntent.selectList = selectedList;
					orderIntent.fixTypeInt = fixType;
					orderIntent.fixTypeStr = fixTypeName;
					// The whole order model goes to FixShopHomeActivity as one Parcelable under
					// "fixhome_order_intent".
					bundle.putParcelable("fixhome_order_intent", orderIntent);
					KSApplication.getInstance().launchActivity(this, FixShopHomeActivity.class, bundle);

				}else{
					KSApplication.getInstance().showToast("请选择地址");
				}
			}

			break;
		default:
			break;
		}

	}
}
