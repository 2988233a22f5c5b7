/*
 * Shows one shop's maintenance offer for the user's car and turns the user's choices into an
 * order. initViews reads the shop passed in the intent, fills the header and calls loadShopDetail.
 * Its reply (request 10000) arrives in handleResult, which splits the items into fixed and
 * optional lists, binds adapters and sets the price totals. Adapter callbacks come back through
 * onResult: code 10002 recalculates the totals, and any other code fetches alternative goods
 * (request 10001) into the sliding layer. updateFixedItem swaps a chosen product into the fixed
 * list, and the finish button packs the selected items into a bundle for UpkeepItemActivity.
 */
package com.kuaishou.view.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.kuaishou.application.KSApplication;
import com.kuaishou.callback.RequestCallback;
import com.kuaishou.client.R;
import com.kuaishou.model.GoodsModel;
import com.kuaishou.model.RecoEvenModel;
import com.kuaishou.model.ShopDetailModel;
import com.kuaishou.model.ShopMapModel;
import com.kuaishou.net.HttpManager;
import com.kuaishou.parser.ShopDetailParser;
import com.kuaishou.parser.CommInfoParser;
import com.kuaishou.util.AppNavigator;
import com.kuaishou.util.DialUtils;
import com.kuaishou.util.Logger;
import com.kuaishou.util.PrefsUtil;
import com.kuaishou.util.TimeUtils;
import com.kuaishou.view.adapter.GoodsAdapter;
import com.kuaishou.view.adapter.OptionalItemAdapter;
import com.kuaishou.view.adapter.RecoEvenAdapter;
import com.kuaishou.view.common.NoScrollListView;
import com.kuaishou.view.common.SlidingLayer;
import com.kuaishou.view.common.customimageview.CustomImageView;
import com.kuaishou.view.custom.image.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 店铺详情
 */
public class ShopDetailActivity extends BaseActivity implements View.OnClickListener,RequestCallback{
	/**
	 * Assigned only in initTitleViews, so initListeners needs that method to have run first.
	 */
	private View titleLeftIconView;
	private  View titleLeftView;
	private ImageLoader imageLoader;//图片加载
	/**
	 **********************************************
	 * 上面部分共享数据源
	 **********************************************
	 */
	private ShopMapModel shopModel;
	//店铺图标
	private ImageView shopIconView;
	//店铺名称
	private TextView shopNameView;
	//评分
	private RatingBar  shopRatingBar;
	//浏览量
	private TextView  viewCountView;
	//当前车辆
	private TextView  carView;
	//工时费
	private TextView  hourPriceView;
	//拨打电话按钮
	private View  phoneActionView;
	///顶部店铺信息，工程师信息和用户评价详情
	private View shopInfoView,engineerView,clientJudgeView;
	//工时费
	private double hourPrice;
	//固定保养
	private NoScrollListView fixedListView;
	/**
	 * Stays null when the detail reply has no fixed items; onClick guards for this, but onResult
	 * and updateFixedItem read it directly.
	 */
	private RecoEvenAdapter fixedAdapter;
	/**
	 * Holds the same objects the fixed adapter shows; updateFixedItem edits them in place and
	 * onResult replaces the list with the adapter's data.
	 */
	private List<RecoEvenModel> fixedItems;
	//可选保养
	private  NoScrollListView optionalListView;
	private  OptionalItemAdapter optionalAdapter;
	/**
	 * Only shown in the list; unlike fixed items, these never add to the price totals computed in
	 * this class.
	 */
	private  List<RecoEvenModel> optionalItems;
	//工程师
	private ImageView engineerPicView;
	private TextView engineerNameView,engineerCommentNumView,repairsIntroduceView,engineerNumView;
	//联系方式
	private String phone;
	//用户评价人数
	private TextView clientJudgeNumView;
	//总的现价
	private double totalFavourablePrice;
	//总的市场价
	private double totalMarketPrice;
	//现价
	private TextView favourablePriceView;
	//原价
	private TextView marketPriceView;
	//完成保养按钮
	private TextView finishView;
	/**
	 **********************************************
	 * 下面滑动层部分数据源
	 **********************************************
	 */
	SlidingLayer slidingLayer;
	private ListView productListView;
	List<GoodsModel> productItems;//商品项
	
	//用户评价详情
	private CustomImageView clientAvatarView;//用户头像
	private TextView clientNameView;//用户名称
	private TextView clientContentView;//用户评价
	private RatingBar clientRatingBar;//用户评分
	private TextView clientTimeView;//评论时间
	
