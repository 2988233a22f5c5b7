/*
 * Lists car brands sorted by letter, showing a letter heading above the first brand of each letter
 * and a brand logo fetched through ImageLoader. The SectionIndexer methods map a row to the first
 * character of its sortLetters and back, and getView uses them to decide whether a row starts a
 * new letter group.
 */
package com.kuaishou.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.kuaishou.client.R;
import com.kuaishou.model.CarModel;
import com.kuaishou.view.common.customimageview.CustomImageView;
import com.kuaishou.view.custom.image.ImageLoader;

import java.util.List;
import java.util.Locale;

/**
 * 选车类型，车型
 *
 */
public class CarTypeAdapter extends BaseListAdapter<CarModel> implements
		SectionIndexer {

	ImageLoader imageLoader;

	public CarTypeAdapter(Context context, List<CarModel> items) {
		super(context, items);
		imageLoader = ImageLoader.getInstance(context);
	}

	
	@Override
	public int getPositionForSection(int section) {
		// Linear scan for the first row whose upper-cased first sort letter equals the section
		// character; returns -1 when no row matches. For rows A, A, B, section 'B' gives 2.
		for (int i = 0; i < getCount(); i++) {
			CarModel model = items.get(i);
			String sortString = model.sortLetters.toUpperCase(Locale
					.getDefault());
			char firstChar = sortString.charAt(0);
			if (firstChar == section) {
				return i;
			}
		}

		return -1;
	}

	@Override
	public int getSectionForPosition(int position) {
		// Requires a non-empty sortLetters; the section is its first char taken as a number.
		return items.get(position).sortLetters.charAt(0);
	}

	@Override
	public Object[] getSections() {
		return null;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CarTypeHolder holder;
		CarModel model = items.get(position);
		if (null == convertView) {

			holder = new CarTypeHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.car_type_item, null);
			holder.titleRow = (RelativeLayout) convertView
					.findViewById(R.id.rl_title);
			holder.noTitleRow = (FrameLayout) convertView
					.findViewById(R.id.fl_no_title);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.tv_title);
			holder.logoView = (CustomImageView) convertView
					.findViewById(R.id.civ_logo);
			holder.brandView = (TextView) convertView
					.findViewById(R.id.tv_brand);

			convertView.setTag(holder);
		} else {
			holder = (CarTypeHolder) convertView.getTag();
		}

		int section = getSectionForPosition(position);

		// Only the first row of each letter shows the heading: with rows A, A, B, rows 0 and 2 get
		// headings and row 1 gets the plain spacer.
		if (position == getPositionForSection(section)) {
			holder.noTitleRow.setVisibility(View.GONE);
			holder.titleRow.setVisibility(View.VISIBLE);
			holder.titleView.setText(model.sortLetters);
		} else {
			holder.noTitleRow.setVisibility(View.VISIBLE);
			holder.titleRow.setVisibility(View.GONE);
		}
		// Reset to the default first so a recycled row never shows the previous brand's logo, and
		// keeps it when pic is empty.
		holder.logoView.setImageResource(R.drawable.default_car_big);
		if (!TextUtils.isEmpty(items.get(position).pic)) {
			imageLoader.display(model.pic, holder.logoView, true);
		}
		holder.brandView.setText(model.name);
		return convertView;
	}

	static final class CarTypeHolder {
		RelativeLayout titleRow;
		FrameLayout noTitleRow;
		TextView titleView;
		CustomImageView logoView;
		TextView brandView;
	}

}
