/*
 * Builds the app's home screen: a title bar with city and feedback buttons, an auto-playing ad
 * carousel, up to six service tiles in three rows, and up to five bottom function tiles. initTitle
 * reads the last city, then initView wires the views and fetches the banners. The banner response,
 * whether it succeeds or fails, starts the city's open-service request, and that result fills the
 * tiles through bindMainFunctions. Each request passes a message type that onSuccess and
 * handleError switch on. The repair entry point may first fetch the user's cars, then re-enter
 * itself to choose a screen.
 */
package com.kuaishou.view.base;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kuaishou.application.KSApplication;
import com.kuaishou.client.AppConstants;
import com.kuaishou.client.R;
import com.kuaishou.model.CityDataModel;
import com.kuaishou.model.LoopAdModel;
import com.kuaishou.model.MainFunctionListModel;
import com.kuaishou.model.MainFunctionModel;
import com.kuaishou.model.MyCarModel;
import com.kuaishou.net.HttpManager;
import com.kuaishou.parser.ActivityPicParser;
import com.kuaishou.parser.CarListParser;
import com.kuaishou.parser.OpenServiceParser;
import com.kuaishou.util.AppNavigator;
import com.kuaishou.util.CarCache;
import com.kuaishou.util.Logger;
import com.kuaishou.util.PrefsUtil;
import com.kuaishou.util.UserPrefs;
import com.kuaishou.view.activity.CarInfoActivity;
import com.kuaishou.view.activity.ChooseCarActivity;
import com.kuaishou.view.activity.ExerciseWebActivity;
import com.kuaishou.view.activity.FeedbackActivity;
import com.kuaishou.view.activity.FixHomeActivity;
import com.kuaishou.view.activity.FixShopActivity;
import com.kuaishou.view.activity.HomeWashActivity;
import com.kuaishou.view.activity.MyCouponActionActivity;
import com.kuaishou.view.activity.SelectCityActivity;
import com.kuaishou.view.activity.WashShopActivity;
import com.kuaishou.view.common.BannerView;
import com.kuaishou.view.custom.image.ImageLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * App首页
 * 
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener{
	private String[] bannerTexts;
	private TextView bannerTitleView;
	private View titleLeftLayout;
	private View titleRightLayout;
	private TextView titleLeftText;
	private BannerView bannerView;
	private LinearLayout ovalLayout;
	private RelativeLayout oneLayout;
	private ImageView oneIcon;
	private TextView oneText;
	private RelativeLayout twoLayout;
	private ImageView twoIcon;
	private TextView twoText;
	private RelativeLayout threeLayout;
	private ImageView threeIcon;
	private TextView threeText;
	private RelativeLayout fourLayout;
	private ImageView fourIcon;
	private TextView fourText;
	private RelativeLayout fiveLayout;
	private ImageView fiveIcon;
	private TextView fiveText;
	private RelativeLayout sixLayout;
	private ImageView sixIcon;
	private TextView sixText;
	private TextView moreText;
	private RelativeLayout moreLayout;
	private RelativeLayout sevenLayout;
	private ImageView sevenIcon;
	private RelativeLayout eightLayout;
	private ImageView eightIcon;
	private TextView eightText;
	private RelativeLayout nineLayout;
	private ImageView nineIcon;
	private TextView nineText;
	private RelativeLayout tenLayout;
	private ImageView tenIcon;
	private TextView tenText;
	private RelativeLayout syLayout;
	private ImageView syIcon;
	private TextView syText;
	private View oneRow;
	private View twoRow;
	private View threeRow;
	/**
	 * The three tile rows, each holding two tiles of rowLayouts, so tile i sits in row i/2;
	 * bindMainFunctions hides rows from this array.
	 */
	private View[] rowViews;
	/**
	 * The six service tiles in display order, matched index for index with rowIcons and rowTexts.
	 */
	private RelativeLayout[] rowLayouts;
	private ImageView[] rowIcons;
	private TextView[] rowTexts;
	/**
	 * The last open-service result. It stays null until a 10058 response arrives, and
	 * bindMainFunctions treats null as having no functions.
	 */
	private MainFunctionListModel mainFunctionList;
	/**
	 * The five bottom function tiles, matched index for index with bottomIcons and bottomTexts.
	 */
	private RelativeLayout[] bottomLayouts;
	private ImageView[] bottomIcons;
	/**
	 * initView puts null in slot 0, so the first bottom tile gets no title text.
	 */
	private TextView[] bottomTexts;
	private View.OnClickListener serviceClickListener;
	private View.OnClickListener mainFunctionClickListener;
	/**
	 * Interval handed to every setBannerData call.
	 */
	private int bannerInterval = 5000;
	/**
	 * Ad values shown in the carousel, one per loopAds entry. They are kept in the field, so
	 * initView can rebind the carousel from them without a new request.
	 */
	String[] bannerValues;

	/**
	 * True while the carousel has data. Lifecycle callbacks check it before starting or stopping
	 * autoplay.
	 */
	private boolean bannerLoaded;
	List<LoopAdModel> loopAds;
	private MyCarModel myCar;
	private CityDataModel city;
	/**
	 * Set only when the car-list response succeeds. openFixScreen uses it to decide between
	 * fetching the list and opening the car chooser.
	 */
	private boolean carListLoaded;
	/**
	 * Simple class name of the repair screen the user asked for. openFixScreen reads it, including
	 * when it runs again after the car list arrives.
	 */
	String fromActivity;
	/**
	 * City name at the last service load, compared in onResume to detect a city change.
	 */
	private String cityName;

	/**
	 * 打开Web页面
	 */
	void openWebPage(MainFunctionModel mf){
		// Passes the function's url and title to the web screen, under the same keys
		// BannerClickListener uses for ads.
		Bundle bundle=new Bundle();
		bundle.putInt(AppConstants.WEB_LOAD, 10049);
		bundle.putString("laod_url", mf.url);
		bundle.putString("laod_title", mf.title);
		KSApplication.getInstance().startActivity(getActivity(), ExerciseWebActivity.class, bundle);
	}

	/**
	 * Stores the car id in user prefs under my_car and caches the model under that id as a string.
	 * A null car writes null under my_car instead.
	 */
	private void saveCar(MyCarModel car) {
		if(car!=null){
			int carId=car.getId();
			PrefsUtil.putUserString(getActivity(), "my_car", String.valueOf(carId));
			CarCache.getInstance(getActivity()).put(String.valueOf(carId), car);	
		}else{
			PrefsUtil.putUserString(getActivity(), "my_car", null);	
		}
	}

	/**
	 * 根据用户车型信息进入维修页面
	 */
	final void openFixScreen() {
		// There are three outcomes: no saved car, a car with a name, or a car without one.
		myCar = AppNavigator.getMyCar(getActivity());
		if (myCar == null) {
			// With no car, the first call fetches the user's car list. The 10016 response saves a
			// car and calls this method again. Because carListLoaded is then true, a second miss
			// opens the car chooser instead of requesting again.
			if (!carListLoaded) {
				loadUserCars();
			}else{
				//myCar为空时跳转到选择车型页
				Bundle setting = new Bundle();
				// The from extra is HomeFragment's simple name with the requested screen's name
				// appended. It is only added for the two repair screens.
				if(FixShopActivity.class.getSimpleName().equals(fromActivity)){
					setting.putString("from", HomeFragment.class.getSimpleName()+fromActivity);
				}else if(FixHomeActivity.class.getSimpleName().equals(fromActivity)){
					setting.putString("from", HomeFragment.class.getSimpleName()+fromActivity);
				}
				KSApplication.getInstance().startActivity(getActivity(), ChooseCarActivity.class, setting);				
			}
		} else if (myCar != null && !TextUtils.isEmpty(myCar.getCarName())) {
			if(FixShopActivity.class.getSimpleName().equals(fromActivity)){
				KSApplication.getInstance().startActivity(getActivity(), FixShopActivity.class, null);					
			}else if(FixHomeActivity.class.getSimpleName().equals(fromActivity)){
				KSApplication.getInstance().startActivity(getActivity(), FixHomeActivity.class, null);					
			}
		} else {
			// A car without a name is sent to CarInfoActivity with the model attached, after a
			// toast asking the user to complete the information.
			KSApplication.getInstance().showToast("请完善信息!");
			Bundle bundle = new Bundle();
			if(FixShopActivity.class.getSimpleName().equals(fromActivity)){
				bundle.putString("from", HomeFragment.class.getSimpleName()+fromActivity);
			}else if(FixHomeActivity.class.getSimpleName().equals(fromActivity)){
				bundle.putString("from", HomeFragment.class.getSimpleName()+fromActivity);
			}
			bundle.putSerializable("myCar", myCar);
			KSApplication.getInstance().startActivity(getActivity(), CarInfoActivity.class, bundle);						
		}
	}

	/**
	 * 获取轮播广告
	 */
	private void loadBanners() {
		// Sends no parameters. The result comes back through the handler as message type 10000,
		// parsed by ActivityPicParser.
		HttpManager.getInstance().requestJson(
				"https://api.carservice.example:8088/common/getCarouselPic.htm",
				new HashMap<String, String>(), 10000, handler,
				new ActivityPicParser(), getActivity());
	}

	/**
	 * 获取用户车型列表
	 */
	private void loadUserCars(){
		CarListParser carParser = new CarListParser();
		String token=PrefsUtil.getUserString(getActivity(), "token");
		String userId=PrefsUtil.getUserString(getActivity(), "user_id");

		Map<String, String> params = new HashMap<>();
		params.put("token", token);
		params.put("userId", userId);
		params.put("type", "1");

		// The token and user id from user prefs are sent with type 1. The parsed car list returns
		// as message type 10016.
		HttpManager.getInstance().requestJson(
				"https://api.carservice.example:8088/customer/myCar/getUserCarsList.htm", params, 10016, handler,
				carParser, getActivity());
	}

	/**
	 * Fills the service tiles from ComCityServiceBusType1 and the bottom tiles from
	 * ComCityServiceBusType2, hiding rows or tiles that have no data. It can run repeatedly, from
	 * the service response and from onResume.
	 */
	private void bindMainFunctions() {
		// With no service data, all three rows are hidden.
		if(mainFunctionList == null || mainFunctionList.ComCityServiceBusType1 == null || mainFunctionList.ComCityServiceBusType1.size() <= 0) {
			for(int i = 0; i < 3; i++) {
				rowViews[i].setVisibility(View.GONE);
			}
		} else {
			int num = mainFunctionList.ComCityServiceBusType1.size();
			for(int i = 0; i < 3; i++) {
				// All rows are shown first, so the hiding below starts from a known state even
				// after an earlier bind hid some.
				rowViews[i].setVisibility(View.VISIBLE);
			}
			// Entries past the sixth are ignored. Each tile stores its model as its tag, which
			// ServiceTypeClickListener reads on a tap.
			for (int i = 0; i < num && i < rowLayouts.length; i++) {
				MainFunctionModel mf = mainFunctionList.ComCityServiceBusType1.get(i);
				rowLayouts[i].setTag(mf);
				rowLayouts[i].setVisibility(View.VISIBLE);
				rowTexts[i].setText(mainFunctionList.ComCityServiceBusType1.get(i).title);
				// The default icon is set first, so a tile whose pic is empty, or still loading,
				// does not keep an earlier icon.
				rowIcons[i].setImageResource(R.drawable.icon_home_default);
				if(!TextUtils.isEmpty(mf.pic)){
					ImageLoader.from(getActivity()).display(mf.pic, rowIcons[i], true);
				}
			}
			// With num = 4 (even), the loop starts at 4/2 = 2, so only row 2 is hidden and rows 0
			// and 1 stay. With num = 3 (odd), the loop starts at 3/2 + 1 = 2, so row 2 is hidden
			// and tile 3, the second slot of row 1, becomes a placeholder.
			if (num < 6) {//前三行icon数量少于六个时
				if (num % 2 == 0) {//若为偶数则把小于前num/2行的布局隐藏掉
					for (int i = num / 2; i < 3; i++) {
						rowViews[i].setVisibility(View.GONE);
					}
				} else {//若为奇数则把num/2 + 1行以下的布局隐藏掉，然后显示敬请期待的图标和字样
					for (int i = num / 2 + 1; i < 3; i++) {
						rowViews[i].setVisibility(View.GONE);
					}
					// The null tag makes the placeholder ignore taps, since the click listener
					// does nothing when the tag is null.
					rowLayouts[num].setTag(null);
					rowIcons[num].setImageResource(R.drawable.icon_home_default);
					rowTexts[num].setText("敬请期待");
				}
			}
		}

		// With no bottom data, every bottom tile is hidden.
		if(mainFunctionList == null || mainFunctionList.ComCityServiceBusType2 == null || mainFunctionList.ComCityServiceBusType2.size() <= 0) {
			for(int j=0;j<5;j++) {
				bottomLayouts[j].setVisibility(View.GONE);
			}
		} else {
			int num = mainFunctionList.ComCityServiceBusType2.size();
			// Tiles from index num onward are hidden. For example, num = 3 hides tiles 3 and 4.
			if(num < 5) {
				for(int j=num;j<5;j++) {
					bottomLayouts[j].setVisibility(View.GONE);
				}
			}
			for (int j = 0; j < num && j < bottomLayouts.length; j++) {
				MainFunctionModel mf = mainFunctionList.ComCityServiceBusType2.get(j);
				Logger.debug(mf.toString());
				bottomLayouts[j].setTag(mf);
				bottomLayouts[j].setVisibility(View.VISIBLE);
				if(bottomTexts[j]!=null){
					bottomTexts[j].setText(mainFunctionList.ComCityServiceBusType2.get(j).title);
				}
				if(!TextUtils.isEmpty(mf.pic)){
					ImageLoader.from(getActivity()).display(mf.pic, bottomIcons[j], true);
				}
			}
		}
	}

	/*查询开放的城市服务*/
	private void loadOpenServices() {
		String token=PrefsUtil.getUserString(getActivity(), "token");
		String userId=PrefsUtil.getUserString(getActivity(), "user_id");

		Map<String, String> params = new HashMap<>();
		params.put("token", token);
		params.put("userId", userId);
		// Requires city, which initTitle sets and onResume refreshes. The response returns as
		// message type 10058.
		params.put("cityId", city.id);

		HttpManager.getInstance().requestJson(
				"https://api.carservice.example:8088//common/getOpenServiceByCityId.htm", params, 10058, handler,
				new OpenServiceParser(), getActivity());
	}

	@Override
	public int getLayoutId() {
		return R.layout.fragment_home;
	}

	@Override
	protected void onSuccess(int messageType, Object data) {
		super.onSuccess(messageType, data);
		// Each case matches the message type that its request passed to requestJson.
		switch (messageType) {
		case 10000:
			// Values are copied index for index from the ads, so a carousel position maps to the
			// same ad in BannerClickListener.
			loopAds = (List<LoopAdModel>) data;
			bannerValues = new String[loopAds.size()];
			for (int j = 0; j < bannerValues.length; j++) {
				bannerValues[j] = loopAds.get(j).value;
			}
			bannerView.setBannerData(getActivity(), bannerValues, null,
					bannerInterval, ovalLayout,
					R.drawable.dot_focused, R.drawable.dot_normal,
					bannerTitleView,bannerTexts);
			bannerLoaded = true;
			// The service request is chained after the banner request finishes: here on success,
			// and in handleError on failure.
			loadOpenServices();
			break;
		case 10016:
			// Marked before openFixScreen runs again, which stops it from requesting the list a
			// second time.
			carListLoaded = true;
			List<MyCarModel> cars = (List<MyCarModel>) data;
			// Only a single car is saved as the default. Zero cars, several cars or a null list
			// clear the saved choice before openFixScreen runs again.
			if (cars != null && cars.size() == 1) {
				//存cars中的那唯一的一个
				MyCarModel carModel = cars.get(0);
				saveCar(carModel);
			} else {
				//清空用户车型数据
				saveCar(null);
			}
			openFixScreen();
			break;
		case 10058:
			mainFunctionList = (MainFunctionListModel) data;
			bindMainFunctions();
			break;
		default:
			break;
		}
	}

	@Override
	public void initView() {
		// Reads city, so initTitle must run first. The title-bar views used by initListeners are
		// also looked up there.
		bannerView = (BannerView) rootView.findViewById(R.id.bv_bannerview);
		ovalLayout = (LinearLayout) rootView.findViewById(R.id.ll_oval);
		oneLayout = (RelativeLayout) rootView.findViewById(R.id.home_rl_one);
		oneIcon = (ImageView) rootView.findViewById(R.id.home_iv_one);
		oneText = (TextView) rootView.findViewById(R.id.home_tv_one);
		twoLayout = (RelativeLayout) rootView.findViewById(R.id.home_rl_two);
		twoIcon = (ImageView) rootView.findViewById(R.id.home_iv_two);
		twoText = (TextView) rootView.findViewById(R.id.home_tv_two);
		threeLayout = (RelativeLayout) rootView.findViewById(R.id.home_rl_three);
		threeIcon = (ImageView) rootView.findViewById(R.id.home_iv_three);
		threeText = (TextView) rootView.findViewById(R.id.home_tv_three);
		fourLayout = (RelativeLayout) rootView.findViewById(R.id.home_rl_four);
		fourIcon = (ImageView) rootView.findViewById(R.id.home_iv_four);
		fourText = (TextView) rootView.findViewById(R.id.home_tv_four);
		fiveLayout = (RelativeLayout) rootView.findViewById(R.id.home_rl_five);
		fiveIcon = (ImageView) rootView.findViewById(R.id.home_iv_five);
		fiveText = (TextView) rootView.findViewById(R.id.home_tv_five);
		sixLayout = (RelativeLayout) rootView.findViewById(R.id.home_rl_six);
		sixIcon = (ImageView) rootView.findViewById(R.id.home_iv_six);
		sixText = (TextView) rootView.findViewById(R.id.home_tv_six);
		moreText = (TextView) rootView.findViewById(R.id.home_tv_more);
		moreLayout = (RelativeLayout) rootView.findViewById(R.id.home_rl_more);
		sevenLayout = (RelativeLayout) rootView.findViewById(R.id.home_rl_seven);
		sevenIcon = (ImageView) rootView.findViewById(R.id.home_di_seven);
		eightLayout = (RelativeLayout) rootView.findViewById(R.id.home_rl_eight);
		eightIcon = (ImageView) rootView.findViewById(R.id.home_di_eight);
		eightText = (TextView) rootView.findViewById(R.id.home_tv_eight);
		nineLayout = (RelativeLayout) rootView.findViewById(R.id.home_rl_nine);
		nineIcon = (ImageView) rootView.findViewById(R.id.home_di_nine);
		nineText = (TextView) rootView.findViewById(R.id.home_tv_nine);
		tenLayout = (RelativeLayout) rootView.findViewById(R.id.home_rl_ten);
		tenIcon = (ImageView) rootView.findViewById(R.id.home_di_ten);
		tenText = (TextView) rootView.findViewById(R.id.home_tv_ten);
		syLayout = (RelativeLayout) rootView.findViewById(R.id.home_rl_sy);
		syIcon = (ImageView) rootView.findViewById(R.id.home_di_sy);
		syText = (TextView) rootView.findViewById(R.id.home_tv_sy);
		oneRow = rootView.findViewById(R.id.home_ll_one);
		twoRow = rootView.findViewById(R.id.home_ll_two);
		threeRow = rootView.findViewById(R.id.home_ll_three);
		// These arrays let bindMainFunctions address tiles by index. The order here is the display
		// order.
		rowViews = new View[]{oneRow, twoRow, threeRow};
		rowLayouts = new RelativeLayout[]{oneLayout, twoLayout, threeLayout, fourLayout, fiveLayout, sixLayout};
		rowIcons = new ImageView[]{oneIcon, twoIcon, threeIcon, fourIcon, fiveIcon, sixIcon};
		rowTexts = new TextView[]{oneText, twoText, threeText, fourText, fiveText, sixText};
		bottomLayouts = new RelativeLayout[]{sevenLayout, eightLayout, nineLayout, tenLayout, syLayout};
		bottomIcons = new ImageView[]{sevenIcon, eightIcon, nineIcon, tenIcon, syIcon};
		bottomTexts = new TextView[]{null, eightText, nineText, tenText, syText};
		// cityName starts as the city initTitle loaded, so onResume refetches services only after
		// a change.
		cityName = city.name;//记录当前城市
		// Banner values kept from an earlier view rebind the carousel without a request. In that
		// case the service request is left to onResume.
		if (bannerValues != null) {
			bannerLoaded = true;
			bannerView.setBannerData(getActivity(), bannerValues,null, bannerInterval,
					ovalLayout, R.drawable.dot_focused, R.drawable.dot_normal,
					bannerTitleView,bannerTexts);
		} else {
			loadBanners();
		}
	}

	@Override
	public void initListeners() {
		// The tile listeners read each tile's tag, so the tags set in bindMainFunctions decide
		// what a tap does.
		bannerView.setMyOnItemClickListener(new BannerClickListener(this));
		titleLeftLayout.setOnClickListener(this);
		titleRightLayout.setOnClickListener(this);
		
		serviceClickListener = new ServiceTypeClickListener(this);
		mainFunctionClickListener = new MainFunctionClickListener(this);
		oneLayout.setOnClickListener(serviceClickListener);
		twoLayout.setOnClickListener(serviceClickListener);
		threeLayout.setOnClickListener(serviceClickListener);
		fourLayout.setOnClickListener(serviceClickListener);
		fiveLayout.setOnClickListener(serviceClickListener);
		sixLayout.setOnClickListener(serviceClickListener);
		sevenLayout.setOnClickListener(mainFunctionClickListener);
		eightLayout.setOnClickListener(mainFunctionClickListener);
		nineLayout.setOnClickListener(mainFunctionClickListener);
		tenLayout.setOnClickListener(mainFunctionClickListener);
		syLayout.setOnClickListener(mainFunctionClickListener);
		moreLayout.setOnClickListener(this);
	}

	@Override
	protected void handleError(int messageType, Object data) {
		super.handleError(messageType, data);
		switch (messageType) {
		case 10000:
			KSApplication.getInstance().showToast(getString(R.string.get_recommend_businesses_fail));
			// A failed banner request still fetches services, so the tiles are filled either way.
			loadOpenServices();
			// Autoplay stays off because the carousel has no data.
			bannerLoaded = false;
			break;
		case 10016:
			// carListLoaded stays false, so the next repair tap requests the list again.
			KSApplication.getInstance().showToast("获取默认车型失败!");
			break;
		case 10058:
			KSApplication.getInstance().showToast("获取功能失败！");
			break;
		default:
			break;
		}
	}

	@Override
	public void initTitle() {
		//Title上的名字
		TextView nameTV = (TextView) rootView.findViewById(R.id.title_tv_name);
		nameTV.setText(getResources().getString(R.string.app_name));
		//Title左边的城市选择
		titleLeftLayout = rootView.findViewById(R.id.title_rl_left);
		titleLeftText = (TextView) rootView.findViewById(R.id.title_tv_left);
		// The last chosen city from user prefs. Its name is shown on the left title button, which
		// opens city selection.
		city = UserPrefs.getLastCity(getActivity());
		titleLeftText.setText(city.name);
		//Title右边的反馈
		titleRightLayout = rootView.findViewById(R.id.title_rl_right);
		TextView rightTV = (TextView) rootView.findViewById(R.id.title_tv_right);
		rightTV.setText("反馈");
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View view) {
		// initListeners routes the two title buttons and the more tile here.
		switch (view.getId()) {
		case R.id.title_rl_left://切换城市
			KSApplication.getInstance().startActivity(getActivity(), SelectCityActivity.class, null);
			break;
		case R.id.home_rl_more://点击更多跳入H5
			Bundle bundle=new Bundle();
			bundle.putInt(AppConstants.WEB_LOAD, 10047);
			KSApplication.getInstance().startActivity(getActivity(), ExerciseWebActivity.class, bundle);
			break;
		case R.id.home_rl_wash_home://上门洗车
			KSApplication.getInstance().startActivity(getActivity(), HomeWashActivity.class, null);
			break;                   
		case R.id.home_rl_wash_shop://到店洗车
			KSApplication.getInstance().startActivity(getActivity(), WashShopActivity.class, null);
			break;                   
		case R.id.home_rl_fix_home://上门维修
			// fromActivity is set before openFixScreen, so the chosen repair screen is remembered
			// if the car list must load first.
			fromActivity = FixHomeActivity.class.getSimpleName();
			openFixScreen();
			break;                   
		case R.id.home_rl_fix_shop://到店维修
			fromActivity = FixShopActivity.class.getSimpleName();
			openFixScreen();
			break;                  
		case R.id.home_rl_huodong://促销活动
			KSApplication.getInstance().startActivity(getActivity(), MyCouponActionActivity.class, null);			
			break;			
		case R.id.title_rl_right:
			KSApplication.getInstance().startActivity(getActivity(), FeedbackActivity.class, null);
			break;
		default:
			break;
		}
	}

	@Override
	public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
		return super.onCreateAnimation(transit, enter, nextAnim);
	}

	@Override
	public void onPause() {
		// Clearing bannerLoaded keeps onStop from stopping autoplay a second time.
		if (bannerLoaded) {
			bannerView.stopAutoPlay();
			bannerLoaded = false;
		}
		super.onPause();
	}

	@Override
	public void onResume() {
		if (bannerLoaded) {
			bannerView.startAutoPlay();
		}
		// The city is re-read on every resume. If its name differs from cityName, the title is
		// updated and services are refetched for the new city.
		city=UserPrefs.getLastCity(getActivity());
		if(!cityName.equals(city.name)){
			titleLeftText.setText(city.name);
			loadOpenServices();
			cityName = city.name;
		}else if(bannerValues!=null){
			if(mainFunctionList!=null){//若集合不为空
				bindMainFunctions();	
			}else{//集合为空，说明没拿到服务类型
				loadOpenServices();
			}
		}
		super.onResume();
	}

	@Override
	public void onStop() {
		if (bannerLoaded) {
			bannerView.stopAutoPlay();
			bannerLoaded = false;
		}
		super.onStop();
	}

}
