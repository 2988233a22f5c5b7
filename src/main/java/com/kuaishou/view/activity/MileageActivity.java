/*
 * Edits a car's mileage and plate number, then saves them to the server in a way chosen by the
 * "from" extra. From ChooseCarActivity, confirm or skip sends an add-car request with code 10014;
 * from MyCarActivity or MotorcadeActivity it sends an update with code 10015. Replies come back
 * through handleResult and handleFailure, and a successful update also rewrites the cached default
 * car when its id matches. The up and down buttons post messages 1 and 0 to a Handler whose
 * callback changes the mileage field.
 */
package com.kuaishou.view.activity;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;

import com.kuaishou.application.KSApplication;
import com.kuaishou.client.R;
import com.kuaishou.model.MyCarModel;
import com.kuaishou.net.HttpManager;
import com.kuaishou.parser.CodeParser;
import com.kuaishou.util.AppNavigator;
import com.kuaishou.util.CarCache;
import com.kuaishou.util.Logger;
import com.kuaishou.util.PrefsUtil;

import java.util.HashMap;
import java.util.Map;

public class MileageActivity extends BaseActivity implements OnClickListener{

	private String carId,fromPage;
	private TextView backView,mileageDownView,mileageUpView,skipView,confirmView;
	EditText mileageEdit;
	private EditText carNumberEdit;
	private String userId,token;
	
	/**
	 * Blank input counts as 0; text that is not a plain integer, or is beyond int range, makes
	 * parseInt throw.
	 */
	final int getMileage(){
		String numStr = mileageEdit.getText().toString().trim();
		int num = 0;
		if (!TextUtils.isEmpty(numStr))
			num = Integer.parseInt(numStr);
		return num;
	}
	/**
	 * Trimmed plate text, or an empty string when blank.
	 */
	private String getCarNumber(){
		String numStr = carNumberEdit.getText().toString().trim();
		String carNum = "";
		if (!TextUtils.isEmpty(numStr))
			carNum = numStr;
		return carNum;
	}
	
	/**
	 * Up/down messages are handled by MileageHandlerCallback, which is given this activity.
	 */
	Handler handler = new Handler(new MileageHandlerCallback(this));
	
	@Override
	public int getLayoutId() {
		return R.layout.activity_mileage;
	}


	
	@Override
	protected void handleResult(int requestCode, Object response) {
		Logger.d("getDataSuccess####result:" + response);
		switch (requestCode) {
		case 10014:
			if(ChooseCarActivity.class.getSimpleName().equals(fromPage)) {
				KSApplication.getInstance().showToast(getString(R.string.add_success));
				setResult(Activity.RESULT_OK);
	    		goBack();
			}
			break;
		case 10015:
			KSApplication.getInstance().showToast(getString(R.string.update_success));
			MyCarModel model = AppNavigator.getMyCar(this);
			// The cached default car is changed only if it is the car just edited, comparing the
			// carId text with the model id, e.g. "12" matches getId() 12. Mileage and plate are
			// re-read from the fields, my_car is pointed at carId, and the cache entry is
			// replaced; carId must be non-null here.
			if (model != null) {
				if (carId.equals(String.valueOf(model.getId()))){
					model.setMileage(String.valueOf(getMileage()));
	    			model.setCarNum(getCarNumber());
		    		PrefsUtil.putUserString(
							MileageActivity.this, "my_car", carId);
		    		CarCache.getInstance(getApplicationContext()).put(carId, model);
				}
			}
    		// MyCarActivity gets RESULT_OK back, MotorcadeActivity is simply closed to, and any
    		// other source leaves this screen open.
    		if (MyCarActivity.class.getSimpleName().equals(fromPage)){
    			setResult(Activity.RESULT_OK);
    			goBack();
    		}else if(MotorcadeActivity.class.getSimpleName().equals(fromPage)){
    			goBack();
    		}
    		break;
		}
		super.handleResult(requestCode, response);	
	}
	