	/**
	 * Read from PrefsUtil in initViews and again in loadShopDetail; onResult reads them again only
	 * when they are empty.
	 */
	private String userId;
	private String token;
	private String carId;//车辆ID
	/**
	 * Kept so onDestroy can dismiss the dialog if it is still showing.
	 */
	private AlertDialog alertDialog;//弹框
	@Override
	public int getLayoutId() {	
		return R.layout.activity_shop_detail;
	}
	/**
	 * Reads the intent and stored credentials, binds every view, fills the header from shopModel,
	 * then starts the detail request.
	 */
	@Override
	public void initViews() {		
		//获取传递的值
		Intent intent=getIntent();
		// The extra is read twice, once to test for null and once to cast it.
		if(intent.getSerializableExtra("shopModel")!=null){
			shopModel=(ShopMapModel) intent.getSerializableExtra("shopModel");		
		}
		carId=getIntent().getStringExtra("carId");
		// Both values go into every request this screen sends.
		userId = PrefsUtil.getUserString(this, "user_id");
		token = PrefsUtil.getUserString(this, "token");
		//图片加载
		imageLoader=ImageLoader.getInstance(this);
		//头部视图初始化
		shopIconView=(ImageView) findViewById(R.id.shopdetail_iv_icon);
		shopNameView=(TextView) findViewById(R.id.shopdetail_tv_shop_name);
		shopRatingBar=(RatingBar) findViewById(R.id.shopdetail_rb_rate);
		viewCountView=(TextView) findViewById(R.id.shopdetail_tv_view_count);
		carView=(TextView) findViewById(R.id.shopdetail_tv_car);
		hourPriceView=(TextView) findViewById(R.id.shopdetail_tv_price);
		phoneActionView=findViewById(R.id.shopdetail_iv_action_phone);
		shopInfoView=findViewById(R.id.shopdetail_rl_shop_info);
		engineerView=findViewById(R.id.shopdetail_rl_engineer);
		clientJudgeView=findViewById(R.id.shopdetail_rl_client_judge);
		engineerNumView=(TextView) findViewById(R.id.shopdetail_rl_engineer_num);
		
		//保养项目列表初始化
		fixedListView=(NoScrollListView) findViewById(R.id.shopdetail_lv_fixed);
		optionalListView=(NoScrollListView) findViewById(R.id.shopdetail_lv_optional);
		
		//商品列表和工程师
		productListView=(ListView) findViewById(R.id.shopdetail_lv_product);
		engineerPicView=(ImageView) findViewById(R.id.shopdetail_iv_repairs_name);
		engineerNameView=(TextView) findViewById(R.id.shopdetail_tv_repairs_name);
		engineerCommentNumView=(TextView) findViewById(R.id.shopdetail_tv_suppest);
		clientJudgeNumView=(TextView) findViewById(R.id.shopdetail_rl_client_judge_num);
		repairsIntroduceView=(TextView) findViewById(R.id.shopdetail_tv_repairs_introduce);	
		
		//完成保养
		favourablePriceView=(TextView) findViewById(R.id.unkeep_tv_fprice);//优惠价
		favourablePriceView=(TextView) findViewById(R.id.unkeep_tv_fprice);//当前优惠价
		marketPriceView=(TextView) findViewById(R.id.unkeep_tv_mprice);//当前市场价
		finishView=(TextView)findViewById(R.id.unkeep_tv_finish);//完成保养
		
		slidingLayer=(SlidingLayer) findViewById(R.id.slidingLayer);
		
		//用户评论部分
		clientAvatarView=(CustomImageView) findViewById(R.id.commclien_ci_avatar);
		clientNameView=(TextView) findViewById(R.id.commclient_tv_name);
		clientContentView=(TextView) findViewById(R.id.commclient_tv_content);
		clientRatingBar=(RatingBar) findViewById(R.id.commclient_rb_shop);
		clientTimeView=(TextView) findViewById(R.id.commclient_rb_time);
	
		//数据填充
		if(shopModel!=null){
			// The default icon is set first, so the header still shows an image when backPic is
			// empty or fails to load.
			shopIconView.setImageResource(R.drawable.default_shop);
			if(!TextUtils.isEmpty(shopModel.backPic)){
				imageLoader.displayImage(shopModel.backPic, shopIconView, true);
			}						
			shopNameView.setText(shopModel.busName);
			shopRatingBar.setRating((float)shopModel.rank);
			viewCountView.setText(String.format(this.getString(R.string.shop_info_view_count), shopModel.lookNum));			
		}else{
			// Without a shop there is no id to request, so the screen closes and returns before
			// loadShopDetail and the click handlers can read shopModel.id.
			KSApplication.getInstance().showToast(this.getString(R.string.get_data_failed));
			this.goBack();
			return;
		}

		//关键：加载商家保养数据
		loadShopDetail();		
		//加载当前车辆名称
		AppNavigator.showMyCarName(this, carView, true);
	}
	
