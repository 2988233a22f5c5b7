/*
 * Shows bookable wash time slots, each row with the slot's hour text and a status reading 可预约 or
 * 预约满 depending on the model's state.
 */
package com.kuaishou.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.kuaishou.client.R;
import com.kuaishou.model.WashDetailTimeModel;

import java.util.List;

public class WashTimeAdapter extends BaseListAdapter<WashDetailTimeModel> {

	public WashTimeAdapter(Context context, List<WashDetailTimeModel> timeModels) {
		super(context, timeModels);
	}

	/**
	 * Uses the given list directly and redraws.
	 */
	public void setData(List<WashDetailTimeModel> list) {
		this.items = list;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		WashTimeHolder holder;
		if (null == convertView) {
			convertView = inflater.inflate(R.layout.wash_time_selector, null);
			holder = new WashTimeHolder();
			holder.timeView = (TextView) convertView
					.findViewById(R.id.wash_tv_time_show);
			holder.statusView = (TextView) convertView
					.findViewById(R.id.wash_tv_time_status);
			convertView.setTag(holder);
		} else {
			holder = (WashTimeHolder) convertView.getTag();
		}
		WashDetailTimeModel model = items.get(position);
		holder.timeView.setText(model.markHour);
		// Only state 1 counts as bookable; any other value is treated as full. The selected flag
		// on both text views lets their styling differ between the two cases.
		if (model.state == 1) {// 可预约
			holder.statusView.setSelected(true);
			holder.timeView.setSelected(true);
			holder.statusView.setText("可预约");
			// A clickable row consumes its own taps in a ListView, so the list's item click fires
			// for bookable rows and is blocked for full ones.
			convertView.setClickable(false);
		} else {// 不可预约
			holder.statusView.setSelected(false);
			holder.timeView.setSelected(false);
			holder.statusView.setText("预约满");
			convertView.setClickable(true);
		}
		
		return convertView;
	}

	class WashTimeHolder {
		public TextView timeView;
		public TextView statusView;
	}

}
