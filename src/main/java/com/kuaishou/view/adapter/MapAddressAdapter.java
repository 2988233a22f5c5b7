/*
 * Lists addresses picked on the map, marking the chosen one with a check icon and reporting row
 * taps to an OnAddressClickListener. Each bind attaches a fresh AddressItemClickListener holding
 * that row's model and position, which reads this adapter's listener field when tapped.
 */
package com.kuaishou.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kuaishou.client.R;
import com.kuaishou.model.AddressModel;

import java.util.List;

/**
 * 地图选址界面——地址名称/下方细节
 *
 */
public class MapAddressAdapter extends BaseListAdapter<AddressModel> {

	/**
	 * Null until setListener is called; taps are ignored while it is null.
	 */
	OnAddressClickListener listener;

	public MapAddressAdapter(Context context, List<AddressModel> address) {
		super(context, address);
	}

	/**
	 * Returns the list the adapter draws from, not a copy.
	 */
	public List<AddressModel> getData() {
		return items;
	}

	public void setListener(OnAddressClickListener listener) {
		this.listener = listener;
	}

	/**
	 * Uses the given list directly and redraws.
	 */
	public void setData(List<AddressModel> list) {
		this.items = list;
		notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		MapAddressHolder holder;
		if (null == convertView) {
			convertView = inflater.inflate(R.layout.mapaddress_item, null);
			holder = new MapAddressHolder();
			holder.rowView = (RelativeLayout) convertView
					.findViewById(R.id.address_rl);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.address_tv_name);
			holder.districtView = (TextView) convertView
					.findViewById(R.id.address_tv_district);
			holder.chooseIcon = (ImageView) convertView
					.findViewById(R.id.address_iv_choose);
			convertView.setTag(holder);
		} else {
			holder = (MapAddressHolder) convertView.getTag();
		}

		AddressModel model = items.get(position);
		// Visibility is set in both branches because a recycled row may still show the icon from
		// its previous address.
		if (model.isChoose) {
			holder.chooseIcon.setVisibility(View.VISIBLE);
		} else {
			holder.chooseIcon.setVisibility(View.GONE);
		}
		holder.nameView.setText(model.key);
		holder.districtView.setText(model.district);
		// A new listener per bind keeps the position current for recycled rows.
		holder.rowView.setOnClickListener(new AddressItemClickListener(this,model,position));

		return convertView;
	}

	

	class MapAddressHolder {
		TextView nameView;
		TextView districtView;
		ImageView chooseIcon;
		RelativeLayout rowView;
	}

	public interface OnAddressClickListener {
		public void onAddressClick(AddressModel model, int position);
	}

}
