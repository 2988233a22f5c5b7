/*
 * Lists wash services for selection, each row with picture, name, description, price and a check
 * icon marking the one whose id equals selectedId. Every bind attaches three click handlers: the
 * details text opens the service content screen, while the row and the check icon both record the
 * service as selected and finish the activity with it as the result.
 */
package com.kuaishou.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kuaishou.client.R;
import com.kuaishou.model.WashDetailModel;
import com.kuaishou.view.activity.SelectWashServiceActivity;
import com.kuaishou.view.common.customimageview.CustomImageView;
import com.kuaishou.view.custom.image.ImageLoader;

import java.util.List;

/**
 * 洗车门店界面，服务项目Item
 *
 */
public class WashServiceAdapter extends BaseListAdapter<WashDetailModel> {

	private ImageLoader imageLoader;

	/**
	 * Shared with the click handlers, which overwrite it and redraw the list; compared against
	 * each model id to draw the check.
	 */
	int selectedId;

	/**
	 * Used by the click handlers to start the details screen and to set the result and finish.
	 */
	SelectWashServiceActivity activity;

	public WashServiceAdapter(Context context, List<WashDetailModel> items,
			int selectedId, SelectWashServiceActivity activity) {
		super(context, items);
		this.activity = activity;
		imageLoader = ImageLoader.getInstance(context);
		this.selectedId = selectedId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		WashServiceHolder holder;
		WashDetailModel model = items.get(position);
		if (null == convertView) {
			convertView = inflater.inflate(R.layout.wash_service_item, null);
			holder = new WashServiceHolder();
			holder.itemRow = (RelativeLayout) convertView
					.findViewById(R.id.wash_rl_item);
			holder.pictureView = (CustomImageView) convertView
					.findViewById(R.id.wash_civ_icon);
			holder.checkIcon = (ImageView) convertView
					.findViewById(R.id.wash_iv_service);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.wash_tv_service);
			holder.addressView = (TextView) convertView
					.findViewById(R.id.wash_tv_address);
			holder.priceView = (TextView) convertView
					.findViewById(R.id.wash_tv_price);
			holder.detailsView = (TextView) convertView
					.findViewById(R.id.wash_tv_details);
			convertView.setTag(holder);
		} else {
			holder = (WashServiceHolder) convertView.getTag();
		}

		if (selectedId == model.id) {
			holder.checkIcon.setImageResource(R.drawable.service_check);
		} else {
			holder.checkIcon.setImageResource(R.drawable.service_uncheck);
		}
		holder.detailsView.setOnClickListener(new ServiceDetailClickListener(
				this, model));
		holder.itemRow.setOnClickListener(new ServiceNameClickListener(this,
				model));
		holder.checkIcon.setOnClickListener(new ServiceIconClickListener(this,
				model));
		holder.pictureView.setImageResource(R.drawable.default_shop);
		// The image address is a fixed server prefix plus pictureUrl, fetched after the default
		// picture is set so a recycled row doesn't keep the old image.
		imageLoader.display("http://api.service.example:8088/static"
				+ model.pictureUrl, holder.pictureView, true);
		holder.nameView.setText(model.serviceName);
		holder.addressView.setText(model.serviceDescribe);
		// Whole prices drop the decimal: 25.0 casts to 25, compares equal and shows as 25, while
		// 25.5 casts to 25, differs and shows 25.5 in full.
		int price = (int) model.servicePirce;
		if (price == model.servicePirce) {
			holder.priceView.setText(context.getResources().getString(
					R.string.rmb)
					+ price);
		} else {
			holder.priceView.setText(context.getResources().getString(
					R.string.rmb)
					+ model.servicePirce);
		}
		holder.addressView.setText(model.serviceDescribe);
		return convertView;
	}

	class WashServiceHolder {
		RelativeLayout itemRow;
		ImageView checkIcon;
		CustomImageView pictureView;
		TextView nameView;
		TextView addressView;
		TextView priceView;
		TextView detailsView;
	}

}
