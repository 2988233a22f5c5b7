/*
 * Feeds a two-level expandable list of car models: each CarGroup pairs a second-level model shown
 * as the group header with its third-level models shown as children. All counts and lookups index
 * into the groups list, so positions from the list widget map straight to
 * groups.get(g).children.get(c). Row views are inflated fresh on every call rather than recycled.
 */
package com.kuaishou.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.kuaishou.client.R;
import com.kuaishou.model.CarLevel2Model;
import com.kuaishou.model.CarLevel3Model;

import java.util.ArrayList;
import java.util.List;

public class CarExpandableAdapter extends BaseExpandableListAdapter {

	/**
	 * Starts empty, so the list shows nothing until setGroups supplies data.
	 */
	List<CarGroup> groups = new ArrayList<CarGroup>();

	Context context;

	public CarExpandableAdapter(Context context) {
		super();
		this.context = context;
	}

	public CarLevel2Model getGroupItem(int groupPosition) {
		return groups.get(groupPosition).level2Model;
	}

	public CarLevel3Model getChildItem(int groupPosition, int childPosition) {
		return groups.get(groupPosition).children.get(childPosition);
	}

	/**
	 * Returns the live list, so callers that edit it change what the adapter shows after the next
	 * notifyDataSetChanged.
	 */
	public List<CarGroup> getGroups() {
		return groups;
	}

	/**
	 * Replaces the list without notifying; the caller must call notifyDataSetChanged for the view
	 * to refresh.
	 */
	public void setGroups(List<CarGroup> groups) {
		this.groups = groups;
	}

	public static class CarGroup {
		public CarLevel2Model level2Model;// 二级车型
		public List<CarLevel3Model> children = new ArrayList<CarLevel3Model>();// 三级车型,具体子车型
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return getChildItem(groupPosition, childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// convertView is ignored and a new row inflated each time, so no holder is needed.
		convertView = LayoutInflater.from(context).inflate(
				R.layout.car_level3_item, null);
		TextView textView = (TextView) convertView
				.findViewById(R.id.car_tv_name);
		String text = getChildItem(groupPosition, childPosition).getName();
		textView.setText(text);
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return groups.get(groupPosition).children.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return getGroupItem(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {

		convertView = LayoutInflater.from(context).inflate(
				R.layout.expandable_group, null);

		TextView textView = (TextView) convertView
				.findViewById(R.id.groupname);
		ImageView imageView = (ImageView) convertView
				.findViewById(R.id.groupimage);
		
		// The group icon follows the expanded state: selected image while open, unselected while
		// collapsed.
		if(!isExpanded){
			imageView.setBackgroundResource(R.drawable.icon_payment_notselected);
		}else {
			imageView.setBackgroundResource(R.drawable.icon_payment_selected);
		}
		
		String text = getGroupItem(groupPosition).getName();
		textView.setText(text);
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}