	/**
	 * Attaches this activity as the click handler for the title, header sections and finish
	 * button.
	 */
	@Override
	public void initListeners() {
		titleLeftIconView.setOnClickListener(this);
		titleLeftView.setOnClickListener(this);		
		phoneActionView.setOnClickListener(this);
		shopInfoView.setOnClickListener(this);
		engineerView.setOnClickListener(this);
		clientJudgeView.setOnClickListener(this);
		// Hands this activity to RecoEvenAdapter through a static setter; onResult handles the
		// codes it reports.
		RecoEvenAdapter.setListener(this);
		// Taps on the alternative-goods list go to ShopDetailItemClickListener, which is given
		// this activity.
		productListView.setOnItemClickListener(new ShopDetailItemClickListener(this));
		finishView.setOnClickListener(this);
	}

	/**
	 * Sets the title text and the back icon and stores the two back views used by onClick.
	 */
	@Override
	protected void initTitleViews() {
		TextView titleView = (TextView) findViewById(R.id.title_tv_name);
		titleView.setText(this.getResources().getString(R.string.title_shop_detail));
		titleLeftIconView = findViewById(R.id.title_iv_left);
		titleLeftIconView.setBackgroundResource(R.drawable.title_back);
		titleLeftView = findViewById(R.id.title_rl_left);
	}

	/**
	 * Dispatches on view id; the three detail sections each pass the shop id as a string under
	 * "busId" to the screen they open.
	 */
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.title_rl_left:
		case R.id.title_iv_left:
			this.goBack();
			break;
		
		case R.id.shopdetail_rl_client_judge:
			Bundle busBundle=new  Bundle();
			busBundle.putString("busId", String.valueOf(shopModel.id));
			KSApplication.getInstance().openActivity(this, ClientCommonActivity.class,busBundle);
			break;
		// phone is set only when the detail reply contains at least one item; until then this
		// passes null.
		case R.id.shopdetail_iv_action_phone:
			DialUtils.dial(this, phone);
			break;
		case R.id.shopdetail_rl_shop_info:
			Bundle shopBundle=new  Bundle();
			shopBundle.putString("busId", String.valueOf(shopModel.id));
			KSApplication.getInstance().openActivity(this, ShopInfoActivity.class,shopBundle);
			break;
		case R.id.shopdetail_rl_engineer:
			Bundle engBundle=new  Bundle();
			engBundle.putString("busId", String.valueOf(shopModel.id));
			engBundle.putSerializable("shop", shopModel);
			KSApplication.getInstance().openActivity(this, LookEngineerAcitivity.class, engBundle);
			break;
		// Collects every selected fixed and optional item and sends them, the totals and the shop
		// to UpkeepItemActivity.
		case R.id.unkeep_tv_finish:
			ArrayList<String> orderList=new  ArrayList<String>();
			 Bundle finishBundle=new Bundle();
			 finishBundle.putString("finalPrice", String.valueOf(totalFavourablePrice));
			// 获得当前项目中，已被选中的项目id和数量
			List<RecoEvenModel> fixedList = fixedAdapter!=null ? fixedAdapter.getData() : new ArrayList<RecoEvenModel>();
			StringBuffer sb = new StringBuffer();
			String addString;
			for(RecoEvenModel keep : fixedList) {
				if(keep.isSecleted) {
					// Each selected item adds "id:count_"; for example items 7 with count 2 and 9
					// with count 1 give "7:2_9:1_".
					sb.append(keep.id + ":" + keep.commNum +"_");
					// Each order line is "type name,item name,count,unit" and is sent as
					// orderList.
					addString = keep.commTypeName + "," + keep.name + "," + keep.commNum +","+keep.unitName;
					Logger.debug("addString:"+addString);
					orderList.add(addString);
				}
			}
			// 获得可选项目中，已被选中的项目id和数量
			if(optionalAdapter!=null){
				List<RecoEvenModel> optionableList = optionalAdapter.getData();
				for(RecoEvenModel option : optionableList) {
					if(option.isSecleted) {
						sb.append(option.id + ":" + option.commNum +"_");
						addString = option.commTypeName + "," + option.name + "," + option.commNum +","+option.unitName;						
						orderList.add(addString);
					}
				}
			}
			
