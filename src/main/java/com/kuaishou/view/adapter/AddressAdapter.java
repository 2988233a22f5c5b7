/*
 * Binds a list of AddressModel items to rows that show only the address text. Recycled rows are
 * reused through a view holder stored in each row's tag.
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
 * 收货地址列表适配器
 */

public class AddressAdapter extends BaseListAdapter<AddressModel> {

	public AddressAdapter(Context context, List<AddressModel> items) {
		super(context, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AddressViewHolder holder;
		if (convertView == null) {
			// A new row is built only when no recycled view is given. The holder is then attached
			// as the tag, so later reuse skips the findViewById lookups.
			convertView = inflater.inflate(R.layout.my_address_item, null);
			holder = new AddressViewHolder();
			holder.addressName = (TextView) convertView
					.findViewById(R.id.address_tv_name);
			
			convertView.setTag(holder);
		} else {
			holder = (AddressViewHolder) convertView.getTag();
		}
		AddressModel addressModel = items.get(position);
		holder.addressName.setText(addressModel.address);
		return convertView;
	}

	class AddressViewHolder {
		TextView addressName;		
	}

}
