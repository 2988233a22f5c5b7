/*
 * Shows address suggestions in a list, one row per AddressModel with its key as the name line and
 * its district below; rows are reused through a holder kept in the view's tag.
 */
package com.kuaishou.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.kuaishou.client.R;
import com.kuaishou.model.AddressModel;

import java.util.List;

/**
 * 地址界面——地址名称/下方细节
 *
 */
public class AddressSuggestionAdapter extends BaseListAdapter<AddressModel> {

	public AddressSuggestionAdapter(Context context, List<AddressModel> address) {
		super(context, address);
	}

	/**
	 * Uses the given list itself rather than a copy and redraws, so later changes to that list
	 * appear on the next redraw.
	 */
	public void setData(List<AddressModel> list) {
		this.items = list;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AddressHolder holder;
		// A new row is inflated only when there is nothing to recycle; otherwise the holder saved
		// in the tag supplies the cached TextViews.
		if (null == convertView) {
			convertView = inflater.inflate(R.layout.address_item, null);
			holder = new AddressHolder();
			holder.nameView = (TextView) convertView
					.findViewById(R.id.address_tv_name);
			holder.districtView = (TextView) convertView
					.findViewById(R.id.address_tv_district);
			convertView.setTag(holder);
		} else {
			holder = (AddressHolder) convertView.getTag();
		}

		AddressModel addressModel = items.get(position);
		holder.nameView.setText(addressModel.key);
		holder.districtView.setText(addressModel.district);
		return convertView;
	}

	class AddressHolder {
		TextView nameView;
		TextView districtView;
	}

}
