/*
 * Builds a MyCarModel from the tapped series and routes it by the activity's from value. That
 * value is compared against class simple names.
 */
package com.kuaishou.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.kuaishou.application.KSApplication;
import com.kuaishou.model.CarModel;
import com.kuaishou.model.MyCarModel;
import com.kuaishou.view.base.HomeFragment;

/**
 * 车型项监听器
 *
 */
class SelectCarSeriesItemClickListener implements AdapterView.OnItemClickListener {
	final SelectCarSeriesActivity activity;

	SelectCarSeriesItemClickListener(SelectCarSeriesActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent data = new Intent(activity, CarInfoActivity.class);
		// position - 1 maps list row 1 to carModels.get(0). The car name and towCarName both
		// receive the series name, while topCarName comes from the activity.
		CarModel model = activity.carModels.get(position - 1);
		MyCarModel myCar = new MyCarModel();
		myCar.setCarId(model.carId);
		myCar.setCarName(model.name);
		myCar.setTopCarName(activity.topCarName);
		myCar.setTowCarName(model.name);
		data.putExtra("myCar", myCar);
		// An empty from starts CarInfoActivity for result code 65538. HomeWashActivity uses 65537
		// and FixHomeActivity uses 65539, and both pass from along.
		if (TextUtils.isEmpty(activity.from)) {
			activity.startActivityForResult(data, 65538);
		} else if (HomeWashActivity.class.getSimpleName().equals(activity.from)) {
			data.putExtra("from", activity.from);
			activity.startActivityForResult(data, 65537);
		} else if (FixHomeActivity.class.getSimpleName().equals(activity.from)) {
			data.putExtra("from", activity.from);
			activity.startActivityForResult(data, 65539);
		} else if (CarInfoActivity.class.getSimpleName().equals(activity.from)) {
			// When from is CarInfoActivity, no new screen opens: the car goes back in a fresh
			// intent under RESULT_CANCELED and the picker closes.
			data = new Intent(activity, ChooseCarActivity.class);
			data.putExtra("myCar", myCar);
			activity.setResult(Activity.RESULT_CANCELED, data);
			activity.goBack();
		} else if ((HomeFragment.class.getSimpleName() + FixHomeActivity.class.getSimpleName()).equals(activity.from) ||
				(HomeFragment.class.getSimpleName() + FixShopActivity.class.getSimpleName()).equals(activity.from)) {
			Bundle bundle = new Bundle();
			bundle.putSerializable("myCar", myCar);
			bundle.putString("from", activity.from);
			KSApplication.getInstance().openActivity(activity, CarInfoActivity.class, bundle);
		}

	}

}
