/*
 * Lists the user's cars, each row naming the car by joining its top and second-level car names,
 * with a delete icon. Tapping the icon goes through WashCarDeleteClickListener, which reports the
 * car to the OnWashCarDeleteListener set here.
 */
package com.kuaishou.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.kuaishou.client.R;
import com.kuaishou.model.MyCarModel;
import com.kuaishou.view.custom.image.ImageLoader;

import java.util.List;

/**
 * 车辆信息界面——单个车型名称/右侧删除按钮
 *
 */
public class WashCarAdapter extends BaseListAdapter<MyCarModel> {

	ImageLoader imageLoader;

	/**
	 * May stay null; delete taps are then ignored apart from the tracking event.
	 */
	OnWashCarDeleteListener listener;

	public WashCarAdapter(Context context, List<MyCarModel> washCars) {
		super(context, washCars);
		imageLoader = ImageLoader.getInstance(context);
	}

	public void setListener(OnWashCarDeleteListener listener) {
		this.listener = listener;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		WashCarHolder holder;
		final MyCarModel model = items.get(position);
		if (null == convertView) {
			holder = new WashCarHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.wash_car_item, null);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.car_tv_car);
			holder.deleteIcon = (ImageView) convertView
					.findViewById(R.id.car_iv_delete);
			convertView.setTag(holder);
		} else {
			holder = (WashCarHolder) convertView.getTag();
		}
		// The two names are joined with no separator.
		holder.nameView.setText(model.getTopCarName() + model.getTowCarName());
		// A new listener is attached on every bind so a recycled icon reports the car now shown.
		holder.deleteIcon
				.setOnClickListener(new WashCarDeleteClickListener(this,
						position, model));

		return convertView;
	}

	static final class WashCarHolder {
		TextView nameView;
		ImageView deleteIcon;
	}

	public interface OnWashCarDeleteListener {
		public void onDelete(MyCarModel model);
	}
}
