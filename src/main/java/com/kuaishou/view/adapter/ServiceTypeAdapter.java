/*
 * Lists plain name strings with a single-choice marker. setSelectedPosition stores the chosen
 * index and redraws the list, and getView marks only the row at that index as selected.
 */
package com.kuaishou.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.kuaishou.client.R;

import java.util.List;

public class ServiceTypeAdapter extends BaseListAdapter<String> {

	/**
	 * -1 means nothing is selected because no position equals it; an index past the end also
	 * leaves every row unselected.
	 */
	int selectedPosition = -1;
	
	public ServiceTypeAdapter(Context context, List<String> items) {
		super(context, items);
	}

	public void setSelectedPosition(int position) {
		
		selectedPosition = position;
		// Redrawing the whole list clears the old row's marker and sets the new one in a single
		// pass.
		notifyDataSetChanged();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ServiceTypeViewHolder holder;
		View view;
		if(convertView == null){
			view = inflater.inflate(R.layout.popupwindow_fixhome_producttype_item, null);
			holder = new ServiceTypeViewHolder();
			
			holder.nameView = (TextView) view.findViewById(R.id.popufix_tv_name);
			holder.iconView = (ImageView) view.findViewById(R.id.popufix_iv_select);
			
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ServiceTypeViewHolder) view.getTag();
		}
		
		String name = items.get(position);
		holder.nameView.setText(name);
		
		// Both branches set the selected state and the icon, so a recycled row never keeps the
		// previous row's marker.
		if(position == selectedPosition){
			holder.nameView.setSelected(true);
			holder.iconView.setBackgroundResource(R.drawable.icon_payment_selected);
		} else {
			holder.nameView.setSelected(false);
			holder.iconView.setBackgroundResource(R.drawable.icon_payment_notselected);
		}
		
		return view;
	}
	
	class ServiceTypeViewHolder{
		TextView nameView;
		ImageView iconView;
	}

}