			// A fixed marker value read by the receiving screen.
			finishBundle.putInt("activity_type", 100001);
			finishBundle.putString("commentIds", sb.toString());
			finishBundle.putString("carId", carId);
			finishBundle.putStringArrayList("orderList", orderList);
			finishBundle.putSerializable("shopModel", shopModel);
			finishBundle.putString("fprice", String.valueOf(totalFavourablePrice));
			finishBundle.putString("mprice", String.valueOf(totalMarketPrice));
			KSApplication.getInstance().openActivity(this, UpkeepItemActivity.class, finishBundle);
			// This screen closes right after opening the order screen, so Back does not return
			// here.
			this.goBack();
			break;
		}
	}
	
	/**
	 * Adapters report here: 10002 means the fixed items changed, and any other code is taken as a
	 * goods category to fetch.
	 */
	@Override
	public void onResult(int requestCode, String message, Object result) {
		// 10002：固定项目已更新，重新计算价格；其他值为要查询的商品类别
		if(requestCode==10002){
			// The list is taken from the adapter again before recalculating, so the totals follow
			// the adapter's current selection flags.
			fixedItems=fixedAdapter.getData();
			recalculatePrices();
		}else{
			// The callback code is sent as the commType parameter; the reply comes back under
			// request code 10001.
			Logger.debug("callType:"+requestCode);
			HashMap<String, String> params=new HashMap<String, String>();
			params.put("commType", String.valueOf(requestCode));
			params.put("carId", carId);
			// Credentials are read again only if they are empty.
			if(TextUtils.isEmpty(userId)){
				userId = PrefsUtil.getUserString(this, "user_id");
			}
			if(TextUtils.isEmpty(token)){
				token = PrefsUtil.getUserString(this, "token");
			}
			params.put("userId", userId);
		    params.put("token", token);
			HttpManager.getInstance().requestJson("https://api.carservice.example:8088/customer/homeMaintenance/getCommInfoListByType.htm",params,10001,serviceHandler,new CommInfoParser(), this);
		}
	}
	
	/** 请求成功时的结果处理 **/
	@Override
	protected void handleResult(final int requestCode, Object result) {
		// Request 10000 builds the whole lower part of the screen; request 10001 fills the
		// alternative-goods list.
		super.handleResult(requestCode, result);
		Logger.debug("getDataSuccess####result:" + result);
		switch (requestCode) {
		
		case 10000: // 商家保养详情
			ShopDetailModel shopDetailModel=(ShopDetailModel) result;
			List<RecoEvenModel> items=shopDetailModel.commodities;
			//工时费
			hourPrice=shopDetailModel.hourPrice;
			// 初加载 的时候将已被选中的优惠价累加 起来
			if(items!=null&&items.size()>=1){
				// An item whose isReco is "1" goes to fixedItems, and every other item goes to
				// optionalItems.
				for (RecoEvenModel item : items) {
					if(item.isReco.equals("1")){//固定保养
						if(fixedItems==null){
							fixedItems=new ArrayList<RecoEvenModel>();
						}
						fixedItems.add(item);
						// Only fixed items whose isSelect is "1" add to the first totals; optional
						// items never do.
						if(item.isSelect.equals("1")){
							totalFavourablePrice+=item.fprice;
							totalMarketPrice+=item.mprice;
						}
					}else{//可选保养
					    if(optionalItems==null){
					    	optionalItems=new ArrayList<RecoEvenModel>();
					    }
					    optionalItems.add(item);
					}
				}
	
				// 计时费用
               totalFavourablePrice+=hourPrice;
               // The labour charge is added to both totals once, after the loop. For example,
               // labour 50 plus selected items at 100 and 30 (market 120 and 40) gives a current
               // price of 180 and a market price of 210.
               totalMarketPrice+=hourPrice;
				
				//联系方式
				 phone=shopDetailModel.tel;
				 
				 // The shop's busType sets the third RecoEvenAdapter argument: "15" passes false,
				 // any other value passes true.
				 String busType=shopModel.busType;		 
				if(fixedItems != null && fixedItems.size() > 0) {
					if(busType.equals("15")){
						fixedAdapter = new RecoEvenAdapter(this, fixedItems, false);
					}else{
						fixedAdapter = new RecoEvenAdapter(this, fixedItems, true);
					}
					fixedListView.setAdapter(fixedAdapter);
					// 初始化当前现价
					favourablePriceView.setText(String.format(getString(R.string.favourable_price),totalFavourablePrice));
					// 当前市场价
					marketPriceView.setText(String.format(getString(R.string.market_price),totalMarketPrice));
					//市场价加删除线
					marketPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);
				}
				// The optional list gets an adapter only when it has items, so optionalAdapter can
				// stay null, which onClick checks.
				if (optionalItems != null && optionalItems.size() > 0) {
					optionalAdapter = new OptionalItemAdapter(this, optionalItems);
					optionalListView.setAdapter(optionalAdapter);
				}
				
				//工程师
				engineerNameView.setText(shopDetailModel.engineerName);//工程师姓名
				//工程师服务人数
				engineerNumView.setText(String.format(this.getString(R.string.people),shopDetailModel.engNum));
				//工时费
				String timeStr=String.format(
						this.getString(R.string.hour_price),
						hourPrice);
				hourPriceView.setText(timeStr);
				//工程师图标
				engineerPicView.setImageResource(R.drawable.default_engineer_big);
				if(!TextUtils.isEmpty(shopModel.picUrl)){
					imageLoader.displayImage(shopDetailModel.engineerPic,engineerPicView,true);
				}
				engineerNameView.setText(shopDetailModel.engineerName);
				//工程师服务人数
				engineerNumView.setText(String.format(this.getString(R.string.people),shopDetailModel.engNum));
				//工程师评价数
				engineerCommentNumView.setText(shopDetailModel.engCommentNum);
				repairsIntroduceView.setText(shopDetailModel.skill);
				//用户评价
				clientJudgeNumView.setText(String.format(this.getString(R.string.item),shopDetailModel.commentNum));
				//用户评价头像
				clientAvatarView.setImageResource(R.drawable.default_user_big);
				// The latest review is filled in only when the reply has one; otherwise the
				// default avatar and the layout's own text stay.
				if(shopDetailModel.comment!=null){			
					imageLoader.displayImage(shopDetailModel.comment.customePic, clientAvatarView,true);
					//用户名称
					if(!TextUtils.isEmpty(shopDetailModel.commentNum)){
						clientNameView.setText(shopDetailModel.comment.customeName);
					}else{
						clientNameView.setText(R.string.client);
					}
					//用户评论
					clientContentView.setText(shopDetailModel.comment.content);
					//用户打分
					clientRatingBar.setRating(shopDetailModel.comment.rank);
					//用户评论时间												
					String timeAgoStr=TimeUtils.formatTimeAgo(shopDetailModel.comment.commentTime);
					// The review time is shown as a relative "time ago" string from TimeUtils.
					clientTimeView.setText(timeAgoStr);
				}
			}else{
				// A reply with no items shows a dialog that cannot be cancelled, so the user must
				// press confirm; ShopDetailDialogListener handles that button.
				AlertDialog.Builder builder=new AlertDialog.Builder(this);
				builder.setTitle(getString(R.string.alert_tip)).setCancelable(false).setMessage(getString(R.string.contact_customer_service))
				  .setPositiveButton(getString(R.string.confirm), new ShopDetailDialogListener(this));
				alertDialog = builder.create();
				alertDialog.show();
			
			}
			break;
		// An empty reply shows a toast, closes the sliding layer and returns before any adapter is
		// set.
		case 10001: // 推荐商品
			Logger.debug("RECOMMEND_PRODUCT####requestCode:" + requestCode +"####result:" + result);
			productItems=(List<GoodsModel>) result;
			if(productItems==null||productItems.size()<1){
				KSApplication.getInstance().showToast(getString(R.string.no_extra_alternatives));
				slidingLayer.closeLayer(true);
				return;
			}
			productListView.setAdapter(new GoodsAdapter(this, productItems));
			break;
		}
		
	}
	/**
	 * 加载商家保养信息
	 */
	private void loadShopDetail() {
		// Credentials are read again on every load, so the request uses the currently stored
		// values.
		userId = PrefsUtil.getUserString(this, "user_id");
		token = PrefsUtil.getUserString(this, "token");
		HashMap<String, String> shopDetailParam=new HashMap<String, String>();
		shopDetailParam.put("id", String.valueOf(shopModel.id));
		shopDetailParam.put("carId", carId);
		shopDetailParam.put("userId", userId);
		shopDetailParam.put("token", token);
		shopDetailParam.put("token", token);
		// The current car's mileage is sent, taken from AppNavigator.
		String km = AppNavigator.getMyCar(this).getMileage();
		shopDetailParam.put("mileage", km);
		// Sends the request under code 10000, so handleResult or handleFailure receive it;
		// ShopDetailParser turns the reply into a ShopDetailModel.
		HttpManager.getInstance().requestJson("https://api.carservice.example:8088/customer/storeMaintenance/getBusinessDetail.htm", shopDetailParam, 10000,serviceHandler,new ShopDetailParser(), this.getApplicationContext());
	}
	
	/**
	 * Rebuilds both totals from the labour charge plus every fixed item whose isSecleted is true,
	 * so it does not depend on earlier sums. For example, labour 50 and one selected item at 100
	 * (market 120) give 150 and 170.
	 */
	private void recalculatePrices() {
		totalFavourablePrice = hourPrice;
		totalMarketPrice = hourPrice;
		// Expects fixedItems to be non-null, which holds only after the detail reply contained
		// fixed items.
		for(RecoEvenModel tempModel :fixedItems ) {
			if(tempModel.isSecleted) {
				totalMarketPrice += tempModel.mprice;
				totalFavourablePrice += tempModel.fprice;
			}
		}
		favourablePriceView.setText(String.format(getString(R.string.favourable_price),totalFavourablePrice));
		marketPriceView.setText(String.format(getString(R.string.market_price),totalMarketPrice));
	}
	
	/**
	 * Replaces every fixed item of the same commType with the chosen goods and adjusts the totals
	 * for items that are selected.
	 */
	final  void  updateFixedItem(GoodsModel selectedGoods){
		//找所要替换的对象
		for (RecoEvenModel existingItemModel : fixedItems) {
			if(existingItemModel.commType==selectedGoods.commType){
				//减去原来的金额
				if(existingItemModel.isSecleted){
					totalMarketPrice-=existingItemModel.mprice;
					totalFavourablePrice-=existingItemModel.fprice;
				}
				//设置新的产品并继续计算
				//设置新的类别名称
				existingItemModel.commTypeName=selectedGoods.commTypeName;
				existingItemModel.fprice=selectedGoods.fprice;
				existingItemModel.mprice=selectedGoods.mprice;
				existingItemModel.id=selectedGoods.id;
				existingItemModel.name=selectedGoods.name;
				existingItemModel.commModel=selectedGoods.commModel;	
				if(existingItemModel.isSecleted){
					totalMarketPrice+=existingItemModel.mprice;
					totalFavourablePrice+=existingItemModel.fprice;
				}
			}
		}
		// The edited list goes back to the adapter so the rows show the new product.
		fixedAdapter.setData(fixedItems);
		favourablePriceView.setText(String.format(getString(R.string.favourable_price),totalFavourablePrice));
		// 当前市场价
		marketPriceView.setText(String.format(getString(R.string.market_price),totalMarketPrice));
	}
	
	/**
	 * Request failures land here under the same codes used for the requests.
	 */
	@Override
	protected void handleFailure(int requestCode, Object result) {
		super.handleFailure(requestCode, result);
		Logger.debug("result:" + result);
		switch(requestCode) {
		// Without the detail data the screen has nothing to show, so it closes.
		case 10000: // 未接收到数据
			KSApplication.getInstance().showToast(getString(R.string.no_match_goods));
			this.goBack();
			break;
		// Only the sliding layer closes; the rest of the screen stays usable.
		case 10001: // 未接收到数据,隐藏bottomLayer部分
			KSApplication.getInstance().showToast(getString(R.string.no_extra_alternatives));
			slidingLayer.closeLayer(true);
			break;
		}
	}
	/**
	 * Dismisses the dialog if it is still showing, so its window does not outlive the activity.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		//关闭弹框
		if(alertDialog!=null && alertDialog.isShowing()){
			alertDialog.dismiss();
		}
	}
	/**
	 * Restores shopModel from the bundle; if onSaveInstanceState stored nothing, this is null.
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		shopModel = (ShopMapModel)savedInstanceState.getSerializable("shopModel");
	}
	
	/**
	 * shopModel is saved only when present, because the restore step reads it from the same key.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if(null != shopModel) {
			outState.putSerializable("shopModel", shopModel);
		}
	}
}