	@Override
	public void initViews() {
		// Reads the source page, credentials and the car's current values from the intent;
		// prefills are applied only when non-empty.
		fromPage = getIntent().getStringExtra("from");
		userId = PrefsUtil.getUserString(
				MileageActivity.this, "user_id");
		token = PrefsUtil.getUserString(
				MileageActivity.this, "token");
		carId = getIntent().getStringExtra("carId");
		String mileage = getIntent().getStringExtra("mileage");
		String carNumber = getIntent().getStringExtra("carNumber");
		mileageDownView = (TextView) findViewById(R.id.mileage_tv_down);
		mileageUpView = (TextView) findViewById(R.id.mileage_tv_up);
		skipView = (TextView) findViewById(R.id.mileage_tv_skip);
		confirmView = (TextView) findViewById(R.id.mileage_tv_confirm);
		mileageEdit = (EditText) findViewById(R.id.mileage_et_total);
		carNumberEdit = (EditText) findViewById(R.id.mileage_et_carNumber);
		
		if (!TextUtils.isEmpty(mileage))
			mileageEdit.setText(mileage);
		if (!TextUtils.isEmpty(carNumber))
			carNumberEdit.setText(carNumber);
	}

	@Override
	protected void handleFailure(int requestCode, Object response) {
		super.handleFailure(requestCode, response);
		
		switch (requestCode) {
		case 10014:
			KSApplication.getInstance().showToast(getString(R.string.add_failed));
			break;
		case 10015:
			KSApplication.getInstance().showToast(getString(R.string.update_failed));
			break;
		}
	}
	@Override
	public void initListeners() {
		// backView is looked up in initTitleViews, which must run first.
		backView.setOnClickListener(this);
		mileageDownView.setOnClickListener(this);
		mileageUpView.setOnClickListener(this);
		skipView.setOnClickListener(this);
		confirmView.setOnClickListener(this);
	}

	@Override
	protected void initTitleViews() {
		TextView titleView = (TextView) findViewById(R.id.title_tv_name);
		titleView.setText(R.string.title_activity_mileage);
		
		backView = (TextView)findViewById(R.id.title_tv_left);
		backView.setBackgroundResource(R.drawable.title_back);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.title_tv_left:
				goBack();
				break;
		case R.id.mileage_tv_down:
			Message msgDown = Message.obtain();
			msgDown.what = 0;
			handler.sendMessage(msgDown);
			break;
		case R.id.mileage_tv_up:
			Message msgUp = Message.obtain();
			msgUp.what = 1;
			handler.sendMessage(msgUp);
			break;
		case R.id.mileage_tv_skip:
		// Skip and confirm share one path, so skipping still sends the current field values; an
		// empty or unrecognised "from" value sends nothing.
		case R.id.mileage_tv_confirm:
			if (!TextUtils.isEmpty(fromPage)) {
				if(ChooseCarActivity.class.getSimpleName().equals(fromPage)) {
					//保存为我的车
					CodeParser parser = new CodeParser();
					Map<String, String> params = new HashMap<String, String>();
					params.put("token", token);
					params.put("userId", userId);
					params.put("carId", carId);
					params.put("mileage", String.valueOf(getMileage()));
					params.put("carNum", getCarNumber());

					HttpManager.getInstance()
							.requestJson("https://api.carservice.example:8088/customer/myCar/addMyCar.htm",
									params, 10014,
									serviceHandler, parser,
									getApplicationContext());
					
				}else if (MyCarActivity.class.getSimpleName().equals(fromPage)
						|| MotorcadeActivity.class.getSimpleName().equals(fromPage)){
					//直接更改里程
					CodeParser parser = new CodeParser();
					Map<String, String> params = new HashMap<String, String>();
					params.put("token", token);
					params.put("userId", userId);
					// The update request names the car "id", where the add request uses "carId".
					params.put("id", carId);
					params.put("mileage", String.valueOf(getMileage()));
					params.put("carNum", getCarNumber());

					HttpManager.getInstance()
							.requestJson("https://api.carservice.example:8088/customer/myCar/updateUserCar.htm",
									params, 10015,
									serviceHandler, parser,
									getApplicationContext());
				}
			}
			
			break;
		default:
			break;
		}
	}
}
